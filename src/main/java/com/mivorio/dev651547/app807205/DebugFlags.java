/*
 * The single switch for debug behaviour; isEnabled is a constant false and nothing sets it.
 */
package com.mivorio.dev651547.app807205;

public final class DebugFlags {
    private DebugFlags() {
    }

    /**
     * Nothing switches a debug mode on in this build.
     */
    public static boolean isEnabled() {
        return false;
    }
}
