/*
 * Checks the interstitial flow. With no fill, the action runs at once. With a filled ad, a grid
 * tap shows the ad dialog and starts the viewer only after dismissal, when the next ad has loaded.
 * Each AdState code decides when the pending action runs. filledInterstitial takes the shared
 * instance from AdManager, so its settings reach the code under test.
 */
package com.mivorio.dev651547.app807205;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mivorio.dev651547.app807205.ads.PlaceholderInterstitial;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends AppTestBase {

    /**
     * Counts runs so a test can tell whether, and how often, a pending action fired.
     */
    static final class CountingAction implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    /** The program's interstitial, made to fill by the test's own call. */
    static PlaceholderInterstitial filledInterstitial(int state) {
        PlaceholderInterstitial interstitial = (PlaceholderInterstitial) AdManager.getInterstitial();
        interstitial.setState(state);
        interstitial.setFill(true);
        return interstitial;
    }

    @Test
    public void withNoFillTheActionRunsAtOnce() {
        CountingAction action = new CountingAction();
        // A fresh program's interstitial has no fill, so showThen returns false and runs the
        // action during the call.
        assertFalse(AdManager.getInterstitial().showThen(action));
        assertEquals(1, action.runs);
    }

    @Test
    public void aFilledAdStartsTheViewerWhenDismissedAndTheNextOneLoads() throws Exception {
        Gallery154412 gallery = launchGrid();
        PlaceholderInterstitial interstitial = filledInterstitial(AdState.CONTINUE_ON_DISMISS);

        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        // Position 1 is tapped so the started intent's index_position can be told apart from the
        // initial position 0 and from the -1 default.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Nothing starts while the ad shows, and canShow stays false while this ad is on screen.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(AdManager.getInterstitial().canShow());

        ad.dismiss();
        // The work that follows dismissal runs through the main looper, so the looper is drained
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery154412_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        // canShow is true again once the next ad has loaded.
        assertTrue(AdManager.getInterstitial().canShow());
    }

    @Test
    public void theStateSaysWhenTheActionRuns() {
        PlaceholderInterstitial interstitial = filledInterstitial(AdState.CONTINUE_BEFORE_SHOW);
        CountingAction beforeShow = new CountingAction();
        // CONTINUE_BEFORE_SHOW runs the action inside showThen, even though the ad still shows.
        assertTrue(interstitial.showThen(beforeShow));
        assertEquals(1, beforeShow.runs);

        interstitial.setState(AdState.CONTINUE_ON_DISMISS);
        CountingAction onDismiss = new CountingAction();
        assertTrue(interstitial.showThen(onDismiss));
        // A failure does not run an action pending under CONTINUE_ON_DISMISS.
        interstitial.onAdFailed();
        assertEquals(0, onDismiss.runs);

        interstitial.setState(AdState.CONTINUE_ON_DISMISS_OR_FAIL);
        CountingAction onDismissOrFail = new CountingAction();
        assertTrue(interstitial.showThen(onDismissOrFail));
        assertEquals(0, onDismissOrFail.runs);
        interstitial.onAdFailed();
        assertEquals(1, onDismissOrFail.runs);
        // The earlier CONTINUE_ON_DISMISS action has still not run after the second failure.
        assertEquals(0, onDismiss.runs);
    }
}
