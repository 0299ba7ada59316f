/*
 * Checks that sharing a photo from either screen starts a chooser around an ACTION_SEND of
 * image/jpeg whose stream is a content URI built from AUTHORITY, the photo folder and the file
 * name. The grid test also opens that URI through the content resolver and compares the bytes and
 * the reported type with the asset, so it covers the provider as well as the intent.
 */
package com.mivorio.dev651547.app807205;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import java.io.InputStream;

public class ShareTest extends AppTestBase {
    /**
     * A photo's URI is this prefix plus its asset path; thumbnail position 2 gives the file
     * photo_3.jpg because positions count from 0 and file names from 1.
     */
    static final String AUTHORITY = "content://com.mivorio.dev651547.app807205.provider.FileAssetProvider/";

    /** The stream that the started share chooser offers. */
    static Uri sharedStream(Activity activity) {
        // Takes the oldest started intent not yet read off the shadow's queue, so each share must
        // be checked right after its own click.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void sharingFromTheGridsContextMenuOffersThePhotoThroughTheProvider() throws Exception {
        Gallery154412 gallery = launchGrid();
        gallery.onContextItemSelected(contextMenuItem(thumbnail(gallery, 2), R.string.photo_context_menu_share));

        Uri stream = sharedStream(gallery);
        assertEquals(Uri.parse(AUTHORITY + PHOTO_DIR + "photo_3.jpg"), stream);
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset(PHOTO_DIR + "photo_3.jpg"), readAll(in));
        }
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
    }

    @Test
    public void sharingFromTheViewersActionBarAndLongPressOffersTheCurrentPhoto() throws Exception {
        Gallery154412_Content viewer = ViewerTest.openFromGrid(1).get();
        RoboMenu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.share));

        // The action bar item and the long press on page 1's photo must both offer photo_2.jpg,
        // the photo the viewer was opened at.
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertEquals(Uri.parse(AUTHORITY + PHOTO_DIR + "photo_2.jpg"), sharedStream(viewer));

        View photo = ViewerTest.page(viewer, 1).findViewById(R.id.photo);
        viewer.onContextItemSelected(contextMenuItem(photo, R.string.photo_context_menu_share));
        assertEquals(Uri.parse(AUTHORITY + PHOTO_DIR + "photo_2.jpg"), sharedStream(viewer));
    }
}
