/*
 * Owns the program's single interstitial and fills banner layouts. The interstitial is made and
 * loaded on first use, and loaded again after each handled action. Tests clear the field so each
 * one starts fresh.
 */
package com.mivorio.dev651547.app807205;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev651547.app807205.ads.PlaceholderBanner;
import com.mivorio.dev651547.app807205.ads.PlaceholderInterstitial;

/**
 * Puts the banners into the screens and holds the program's one interstitial.
 */
public final class AdManager {
    static InterstitialHelperBase interstitial;

    private AdManager() {
    }

    /**
     * Puts the placement's banner into the layout, replacing the one shown before.
     */
    public static void show(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        // Clearing first keeps exactly one banner in the layout when a screen calls this again on
        // restart.
        layout.removeAllViews();
        layout.addView(new PlaceholderBanner(activity, placement.name()));
    }

    /**
     * Synchronized so that two first callers make and load only one interstitial.
     */
    static synchronized InterstitialHelperBase getInterstitial() {
        if (interstitial == null) {
            interstitial = new PlaceholderInterstitial();
            interstitial.load();
        }
        return interstitial;
    }

    /**
     * Called when the interstitial's action has been handled: loads the next one.
     */
    public static void onInterstitialHandled() {
        getInterstitial().load();
    }
}
