/*
 * Tests the photo viewer opened from the grid: which page it starts on, what that page shows, and
 * that hiding captions holds for pages built later and after recreation. openFromGrid drives a
 * real tap on the grid, checks that the started intent names the viewer, and builds the viewer
 * from that same intent, so the start page comes only from what the grid puts into it. page
 * reaches a page's view through the adapter's fragmentRefs, so the tests only ask for the page
 * shown and the pages beside it.
 */
package com.mivorio.dev651547.app807205;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ViewerTest extends AppTestBase {

    /** Taps a thumbnail in the launcher's grid and starts the screen that the tap asks for. */
    static ActivityController<Gallery154412_Content> openFromGrid(int position) throws Exception {
        Gallery154412 gallery = launchGrid();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so the
        // position must be on screen in the launched grid.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery154412_Content.class.getName(), started.getComponent().getClassName());
        // setup() takes the viewer through create, start and resume, so its pager and first pages
        // exist when it returns.
        return Robolectric.buildActivity(Gallery154412_Content.class, started).setup();
    }

    static View page(Gallery154412_Content viewer, int position) {
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    static int titleVisibility(Gallery154412_Content viewer, int position) {
        View page = page(viewer, position);
        // Title and caption are shown and hidden together; asserting that they match lets one
        // return value stand for both.
        assertEquals(page.findViewById(R.id.title).getVisibility(), page.findViewById(R.id.caption).getVisibility());
        return page.findViewById(R.id.title).getVisibility();
    }

    @Test
    public void tappingTheSecondThumbnailOpensTheViewerAtTheSecondPhoto() throws Exception {
        Gallery154412_Content viewer = openFromGrid(1).get();
        assertEquals(1, viewer.pager.getCurrentItem());

        View page = page(viewer, 1);
        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A green placeholder photo.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The bitmap arrives after setup, so the test polls with waitFor before comparing the
        // centre pixel's colour with the asset's.
        waitFor(() -> shownBitmap(photo) != null);
        assertEquals(assetColour(PHOTO_DIR + "photo_2.jpg"), centreColour(shownBitmap(photo)));
    }

    @Test
    public void hiddenCaptionsStayHiddenWhenPagingAndAfterRecreation() throws Exception {
        ActivityController<Gallery154412_Content> controller = openFromGrid(1);
        Gallery154412_Content viewer = controller.get();
        assertEquals(View.VISIBLE, titleVisibility(viewer, 1));

        // One click must hide the captions on the page shown and on both pages beside it.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, titleVisibility(viewer, 1));
        assertEquals(View.GONE, titleVisibility(viewer, 0));
        assertEquals(View.GONE, titleVisibility(viewer, 2));

        viewer.pager.setCurrentItem(2);
        // Page 3 is checked after paging to 2, so the hidden setting must reach pages further from
        // where it was changed.
        assertEquals(View.GONE, titleVisibility(viewer, 3));

        // recreate destroys the activity and builds it again from saved state; the current item is
        // read back rather than assumed, and captions must still be hidden there.
        viewer = controller.recreate().get();
        int current = viewer.pager.getCurrentItem();
        assertEquals(View.GONE, titleVisibility(viewer, current));

        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, titleVisibility(viewer, current));
        // Makes sure a next page exists, so the last check looks at a page other than the current
        // one.
        assertTrue(current + 1 < viewer.pagerAdapter.getCount());
        assertEquals(View.VISIBLE, titleVisibility(viewer, current + 1));
    }
}
