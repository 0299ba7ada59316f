/*
 * Shared base for the Robolectric tests. freshProgram resets every static the app keeps (Glide,
 * ImageCache, the interstitial, the receiver field and TextureLimits) before each test, so one
 * test's state cannot leak into the next. launch starts the manifest's launcher activity, waitFor
 * pumps the main looper while Glide finishes, and the other helpers read thumbnails, menus, assets
 * and pixels.
 */
package com.mivorio.dev651547.app807205;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.GlideReset;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** Starts the app as Android does and waits for what it loads; each test starts from a fresh program. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    /**
     * The asset folder that holds the gallery's photos; file names from the index array are
     * appended to it.
     */
    static final String PHOTO_DIR = "Gallery154412/gallery_807205_651547_154412/";

    Application app;

    @Before
    public void freshProgram() {
        app = RuntimeEnvironment.getApplication();
        GlideReset.tearDown();
        ImageCache.instance = null;
        AdManager.interstitial = null;
        // Clearing this field makes the next screen register a receiver on the new Application.
        InterstitialHelperBase.serviceReceiver = null;
        TextureLimits.maxWidth = 0;
        TextureLimits.maxHeight = 0;
    }

    /** Starts the activity that the manifest's launcher intent names. */
    static ActivityController<? extends Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolving through the package manager makes the test follow whatever activity the
        // manifest marks as launcher.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the screen is fully laid
        // out when it is returned.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static Gallery154412 launchGrid() throws Exception {
        return (Gallery154412) launch().get();
    }

    /** Runs the main looper until the condition holds; Glide loads on its own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds with a 20 ms sleep each allow roughly five seconds, plus idle time, before
        // the test fails.
        for (int round = 0; round < 250; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Builds the context menu that a long press on the view opens, and picks the item with that title. */
    static MenuItem contextMenuItem(View view, int title) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu fills the builder through the same callbacks a long press triggers,
        // including the activity's onCreateContextMenu for views registered with
        // registerForContextMenu.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Items are matched by their shown title, so the string resource must resolve to the
            // same text.
            if (menu.getItem(i).getTitle().toString().equals(view.getContext().getString(title))) {
                return menu.getItem(i);
            }
        }
        fail("no menu item " + view.getContext().getString(title));
        // fail throws, so this return only satisfies the compiler.
        return null;
    }

    /** Waits until every cell of the grid shows its image. */
    static void waitForEveryThumbnail(Gallery154412 gallery) throws InterruptedException {
        // The count is read once; the lambda then checks every position, which requires each cell
        // to be laid out and to have a view holder.
        int count = ((RecyclerView) gallery.findViewById(R.id.recycler)).getAdapter().getItemCount();
        waitFor(() -> {
            for (int i = 0; i < count; i++) {
                if (shownBitmap(thumbnail(gallery, i)) == null) {
                    return false;
                }
            }
            return true;
        });
    }

    static ImageView thumbnail(Gallery154412 gallery, int position) {
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    static Bitmap shownBitmap(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Returns null both when there is no image and when the drawable is of another kind.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    byte[] asset(String path) throws IOException {
        try (InputStream in = app.getAssets().open(path)) {
            return readAll(in);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** The colour in the middle of an asset image. */
    int assetColour(String path) throws IOException {
        byte[] bytes = asset(path);
        // Decoding the raw asset bytes gives the reference image to compare against what the grid
        // shows.
        return centreColour(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    static int centreColour(Bitmap bitmap) {
        // Integer division picks the middle pixel, for example (50, 37) in a 100 by 75 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
