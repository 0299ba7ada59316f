/*
 * Tests single pieces outside the normal screen flow. The viewer layout's root records texture
 * limits only from a hardware-accelerated canvas. ThumbnailTask loads stay within the limits, fill
 * the cache and skip views whose tag has moved on. The audio receiver clears
 * InterstitialHelperBase.awaitingItem only on a Paused state.
 */
package com.mivorio.dev651547.app807205;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

public class PartsTest extends AppTestBase {

    @Test
    public void theViewersRootRecordsTextureLimitsOnlyFromAHardwareCanvas() {
        View software = LayoutInflater.from(app).inflate(R.layout.photo_main, null);
        // A plain bitmap canvas is not hardware accelerated, so drawing through it leaves the
        // limits at 0.
        software.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(0, TextureLimits.maxWidth);

        // A hardware canvas draws the children through render nodes, which need a real window:
        // the layout's own onDraw takes it here.
        MaxTextureSizeLinearLayout hardware =
                (MaxTextureSizeLinearLayout) LayoutInflater.from(app).inflate(R.layout.photo_main, null);
        // The anonymous canvas reports acceleration and fixed maxima of 2048 by 1024, which must
        // be recorded unchanged.
        hardware.onDraw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 2048;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 1024;
            }
        });
        assertEquals(2048, TextureLimits.maxWidth);
        assertEquals(1024, TextureLimits.maxHeight);
    }

    @Test
    public void loadedImagesAreArgb8888WithinTheLimitsAndShownOnlyWhereStillAwaited() throws Exception {
        // A 16 by 16 limit is small enough that any larger photo has to be downsampled to fit.
        TextureLimits.maxWidth = 16;
        TextureLimits.maxHeight = 16;
        ImageCache cache = ImageCache.getInstance(app);
        String path = PHOTO_DIR + "photo_1.jpg";
        ImageView view = new ImageView(app);
        view.setTag(path);
        ImageView reused = new ImageView(app);
        reused.setTag(path);
        // Both lookups miss and return null, and each starts its own task for the same path.
        assertNull(cache.loadDrawable(path, new ThumbnailTask(view, path)));
        assertNull(cache.loadDrawable(path, new ThumbnailTask(reused, path)));
        // Changing the tag mimics a recycled view now bound to another photo, so its task must not
        // set the image.
        reused.setTag("now showing another photo");

        // Glide hands one load's result to both tasks in the same main-thread message.
        waitFor(() -> shownBitmap(view) != null);
        Bitmap bitmap = shownBitmap(view);
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        assertTrue(bitmap.getWidth() <= 16 && bitmap.getHeight() <= 16);
        // Passing null works because a hit never touches the task; the image is now cached.
        assertNotNull(cache.loadDrawable(path, null));
        // The reused view got nothing, though its task's result still went into the cache.
        assertNull(reused.getDrawable());
    }

    @Test
    public void aPausedBroadcastRecordsTheAwaitedItemAndClearsTheFlag() throws Exception {
        // Launching registers the audio receiver that the broadcasts below reach.
        launchGrid();
        InterstitialHelperBase.awaitingItem = true;

        app.sendBroadcast(new Intent("").putExtra("", AudioService.PlaybackState.Playing.name()));
        shadowOf(Looper.getMainLooper()).idle();
        // A Playing state leaves the flag set; only a pause clears it.
        assertTrue(InterstitialHelperBase.awaitingItem);

        app.sendBroadcast(new Intent("").putExtra("", AudioService.PlaybackState.Paused.name()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.awaitingItem);
    }
}
