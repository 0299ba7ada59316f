/*
 * Tests the set-as-wallpaper action. With the write permission the photo is copied into the app's
 * folder under public Pictures and a chooser for ACTION_ATTACH_DATA on a media store URI is
 * started; without it the permission is requested and the action goes on once the result reports
 * it granted. With the rationale flag set the viewer first shows an explanation, and when no app
 * answers the chooser the wallpaper is set through WallpaperManager and only the next wallpaper
 * change brings a toast.
 */
package com.mivorio.dev651547.app807205;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class WallpaperTest extends AppTestBase {
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** A file in the app's one folder under the public Pictures folder. */
    static File copy(String name) {
        // The app is expected to make exactly one folder under Pictures; with none or several, a
        // path named "no app folder" comes back rather than a guess at which folder is the app's.
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        return folders == null || folders.length != 1 ? new File("no app folder") : new File(folders[0], name);
    }

    /** Checks the started ACTION_ATTACH_DATA chooser: it offers a media store row with grants. */
    static void assertSetAsChooserStarted(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data must be a row in the external images media store, not the copied file's path.
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking lets other flags be set; only both read and write grants are required.
        assertEquals(grants, attach.getFlags() & grants);
    }

    @Test
    public void fromTheGridWithThePermissionTheCopyIsOfferedToTheChooser() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Gallery154412 gallery = launchGrid();

        // Thumbnail 0 is photo_1.jpg, copied as wallpaper.jpg.
        gallery.onContextItemSelected(contextMenuItem(thumbnail(gallery, 0), R.string.photo_context_menu_wallpaper));
        assertArrayEquals(asset(PHOTO_DIR + "photo_1.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        assertSetAsChooserStarted(gallery);

        // The second copy is named wallpaper1.jpg while wallpaper.jpg already exists.
        gallery.onContextItemSelected(contextMenuItem(thumbnail(gallery, 1), R.string.photo_context_menu_wallpaper));
        assertArrayEquals(asset(PHOTO_DIR + "photo_2.jpg"), Files.readAllBytes(copy("wallpaper1.jpg").toPath()));
    }

    @Test
    public void withoutThePermissionTheGridAsksAndGoesOnOnceGranted() throws Exception {
        Gallery154412 gallery = launchGrid();
        gallery.onContextItemSelected(contextMenuItem(thumbnail(gallery, 1), R.string.photo_context_menu_wallpaper));

        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // Nothing is written while the permission request is pending.
        assertFalse(copy("wallpaper.jpg").exists());

        shadowOf(app).grantPermissions(WRITE);
        // Granting on the shadow alone changes nothing; the activity's result callback must get
        // the same request code for the pending action to run, and it then copies position 1's
        // photo under the first name, wallpaper.jpg.
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset(PHOTO_DIR + "photo_2.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        assertSetAsChooserStarted(gallery);
    }

    @Test
    public void theViewersExplanationAsksOnlyOnOk() throws Exception {
        Gallery154412_Content viewer = ViewerTest.openFromGrid(0).get();
        // With the rationale flag set, the viewer shows an explanation dialog instead of asking at
        // once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets any work queued by the dialog's button run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the explanation must leave no permission request made at all.
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{WRITE}, shadowOf(viewer).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void fromTheViewerWithNoAppForTheChooserTheWallpaperIsSetDirectly() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Gallery154412_Content viewer = ViewerTest.openFromGrid(2).get();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no registered activity resolves, so the chooser cannot start and the viewer has to set
        // the wallpaper itself.
        shadowOf(app).checkActivities(true);

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        // Position 2 is photo_3.jpg; the shadow keeps the system bitmap, so its centre colour can
        // be compared with the asset's.
        assertEquals(assetColour(PHOTO_DIR + "photo_3.jpg"),
                centreColour(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM)));

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // The toast follows the change broadcast after the app's own set; waitFor polls until
        // exactly one has been shown.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // A change that the app did not start shows nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the second broadcast before the count is checked, so a count of 1 means
        // no toast rather than a toast not yet shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
