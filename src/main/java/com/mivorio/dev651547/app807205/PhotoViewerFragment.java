/*
 * Builds one page of the photo pager. newInstance packs the path, title, caption and caption
 * visibility into the arguments bundle. onCreateView inflates the layout, fills the texts, applies
 * the visibility without animation and asks ImageCache for the photo. A cached photo is set at
 * once; otherwise a ThumbnailTask sets it later, matched through the ImageView's tag. setCaptions
 * writes each change back into the arguments, so a page rebuilt later shows the latest state.
 */
package com.mivorio.dev651547.app807205;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";
    private static final long FADE_MILLIS = 300;

    /**
     * Handed in by newInstance as a plain field rather than an argument, so a page the framework
     * recreates starts with it null.
     */
    private ImageCache imageCache;
    private View titleView;
    private View captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView caption = (TextView) view.findViewById(R.id.caption);
        title.setText(args.getString(ARG_TITLE));
        caption.setText(args.getString(ARG_CAPTION));
        titleView = title;
        captionView = caption;
        // With animate false, a page that is being built shows its state without a fade.
        setCaptions(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        // A page that the pager restores after the activity is recreated has no cache handed in.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = args.getString(ARG_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag lets the task show the photo only while this view still waits for this path.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.loadDrawable(path, new ThumbnailTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // A long press on the photo opens the activity's context menu.
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is true. Pages whose view is
     * not made yet show the state once it is.
     */
    public void setCaptions(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // onCreateView sets titleView together with captionView, so checking one covers both.
        if (titleView != null) {
            setShown(titleView, visible, animate);
            setShown(captionView, visible, animate);
        }
    }

    private static void setShown(View view, boolean visible, boolean animate) {
        // Fades only when the visibility really changes; for example, hiding an already-GONE
        // caption sets GONE again with no animation.
        if (animate && (view.getVisibility() == View.VISIBLE) != visible) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(FADE_MILLIS);
            view.startAnimation(fade);
        }
        // GONE rather than INVISIBLE, so the hidden texts take no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
