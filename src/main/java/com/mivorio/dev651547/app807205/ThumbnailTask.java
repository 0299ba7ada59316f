/*
 * Acts as its own Glide target. execute, called by ImageCache on a miss, records the cache and
 * starts the request, and Glide later delivers the bitmap to onResourceReady. onResourceReady
 * writes to the cache that execute stored, so execute must run first.
 */
package com.mivorio.dev651547.app807205;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads one asset image through Glide, within TextureLimits once those are known, puts it in the
 * ImageCache and shows it on its ImageView while the view's tag still names the asset.
 */
public class ThumbnailTask extends SimpleTarget<Bitmap> {
    private final ImageView imageView;
    private final String assetPath;
    private ImageCache imageCache;

    public ThumbnailTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    void execute(Context context, ImageCache imageCache) {
        this.imageCache = imageCache;
        BitmapRequestBuilder<Uri, Bitmap> request = Glide.with(context)
                .load(Uri.parse("file:///android_asset/" + assetPath))
                .asBitmap();
        // Both limits must be positive; if either is 0, the image loads at its own size. atMost
        // keeps the result within the bounds, so 2048 by 1024 limits a larger photo to at most
        // 2048 wide and 1024 high.
        if (TextureLimits.maxWidth > 0 && TextureLimits.maxHeight > 0) {
            request = request.override(TextureLimits.maxWidth, TextureLimits.maxHeight).atMost();
        }
        request.into(this);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
        imageCache.put(assetPath, drawable);
        // A reused view whose tag has moved on keeps its new image, while the cache still gains
        // this one.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
