/*
 * Shows a fixed set of bundled asset photos as swipeable full-screen pages, one
 * PhotoViewerFragment per entry of the photo file array, and lets the user toggle captions, share
 * a photo or set it as wallpaper. Caption visibility is one activity-wide flag: getItem hands it
 * to new pages, and the scroll, selection and menu handlers push it to pages that already exist,
 * found through the adapter's fragmentRefs map. Setting a wallpaper first checks the storage
 * permission, then copies the asset into the public Pictures folder, finds or adds a MediaStore
 * row for it and offers it through a chooser. If no app answers the chooser, it falls back to
 * WallpaperHelper or to WallpaperManager. The wallpaperPending flag is shared with the
 * wallpaper-changed receiver, so a success toast appears only for a change this activity started.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery154412_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper serves every instance of this activity; runStartupCheck passes it the
     * current activity.
     */
    private static final MivorioActivity.StartupHelper startupHelper =
            new MivorioActivity.StartupHelper();

    PhotoViewPager pager;

    PhotoPagerAdapter pagerAdapter;

    int initialPosition = -1;
    /**
     * When true, onCreate jumps to the page named by the launching intent's "index_position"
     * extra.
     */
    private boolean restorePosition = true;
    /**
     * Fixed when the activity is built: while DebugFlags.isEnabled() returns true, the wallpaper
     * menu items are removed and applySetAs does nothing.
     */
    private boolean wallpaperSupported = !DebugFlags.isEnabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call, and cleared on IOException or when
     * WallpaperReceiver shows its toast.
     */
    private boolean wallpaperPending = false;
    /**
     * This starting value is replaced in onCreate, and again in onRestoreInstanceState when there
     * is saved state.
     */
    private boolean captionsVisible = captionsEnabled;
    private ImageCache imageCache = null;

    /**
     * Set to 2 by setAsWallpaper; the rationale dialog's request uses it, and
     * onRequestPermissionsResult handles only case 2.
     */
    private int permissionRequestCode;

    @Override
    protected final boolean runStartupCheck() {
        return startupHelper.check(this, "none");
    }

    @Override
    protected final int getThemeStyle() {
        // Swaps each unpinned detail style for its pinned counterpart, so UnpinnedNoImage becomes
        // PinnedNoImage; any other style from the base class passes through unchanged.
        int defaultStyle = super.getThemeStyle();
        if (defaultStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            defaultStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (defaultStyle == R.style.DetailOverrides_UnpinnedNoImage) {
            defaultStyle = R.style.DetailOverrides_PinnedNoImage;
        }
        return defaultStyle;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery154412_activity_title);
    }

    @Override
    protected final void setActivityContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // captionsVisible and imageCache are set before the adapter is created because
        // getItem passes both to every new page.
        setupActivity();

        if (savedInstanceState != null) {
            // A bundle without the "CaptionState" key shows captions, whatever captionsEnabled
            // holds.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        imageCache = ImageCache.getInstance(this);

        // The receiver is registered here and unregistered in onDestroy, so it listens for the
        // activity's whole lifetime.
        final IntentFilter intentFilter =
                new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; at a display density of 2.0 this
        // gives 32 pixels.
        pager.setPageMargin((int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (restorePosition) {

            int defaultViewPosition = -1;
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                defaultViewPosition = extras.getInt("index_position", -1);
            }
            // A missing extra or the -1 default leaves the pager on page 0; false jumps to the
            // page without a scroll animation.
            if (defaultViewPosition != -1) {
                pager.setCurrentItem(defaultViewPosition, false);
            }
        }

        final LinearLayout adLayout =
                (LinearLayout) findViewById(R.id.contentAdLayout);

        AdManager.show(this, adLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        final LinearLayout adLayout =
                (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.show(this, adLayout, AdSettings.Placement.CONTENT);
    }

    /**
     * Returns null when sharing is off or the position has no photo. Otherwise it returns a
     * chooser around an ACTION_SEND intent whose stream is a content URI: the FileAssetProvider
     * authority, a slash, then the asset path from getPhotoPath.
     */
    private Intent createShareIntent(int position) {
        Intent result = null;

        if (shareEnabled) {
            final Intent intent =
                    new Intent(Intent.ACTION_SEND);

            intent.setType("image/jpeg");
            final String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                Uri photoUri =
                        Uri.parse("content://com.mivorio.dev651547.app807205.provider.FileAssetProvider" + "/" + photoPath);

                intent.putExtra(Intent.EXTRA_STREAM, photoUri);
            }
            result = photoPath != "" ? intent : null;

            if (result != null) {
                result = Intent.createChooser(result, getString(R.string.share_using));
            }
        }

        return result;
    }

    /**
     * Maps a page index to its asset path under the gallery folder. An index outside the file
     * array, such as 3 in an array of 3 entries, returns an empty string, and callers test for
     * that before building URIs or opening streams.
     */
    private String getPhotoPath(int position) {
        final String[] photoFiles =
                getResources().getStringArray(R.array.Gallery154412_photo_files);

        final boolean validPosition =
                position >= 0 && position < photoFiles.length;

        final String photoFile =
                validPosition ? photoFiles[position] : "";

        return photoFile != "" ? "Gallery154412/gallery_807205_651547_154412/" + photoFile : "";
    }

    /**
     * instantiateItem returns the live fragment for the position, or builds one through getItem,
     * and records it in fragmentRefs. Positions outside 0..getCount()-1 are skipped.
     */
    private void applyCaptionState(int position, boolean captionsVisible, boolean animate) {
        final boolean validPosition =
                position >= 0 && position < pagerAdapter.getCount();
        if (validPosition) {
            final PhotoViewerFragment fragment =
                    (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptions(captionsVisible, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Retain state between pages
        applyCaptionState(position, captionsVisible, false);
        // Also covers the page scrolling into view; on the last page position + 1 equals
        // getCount() and is skipped.
        applyCaptionState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int position) {
        pager.currentView = null;

        // Retain state between pages
        applyCaptionState(position, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Items for disabled features are removed from the inflated menu; the share item is added
        // in code instead and is always shown as an action icon.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;

            case R.id.set_as_wallpaper:
                setAsWallpaper();
                break;

            case R.id.captions:
                // The current page animates the change. Pages destroyed by the adapter pick up the
                // new flag from getItem when they are rebuilt.
                captionsVisible = !captionsVisible;
                int currentItem = pager.getCurrentItem();
                applyCaptionState(currentItem, captionsVisible, true);

                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    // Only pages that already exist are updated
                    Fragment existing = null;
                    // destroyItem clears these weak references, so get() returns null for pages
                    // that no longer exist.
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        existing = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) existing;
                    if (i != currentItem && fragment != null) {
                        fragment.setCaptions(captionsVisible, false);
                    }
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * There are three outcomes. If the permission is held, the current page is applied at once. If
     * a rationale should be shown, a dialog asks first. Otherwise the permission is requested
     * directly. Both request paths finish in onRequestPermissionsResult under request code 2.
     */
    private void setAsWallpaper() {
        this.permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String explanation = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener okCancelListener =
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int buttonId) {
                                // OK and Cancel share this listener; only OK requests the
                                // permission, and Cancel just dismisses the dialog.
                                if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery154412_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        };
                new AlertDialog.Builder(this)
                    .setMessage(explanation)
                    .setPositiveButton(android.R.string.ok, okCancelListener)
                    .setNegativeButton(android.R.string.cancel, okCancelListener)
                    .create()
                    .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
            }
        } else {
            applySetAs(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults can be empty when the request is interrupted; a denial or empty
                // result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applySetAs(pager.getCurrentItem());
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(menu, view, info);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Both items have id 0, so onContextItemSelected tells them apart by group: 1 is wallpaper
        // and 3 is share.
        if (wallpaperSupported) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        int currentItem = pager.getCurrentItem();
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) {
                        setAsWallpaper();
                    }
                    break;

                // No item is ever added to group 2, so this case only consumes the selection and
                // returns true.
                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareIntent(currentItem);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;

                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    private void applySetAs(int position) {
        if (wallpaperSupported) {
            // On API 9 and later, or when WallpaperHelper.prefersChooser() is true, the chooser path is
            // used. Otherwise the else branch sets the wallpaper directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                if (wallpaperSupported) {
                    final String photoPath = getPhotoPath(position);

                    if (photoPath != "") {
                        // savePhotoToPictures copies the asset under a unique "wallpaper" file
                        // name in the Pictures folder and asks the media scanner to index it.
                        Uri photoUri = savePhotoToPictures(position, wallpaperSupported);
                        // The saved URI uses the file scheme, so its path is the absolute
                        // filesystem path used for the MediaStore lookup.
                        final File photoFile = new File(photoUri.getPath());
                        final String photoFilePath = photoFile.getAbsolutePath();

                        Uri fileUri = null;
                        // Reuses a MediaStore row whose DATA equals the exact absolute path.
                        // Otherwise a row is inserted, but only if the copy exists on disk. If
                        // neither happens, fileUri stays null and nothing further runs.
                        Cursor cursor = getContentResolver().query
                                (MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        new String[]{MediaStore.Images.Media._ID},
                                        MediaStore.Images.Media.DATA + "=? ",
                                        new String[]{photoFilePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            int id = cursor.getInt(columnIndex);
                            fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, photoFilePath);
                            fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (fileUri != null) {
                            // ACTION_ATTACH_DATA is the platform's "set picture as" action. The
                            // grant flags let the chosen app open the MediaStore URI.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(fileUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooseIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // One event records which photo was used and the other only counts the
                            // action.
                            Tracker.trackEvent("Photo", "Set picture as", photoPath);
                            Tracker.trackEvent("Photo", "Set picture as");
                            try {
                                startActivity(chooseIntent);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.launchFallback(this);
                                } else {
                                    try {
                                        final String path = getPhotoPath(position);
                                        if (path != "") {
                                            try {
                                                // Raised before setStream so that the
                                                // wallpaper-changed broadcast it causes produces the
                                                // success toast.
                                                wallpaperPending = true;
                                                final InputStream is = getResources().getAssets().
                                                        open(path);

                                                try {
                                                    WallpaperManager.getInstance(this).setStream(is);
                                                } finally {
                                                    is.close();
                                                }
                                                Tracker.trackEvent("Photo", "Set as wallpaper", path);
                                                Tracker.trackEvent("Photo", "Set as wallpaper");
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e2) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Without the chooser, the asset stream goes straight to WallpaperManager; the
                // finally block closes the stream even if setStream throws.
                final String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        wallpaperPending = true;
                        final InputStream is = getResources().getAssets().
                                open(path);

                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                        Tracker.trackEvent("Photo", "Set as wallpaper", path);
                        Tracker.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Builds a target file name from the asset's last path segment. For a wallpaper, the prefix is
     * "wallpaper" plus the asset's extension, so "sunset.png" becomes "wallpaper.png", or
     * "wallpaper1.png" if that file exists. Returns the file URI of the copy, or null when the
     * position has no photo.
     */
    private Uri savePhotoToPictures(int position, boolean forWallpaper) {
        Uri result = null;
        String path = getPhotoPath(position);
        if (path != "") {
            final Uri photoUri = Uri.parse(path);
            if (photoUri != null) {
                String photoFileName = photoUri.getLastPathSegment();
                String photoFileExt = photoFileName.substring(photoFileName.lastIndexOf("."));
                String photoFileNamePrefix = photoFileName;

                if (forWallpaper) {
                    photoFileNamePrefix = "wallpaper";
                    if (photoFileName != null && !"".equals(photoFileName)) {
                        photoFileExt = photoFileName.substring(photoFileName.lastIndexOf("."));
                    } else {
                        photoFileExt = ".jpg";
                    }
                } else {
                    if (photoFileName == null || "".equals(photoFileName)) {
                        photoFileNamePrefix = "image";
                        photoFileExt = ".jpg";
                    }
                }

                File picturesPath = null;
                // Both branches resolve to the same fixed subfolder of the shared Pictures
                // directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesPath =
                            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                    File.separator + "Anime Kimono Wallpaper");
                } else {
                    String extStorage = Environment.getExternalStorageDirectory() + File.separator + "Pictures";
                    picturesPath = new File(extStorage + File.separator + "Anime Kimono Wallpaper");
                }

                if (!picturesPath.exists()) {
                    // Creates the folder and any missing parents the first time a photo is saved.
                    picturesPath.mkdirs();
                }
                String pathString = picturesPath.getAbsolutePath();

                if (pathString != null) {
                    // Returns a file-scheme URI string, which Uri.parse and getPath turn back into
                    // a filesystem path.
                    pathString = uniqueFilePath(pathString, photoFileNamePrefix, photoFileExt);
                }

                if (pathString != null) {
                    result = Uri.parse(pathString);
                }

                File photoFile = null;
                if (result != null) {
                    photoFile = new File(result.getPath());
                }

                if (photoFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK. Otherwise
                        // it throws an IOException, which is logged and shown, and the copy and
                        // scan are skipped.
                        final AssetFileDescriptor fd = getResources().getAssets().openFd(path);

                        copyAssetToFile(fd, photoFile);

                        final Intent intent =
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        // Asks the media scanner to index the new file so gallery apps can list
                        // it.
                        sendBroadcast(intent);
                    } catch (IOException ioex) {
                        ioex.printStackTrace();
                        // No partial copy is offered, and the user is told.
                        photoFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Tries the plain name first, then appends 1, 2, 3 and so on until no file has that name. With
     * "wallpaper" and ".jpg", if wallpaper.jpg and wallpaper1.jpg both exist, the result ends in
     * wallpaper2.jpg.
     */
    private static String uniqueFilePath(String pathString, String fileNamePrefix, String photoFileExt) {
        int appendix = 0;
        String fileName = fileNamePrefix + photoFileExt;
        File photoFile = new File(pathString, fileName);
        while (photoFile.exists()) {
            appendix++;
            fileName = fileNamePrefix + appendix + photoFileExt;
            photoFile = new File(pathString, fileName);
        }
        return "file://" + pathString + File.separator + fileName;
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then closes the input before the output. Each
     * IOException is printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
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

    /**
     * Reads and clears the activity's wallpaperPending flag, so wallpaper changes made elsewhere,
     * with the flag false, produce no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds each page on demand and saves the state of pages it destroys. fragmentRefs maps a
     * position to a weak reference to its live fragment, so the activity can reach pages without
     * keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final int getCount() {
            return getResources().getStringArray(R.array.Gallery154412_photo_files).length;
        }

        /**
         * The file, title and caption arrays are read at the same index, so the title and caption
         * arrays need at least as many entries as the file array. The file name is prefixed with
         * the gallery folder to form the asset path.
         */
        public final Fragment getItem(int position) {
            Fragment result = null;
            final Resources res = getResources();
            if (res != null) {
                final String[] photoFiles = res.getStringArray(R.array.Gallery154412_photo_files);
                final String[] photoTitles = res.getStringArray(R.array.Gallery154412_photo_titles);
                final String[] photoCaptions = res.getStringArray(R.array.Gallery154412_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    result = PhotoViewerFragment.newInstance("Gallery154412/gallery_807205_651547_154412/" + photoFiles[position],
                             photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
                }
            }
            return result;
        }

        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The reference is cleared but the map entry stays, so later lookups find a reference
            // whose get() returns null.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        public final Object instantiateItem(ViewGroup container, int position) {
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment viewerFragment = (PhotoViewerFragment)result;

                // Any earlier reference for this position is cleared and replaced; both the pager
                // and applyCaptionState come through here.
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(viewerFragment));
            }
            return result;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back in onCreate and onRestoreInstanceState, where a missing key defaults to
            // showing captions.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // captionsVisible is updated before the base class restores its state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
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
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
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
}
