/*
 * Process-wide mutable limits that ThumbnailTask reads to bound decoded images; tests reset both
 * fields.
 */
package com.mivorio.dev651547.app807205;

/**
 * The largest bitmap the hardware canvas can draw, recorded by MaxTextureSizeLinearLayout. Both
 * are 0 until recorded.
 */
public final class TextureLimits {
    public static int maxWidth = 0;
    public static int maxHeight = 0;

    private TextureLimits() {
    }
}
