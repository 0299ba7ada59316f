/*
 * Host stand-in: Robolectric's WallpaperManager shadow names this API 36 type, which the Android 15
 * classes that the tests run on lack. An empty class lets WallpaperManager.getInstance load.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
