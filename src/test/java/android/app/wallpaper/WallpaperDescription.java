package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in a method signature,
 * and android-all 15 lacks it, so WallpaperManager cannot load under SDK 35 without this empty
 * stand-in on the test class path.
 */
public final class WallpaperDescription {
}
