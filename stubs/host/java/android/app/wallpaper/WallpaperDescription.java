/*
 * Stand-in for android.app.wallpaper.WallpaperDescription (Android 16, API 36), which the SDK 35
 * that Robolectric runs here lacks. Robolectric 4.18.1's ShadowWallpaperManager names it in its
 * API 36 methods, so without it WallpaperManager can't even be loaded under SDK 35. Those methods
 * never run on SDK 35; only the name has to resolve. Drop this file when the tests move to SDK 36.
 */
package android.app.wallpaper;

/**
 * Has no members, unlike the platform class, which is a Parcelable built through its Builder.
 */
public final class WallpaperDescription {
}
