package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the SDK 35
 * runtime lacks; this empty class lets the shadow load on SDK 35.
 */
public final class WallpaperDescription {
}
