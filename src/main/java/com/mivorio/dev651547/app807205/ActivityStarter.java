/*
 * Runs a screen-opening intent behind the program's interstitial. showThen takes the start as its
 * pending action and reports whether an ad will show, and only then is showAd called with this
 * activity.
 */
package com.mivorio.dev651547.app807205;

import android.app.Activity;
import android.content.Intent;

public final class ActivityStarter {
    private ActivityStarter() {
    }

    /**
     * Starts the intent through the interstitial: at once when no ad shows, else as the ad's
     * state says.
     */
    public static void start(final Activity activity, final Intent intent) {
        InterstitialHelperBase interstitial = AdManager.getInterstitial();
        boolean adShows = interstitial.showThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
        // When this is false, showThen has already run the start itself, as AdsTest shows for an
        // ad with no fill.
        if (adShows) {
            interstitial.showAd(activity);
        }
    }
}
