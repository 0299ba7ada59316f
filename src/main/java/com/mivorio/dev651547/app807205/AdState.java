/*
 * Integer codes, set through setState, that choose when the interstitial's pending action runs:
 * before the ad shows, when it shows, on dismissal, or on dismissal or failure.
 */
package com.mivorio.dev651547.app807205;

/**
 * When InterstitialHelperBase runs its pending action.
 */
public final class AdState {
    public static final int CONTINUE_BEFORE_SHOW = 0;
    public static final int CONTINUE_ON_SHOW = 1;
    public static final int CONTINUE_ON_DISMISS = 2;
    public static final int CONTINUE_ON_DISMISS_OR_FAIL = 3;

    private AdState() {
    }
}
