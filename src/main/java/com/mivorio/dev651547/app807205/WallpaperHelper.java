/*
 * Answers device-quirk questions with fixed values. Both queries are constant false and
 * launchFallback does nothing, so calling it without first checking hasFallback has no effect.
 */
package com.mivorio.dev651547.app807205;

import android.app.Activity;

/**
 * Device quirks for setting the wallpaper. No device here forces the chooser or has a fallback
 * dialog, so the screens set the wallpaper themselves when no app takes the picture.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    public static boolean prefersChooser() {
        return false;
    }

    public static boolean hasFallback() {
        return false;
    }

    /**
     * There is no fallback to launch: hasFallback() is false.
     */
    public static void launchFallback(Activity activity) {
    }
}
