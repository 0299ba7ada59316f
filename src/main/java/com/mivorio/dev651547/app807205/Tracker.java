/*
 * Logs events at info level under the Tracker tag, formatted as "category: action" or as
 * "category: action (label)".
 */
package com.mivorio.dev651547.app807205;

import android.util.Log;

/**
 * Writes the app's events to the Android log. No analytics service is used.
 */
public final class Tracker {
    private static final String TAG = "Tracker";

    private Tracker() {
    }

    public static void trackEvent(String category, String action) {
        Log.i(TAG, category + ": " + action);
    }

    public static void trackEvent(String category, String action, String label) {
        Log.i(TAG, category + ": " + action + " (" + label + ")");
    }
}
