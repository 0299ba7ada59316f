/*
 * Ad network stand-in: the ad service is not rebuilt here. No ad fills, so canShow() is false and
 * InterstitialHelperBase runs its action at once. Only a test's own call to setFill(true) makes
 * it fill; showAd then shows a plain placeholder dialog, and closing it dismisses the ad.
 */
package com.mivorio.dev651547.app807205.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.mivorio.dev651547.app807205.AdState;
import com.mivorio.dev651547.app807205.InterstitialHelperBase;

public class PlaceholderInterstitial extends InterstitialHelperBase {
    private boolean fill = false;
    private boolean loaded = false;
    private int state = AdState.CONTINUE_ON_DISMISS_OR_FAIL;

    public void setFill(boolean fill) {
        this.fill = fill;
        load();
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    protected boolean isReady() {
        return loaded;
    }

    @Override
    protected boolean isAdLoaded() {
        return loaded;
    }

    @Override
    protected boolean canShow() {
        return loaded;
    }

    @Override
    protected int getState() {
        return state;
    }

    @Override
    protected void load() {
        loaded = fill;
    }

    @Override
    protected boolean showAd(Activity activity) {
        loaded = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The banner's placeholder, filling the screen.
        dialog.setContentView(new PlaceholderBanner(activity, "INTERSTITIAL"));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onAdDismissed();
            }
        });
        dialog.show();
        return true;
    }
}
