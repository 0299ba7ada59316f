/*
 * Holds the banner placements; AdManager hands each enum name to the banner it makes.
 */
package com.mivorio.dev651547.app807205;

public final class AdSettings {
    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}
