/*
 * Common base for the app's screens. onCreate applies the theme before super.onCreate, registers
 * the shared audio receiver once per process, and finishes the screen when the subclass's startup
 * check fails. Subclasses call setupActivity to set the content and title, and override reloadAds,
 * which onRestart calls, to refresh their banner.
 */
package com.mivorio.dev651547.app807205;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the theme, runs the startup check, sets the content view and
 * the title, and reloads the ads when the screen comes back to the front.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract String getActivityType();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setActivityContentView();

    /**
     * Returns false when the screen may not run; onCreate then finishes it.
     */
    protected abstract boolean runStartupCheck();

    protected boolean isMainActivity() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected int getThemeStyle() {
        // Both hooks default to false, so a subclass gets the detail style only by overriding
        // isDetailActivity.
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    /**
     * Called when the screen comes back to the front, so the banner loads again.
     */
    public void reloadAds() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate so the theme applies to the window and views
        // made there.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);

        // The program's one audio receiver, on the application context.
        if (InterstitialHelperBase.serviceReceiver == null) {
            // The null check on serviceReceiver means recreated screens or further screens
            // register nothing twice; tests null the field to get a fresh registration.
            InterstitialHelperBase.appContext = getApplicationContext();
            InterstitialHelperBase.serviceReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            InterstitialHelperBase.appContext.registerReceiver(InterstitialHelperBase.serviceReceiver,
                    new IntentFilter(""));
        }

        // The check runs after registration, so a screen that fails and finishes still leaves the
        // receiver registered.
        if (!runStartupCheck()) {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        reloadAds();
    }

    /**
     * onCreate does not call this, so the content view and the title are set only when a subclass
     * calls it.
     */
    protected void setupActivity() {
        setActivityContentView();
        setTitle(getActivityTitle());
    }

    /**
     * Checks what a screen needs before it runs. "none" asks for nothing and passes; any other
     * option is unknown and does not pass.
     */
    public static class StartupHelper {
        /**
         * Only the exact string "none" passes; null or any other option returns false, and
         * onCreate then finishes the screen.
         */
        public boolean check(Activity activity, String option) {
            return "none".equals(option);
        }
    }
}
