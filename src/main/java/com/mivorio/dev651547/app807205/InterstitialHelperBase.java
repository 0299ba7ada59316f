/*
 * Base class for interstitial ad helpers. Subclasses report readiness, load and show the ad, and
 * give a state code. showThen stores an action to run around the ad, and that state code decides
 * whether it runs before showing, right after showing, on dismissal, or on dismissal or failure.
 * Each of these paths tells AdManager the interstitial was handled. The static fields keep audio
 * playback bookkeeping that the nested receiver fills in.
 */
package com.mivorio.dev651547.app807205;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static AudioServiceReceiver serviceReceiver;
    static Context appContext;
    static AudioItem pendingItem;
    static boolean awaitingItem;

    private Runnable pendingAction;

    boolean active = true;

    /**
     * The return value is canShow(), and showThen never calls showAd itself. When the ad cannot be
     * shown, the action runs at once. Because runPendingAction clears the action after running it,
     * the action runs at most once, even when both branches are taken.
     */
    public final boolean showThen(Runnable nextAction) {
        pendingAction = nextAction;

        if (getState() == AdState.CONTINUE_BEFORE_SHOW) {
            runPendingAction();
            AdManager.onInterstitialHandled();
        }

        boolean canShow = canShow();

        if (!canShow || getState() == AdState.CONTINUE_ON_SHOW) {
            runPendingAction();
            AdManager.onInterstitialHandled();
        }

        return canShow;
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean isReady();

    protected abstract boolean showAd(Activity activity);

    protected abstract boolean canShow();

    protected abstract boolean isAdLoaded();

    protected abstract int getState();

    protected abstract void load();

    protected void onDestroyAd() {

    }

    final protected void onAdDismissed() {
        // Other states have already run the action, or never do; either way AdManager is still
        // told the ad was handled.
        if (getState() == AdState.CONTINUE_ON_DISMISS || getState() == AdState.CONTINUE_ON_DISMISS_OR_FAIL) {
            runPendingAction();
        }
        AdManager.onInterstitialHandled();
    }

    final protected void onAdFailed() {
        // Under CONTINUE_ON_DISMISS a failure leaves the action pending and does not run it.
        if (getState() == AdState.CONTINUE_ON_DISMISS_OR_FAIL) {
            runPendingAction();
        }
        AdManager.onInterstitialHandled();
    }

    protected void onActivityPaused(Activity activity) {

    }

    protected void onActivityResumed(Activity activity) {

    }

    /**
     * Only the Paused state does anything. While awaitingItem is set, it stores the intent's
     * parcelable item in pendingItem and clears the flag, so only the first pause after the flag
     * is raised is captured. A state extra that names no PlaybackState constant makes valueOf
     * throw.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    String state = intent.getStringExtra("");
                    switch (AudioService.PlaybackState.valueOf(state)) {
                        case Preparing:
                            break;

                        case Playing:
                            break;

                        case Paused:
                            if (awaitingItem) {
                                pendingItem = intent.getParcelableExtra("");
                                awaitingItem = false;
                            }
                            break;

                        case Stopped:
                            break;
                    }
                }
            }
        }
    }
}
