/*
 * Sits in Glide's package so that it can reach Glide.tearDown, which clears Glide's singleton
 * between tests.
 */
package com.bumptech.glide;

/** Test helper: Glide's singleton outlives one test's Application. */
public final class GlideReset {
    private GlideReset() {
    }

    public static void tearDown() {
        Glide.tearDown();
    }
}
