/*
 * Keeps decoded asset images in memory as a process-wide singleton. A hit returns the drawable at
 * once. A miss hands the work to the caller's ThumbnailTask, which decodes through Glide and calls
 * put, so the image arrives later rather than in the return value.
 */
package com.mivorio.dev651547.app807205;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one cache of loaded asset images, keyed by asset path and bounded to an eighth of
 * the heap.
 */
public class ImageCache {
    static ImageCache instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        // Holding the application context keeps the singleton from pinning whichever activity
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached image at once. Otherwise starts the task, which caches the image and
     * shows it, and returns null.
     */
    public BitmapDrawable loadDrawable(String path, ThumbnailTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            // Each miss starts its own task, so two misses on one path before the first load
            // finishes start two loads.
            task.execute(context, this);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
