/*
 * End-to-end checks of the grid screen. The launcher opens it with one cell per entry of the photo
 * index array, and each cell ends up showing the matching asset. The banner is replaced by a new
 * one when the screen restarts, and a screen whose startup check fails finishes during create.
 */
package com.mivorio.dev651547.app807205;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GalleryTest extends AppTestBase {

    @Test
    public void launcherOpensTheGridAndEveryThumbnailShowsItsImage() throws Exception {
        Gallery154412 gallery = launchGrid();
        assertFalse(gallery.isFinishing());

        String[] thumbnails = app.getResources().getStringArray(R.array.Gallery154412_photo_index_files);
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        // The adapter's count follows the string array of index files.
        assertEquals(thumbnails.length, recycler.getAdapter().getItemCount());
        waitForEveryThumbnail(gallery);
        for (int i = 0; i < thumbnails.length; i++) {
            // Comparing centre pixels accepts a resized thumbnail while still telling different
            // photos apart.
            assertEquals(assetColour(PHOTO_DIR + thumbnails[i]), centreColour(shownBitmap(thumbnail(gallery, i))));
        }
    }

    @Test
    public void bannerShowsAndLoadsAgainWhenTheScreenComesBack() throws Exception {
        ActivityController<?> controller = launch();
        LinearLayout adLayout = (LinearLayout) controller.get().findViewById(R.id.contentAdLayout);
        assertEquals(1, adLayout.getChildCount());
        TextView banner = (TextView) adLayout.getChildAt(0);
        assertEquals("Ad", banner.getText().toString());

        // The pause, stop and restart steps trigger onRestart and so reloadAds; start and resume
        // bring the screen back as Android would.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, adLayout.getChildCount());
        // A different child shows that the banner was rebuilt rather than kept.
        assertNotSame(banner, adLayout.getChildAt(0));
    }

    @Test
    public void aScreenWhoseStartupCheckFailsFinishes() {
        // Only create runs; calling finish inside onCreate already marks the activity as
        // finishing.
        assertTrue(Robolectric.buildActivity(UnknownOptionScreen.class).create().get().isFinishing());
    }

    /** A screen that asks its startup check for an option that it does not know. */
    public static class UnknownOptionScreen extends MivorioActivity {
        @Override
        protected boolean runStartupCheck() {
            return new StartupHelper().check(this, "unknown");
        }

        @Override
        protected String getActivityType() {
            return "Test";
        }

        @Override
        public String[] getActivityClasses() {
            return new String[0];
        }

        @Override
        protected String getActivityTitle() {
            return "Test";
        }

        @Override
        protected void setActivityContentView() {
        }
    }
}
