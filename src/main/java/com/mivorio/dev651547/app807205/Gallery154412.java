/*
 * Shows a grid of photo thumbnails whose file names come from a string-array resource and whose
 * images live in an assets folder, then opens a detail activity at the tapped position. A long
 * press raises a context menu that can set the photo as wallpaper or share it. Choosing wallpaper
 * records the position, asks for storage permission if needed, and resumes in setAsWallpaper
 * either directly or from onRequestPermissionsResult. That path copies the asset into the public
 * Pictures folder, finds or adds it in the media store, and offers an "attach data" chooser, with
 * WallpaperManager as a fallback. A receiver registered in onCreate and unregistered in onDestroy
 * shows a success toast only while wallpaperPending is set.
 */
package com.mivorio.dev651547.app807205;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as the PhotoClickListener for its own adapter, so thumbnail taps come back to
 * onPhotoClicked.
 */
public class Gallery154412 extends MivorioActivity implements PhotoClickListener {
    /**
     * Menu group ids tell onContextItemSelected which action was chosen; the item id itself
     * carries the adapter position.
     */
    private static final int MENU_GROUP_WALLPAPER = 1;
    private static final int MENU_GROUP_SHARE = 3;
    /**
     * This permission request code is a separate namespace from the menu groups, even though group
     * 2 also exists.
     */
    private static final int PERMISSION_REQUEST_CODE_WRITE_EXTERNAL = 2;

    /**
     * -1 means not yet set; onCreate fills it from PhotoStorage only while it still holds -1.
     */
    int initialPosition = -1;
    private int savedPosition = -1;
    /**
     * Used as the extra name for the tapped position when the detail activity is launched.
     */
    private static final String SAVED_POSITION_KEY = "index_position";
    /**
     * Set just before WallpaperManager.setStream and cleared on IOException or after the receiver
     * shows its toast, so the toast only follows a wallpaper set from this screen.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * cellSize and spanCount are computed once in onCreate from the display size.
     */
    private int cellSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid layout with spacing; 0 or any other value selects a vertical list.
     */
    private int layoutMode = 1;

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must stay paired with the unregisterReceiver call in onDestroy, or the receiver leaks
        // past the activity.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (initialPosition == -1) {
            initialPosition = PhotoStorage.getInitialPosition(this);
        }

        setupActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Calculate the grid spans and cell size
            cellSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
            // Integer division gives whole columns: 1000 / 333 = 3.
            spanCount = display.getWidth() / cellSize;
            // Rounds the span up when a partial column remains: 3 < 3.003, so spanCount becomes 4,
            // and the grid never shows a clipped column.
            if (spanCount < (double) display.getWidth() / cellSize) {
                spanCount++;
            }
            // The width is then split evenly, e.g. 1000 / 4 = 250; any leftover pixels are
            // dropped. For 1080x1920 the span stays 3 and each cell is 360.
            cellSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // Create the correct layout manager based on the mode
            switch (layoutMode) {
                // The default label falls through into case 0, so any unknown mode gets a linear
                // list.
                default:
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the final, evenly divided cell size, and this activity as the
            // click listener.
            adapter = new PhotoAdapter(this, cellSize, this);

            // Add spacing between cells if it's a grid layout
            if (layoutMode == 1) {
                GridSpacingDecoration decoration = new GridSpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(decoration);
            }

            recyclerView.setAdapter(adapter);
        }

        // reloadAds repeats this call against the same container.
        LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.show(this, layout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is released here.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Re-shows the content ad in the same layout that onCreate filled.
     */
    @Override
    public final void reloadAds() {
        super.reloadAds();

        LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.show(this, layout, AdSettings.Placement.CONTENT);
    }

    /**
     * Wallpaper-changed broadcasts from any source reach this receiver; the flag decides whether a
     * toast is shown.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one square thumbnail per entry of the index-file array, which is read once when the
     * adapter is built.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder> {
        private Resources resources;
        private String[] photoFiles;
        private LayoutInflater inflater;
        private ImageCache imageCache = null;
        private int itemSize;
        private PhotoClickListener clickListener;

        /**
         * Field initializers run before the constructor body, so this id is already set when the
         * constructor reads the array.
         */
        int filesArrayId = R.array.Gallery154412_photo_index_files;

        public PhotoAdapter(Context context, int size, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(filesArrayId);
            this.itemSize = size;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // The count is the array length; an empty array gives an empty grid.
            return photoFiles.length;
        }

        @Override
        public final ThumbnailHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with the parent's context; the inflater stored in the constructor is not
            // used here.
            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(itemView, itemSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(final ThumbnailHolder thumbHolder, int position) {
            if(thumbHolder != null && thumbHolder.thumbnail != null) {
                // Each bind writes the tag with the new path, so a recycled holder always carries
                // the path it was bound to last.
                String thumbnailPath = "Gallery154412/gallery_807205_651547_154412/" + photoFiles[position];
                ThumbnailTask thumbnailTask = new ThumbnailTask(thumbHolder.thumbnail, thumbnailPath);
                thumbHolder.thumbnail.setTag(thumbnailPath);
                // When the cache already holds the drawable it is shown at once and the tag is
                // cleared, since nothing is waiting to load.
                BitmapDrawable drawable = imageCache.loadDrawable(thumbnailPath, thumbnailTask);
                if (drawable != null) {
                    thumbHolder.thumbnail.setImageDrawable(drawable);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Nested static class, yet it reads the outer class's static flags and menu group
         * constants.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View itemView, int itemSize, PhotoClickListener clickListener) {
                super(itemView);
                this.thumbnail = null;
                this.clickListener = clickListener;

                itemView.setOnClickListener(this);

                // Without either action enabled no context menu listener is set, so a long press
                // shows nothing.
                if(wallpaperSupported || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if(this.thumbnail != null) {
                    // Forces a square of itemSize by itemSize, which matches the cell width
                    // computed in onCreate.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            itemSize, itemSize);
                    this.thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View v) {
                if(clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1), and that value is
                    // passed on as it is.
                    final int position = getAdapterPosition();
                    clickListener.onPhotoClicked(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // create a menu
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperSupported) {
                    menu.add(MENU_GROUP_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(MENU_GROUP_SHARE, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = null;
        // The item id holds the adapter position set in ThumbnailHolder.onCreateContextMenu.
        int position = item.getItemId();
        // An id of -1 (no adapter position) skips every action and goes to the superclass.
        if (position != -1) {
            switch (item.getGroupId()) {
                case MENU_GROUP_WALLPAPER: {
                    // execute wallpaper menu item code
                    if (wallpaperSupported) {
                        // Both values are kept in fields so the rationale dialog and
                        // onRequestPermissionsResult can resume the same request.
                        permissionRequestCode = PERMISSION_REQUEST_CODE_WRITE_EXTERNAL;
                        pendingPosition = position;

                        // Check if we need to prompt for write external permission
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // With a rationale due, the request waits for the dialog: OK requests
                            // the permission, Cancel leaves it unrequested.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String explanation = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int button) {
                                        if (button == DialogInterface.BUTTON_POSITIVE) {
                                            // User clicked OK button
                                            ActivityCompat.requestPermissions(Gallery154412.this, new String[]{
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                AlertDialog dlg = builder.setMessage(explanation)
                                        .setPositiveButton(android.R.string.ok, buttonListener)
                                        .setNegativeButton(android.R.string.cancel, buttonListener)
                                        .create();
                                dlg.show();
                            } else {
                                // Without a rationale the system prompt comes straight away;
                                // setAsWallpaper then runs only from onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSION_REQUEST_CODE_WRITE_EXTERNAL);
                            }
                        } else {
                            // We already have permission to write to the external storage
                            setAsWallpaper(position);
                        }
                    }
                    // The item counts as handled even when wallpaper support is off.
                    return true;
                }
                case 2: {
                    // consumed without any action
                    return true;
                }
                case MENU_GROUP_SHARE: {
                    // execute share menu item code
                    intent = null;
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String filePath = getPhotoPath(position);
                        // With no path for the position no chooser is built, and nothing starts.
                        if(filePath != "") {
                            // The asset path is appended to a content URI under the app's provider
                            // authority, so the receiving app reads it through that provider.
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev651547.app807205.provider.FileAssetProvider/"
                                            + filePath));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        this.startActivity(intent);
                    }
                    return true;
                }
            }
        }
        // Reached for position -1 or any group id this switch does not handle.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_WRITE_EXTERNAL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    // Write external permission was granted.
                    setAsWallpaper(pendingPosition);
                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Prefixes the assets folder to the file name at this position. The position comes from the
     * thumbnail grid, which counts a different array, so the two arrays need entries at matching
     * indices.
     */
    private String getPhotoPath(int position) {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery154412_photo_files);
        if (photoFiles[position] != "") {
            return "Gallery154412/gallery_807205_651547_154412/" + photoFiles[position];
        }
        return "";
    }

    private void setAsWallpaper(int position) {
        if (wallpaperSupported) {
            // From Gingerbread on, or when the helper prefers a chooser, the photo goes through
            // the media store and a chooser; otherwise it is set directly with WallpaperManager.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD ||
                    WallpaperHelper.prefersChooser()) {
                if (wallpaperSupported) {
                    String photoPath = getPhotoPath(position);
                    if(photoPath != "") {
                        // Copies the asset to a uniquely named file in the Pictures folder and
                        // returns its file URI.
                        Uri photoUri = savePhotoToPictures(position, wallpaperSupported);
                        File picFile = new File(photoUri.getPath());
                        String filePath = picFile.getAbsolutePath();
                        String[] whereArgs = {filePath};
                        // Looks the copied file up by its absolute path in the media store's DATA
                        // column to get a content URI.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
                                whereArgs, null);

                        // Find the image in the media store
                        Uri fileUri = null;
                        // A matching row gives a URI of the form base/id; with no row, a file that
                        // exists is inserted. If the copy failed and the file was deleted, fileUri
                        // stays null and nothing is launched.
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (picFile.exists()) {
                            // If the media store doesn't contain the image, then add it.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed whether or not a row matched.
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (fileUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(fileUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Grants the chosen app access to the media store URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Tracked twice, once with the asset path as label and once without.
                            Tracker.trackEvent("Photo", "Set picture as", photoPath);
                            Tracker.trackEvent("Photo", "Set picture as");
                            // When no app handles the chooser, the helper's fallback is tried
                            // first, then a direct set from the asset.
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // Try using the fall back method
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.launchFallback(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            setWallpaperInternal(photoPath);
                                        }
                                    } catch (NullPointerException nullPointerException) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    setWallpaperInternal(photoPath);
                }
            }
        }
    }

    /**
     * Streams the asset straight into WallpaperManager. The pending flag is raised first, so a
     * change broadcast that arrives during setStream still produces the success toast.
     */
    private void setWallpaperInternal(String photoPath) {
        try {
            wallpaperPending = true;
            InputStream inStream = getResources().getAssets().open(photoPath);
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                wallpaperManager.setStream(inStream);
            } finally {
                // The finally block closes the asset stream whether or not setStream throws.
                inStream.close();
            }
            // Tracking runs only after setStream returns without an IOException.
            Tracker.trackEvent("Photo", "Set as wallpaper", photoPath);
            Tracker.trackEvent("Photo", "Set as wallpaper");
        } catch (IOException e) {
            // On failure the flag is lowered so a later, unrelated wallpaper change shows no
            // success toast.
            wallpaperPending = false;
            String errMsg = getString(R.string.failed_to_set_wallpaper);
            Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * For wallpaper use the copy is named "wallpaper" plus the asset's extension, e.g.
     * a/b/photo12.jpg becomes wallpaper.jpg, or wallpaper1.jpg if that file exists. Otherwise the
     * whole file name is used as the base.
     */
    private Uri savePhotoToPictures(int position, boolean forWallpaper) {

        String photoPath = getPhotoPath(position);

        if(photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);

            if(photoUri != null) {
                // Parsing the asset path as a Uri lets getLastPathSegment pull out the bare file
                // name.
                String fileName = photoUri.getLastPathSegment();

                String extension = fileName.substring(fileName.lastIndexOf("."));
                String fileNameWithoutExtn = fileName;

                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileNameWithoutExtn = "wallpaper";
                    } else {
                        extension = ".jpg";
                        fileNameWithoutExtn = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        extension = ".jpg";
                        fileNameWithoutExtn = "image";
                    }
                }

                //save the photo to Pictures directory.
                File picturesDir;
                // Froyo added getExternalStoragePublicDirectory; older releases build the same
                // Pictures path under the external storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Anime Kimono Wallpaper");
                } else {
                    // before Froyo, build the Pictures path by hand
                    picturesDir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator +
                            "Anime Kimono Wallpaper");
                }
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                Uri uri = null;
                File file = null;

                String fullPath = picturesDir.getAbsolutePath();
                if (fullPath != null) {
                    fullPath = uniqueFilePath(fullPath, fileNameWithoutExtn, extension);
                }
                if (fullPath != null) {
                    uri = Uri.parse(fullPath);
                    file = null;
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // openFd needs an uncompressed asset; a compressed one throws an
                        // IOException, which ends in the catch block below.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(assetFileDescriptor, file);
                        // Asks the media scanner to index the new file so it can appear in the
                        // media store.
                        Intent scanIntent =
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        this.sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No partial copy is offered, and the user is told.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The URI is returned even after a failed copy; setAsWallpaper then finds no file
                // and stops.
                return uri;
            }
        }
        return null;
    }

    /**
     * Tries base+extn, then base1+extn, base2+extn and so on until no file has that name, e.g.
     * wallpaper.jpg, then wallpaper1.jpg. The name is chosen and the file is written in separate
     * steps.
     */
    private static String uniqueFilePath(String fullPath, String base, String extn) {
        String filePath = base + extn;
        File chkFile = new File(fullPath, filePath);
        int i = 0;
        while (chkFile.exists()) {
            i++;
            filePath = base + i + extn;
            chkFile = new File(fullPath, filePath);
        }
        return "file://" + fullPath + File.separator + filePath;
    }

    /**
     * Copies in 8 KB chunks until read returns -1, logging and rethrowing any IOException to the
     * caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int count;

            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The input stream is closed before the output stream, which flushes the buffered
            // bytes to the file as it closes.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    @Override
    public final void onPhotoClicked(int position) {
        try {
            // Looks up the detail activity by class name; if the class cannot be found, the
            // exception is swallowed and the tap does nothing.
            Class<?> clazz = Class.forName("com.mivorio.dev651547.app807205.Gallery154412_Content");
            Intent intent = new Intent(this, clazz);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking a new
            // one, and the position travels under SAVED_POSITION_KEY.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(SAVED_POSITION_KEY, position);
            ActivityStarter.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean isMainActivity() {
        return false;
    }

    @Override
    protected final boolean runStartupCheck() {
        return startupHelper.check(this, "none");
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery154412_activity_title);
    }

    @Override
    protected final void setActivityContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Holds the code passed from the rationale dialog; it is set to
     * PERMISSION_REQUEST_CODE_WRITE_EXTERNAL before any request.
     */
    int permissionRequestCode;
    /**
     * Written when the wallpaper item is chosen and read back once permission is granted.
     */
    private int pendingPosition;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private static MivorioActivity.StartupHelper startupHelper = new MivorioActivity.StartupHelper();
    /**
     * Static flags are read by the static ThumbnailHolder as well as by this activity.
     */
    private static boolean shareEnabled = true;
    /**
     * Worked out once when the class is first loaded, so wallpaper options stay off for the whole
     * process while DebugFlags is enabled.
     */
    private static boolean wallpaperSupported = !DebugFlags.isEnabled();
}
