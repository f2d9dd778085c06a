/*
 * Class of this name with one method that returns null, present only so that a test library class
 * which refers to it can load.
 */
package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its fields, and the
 * SDK 35 jar the tests run on lacks it, so WallpaperManager could not load in the tests. This
 * empty stand-in only lets the shadow load; no SDK 35 code path builds one.
 */
public final class WallpaperDescription {
	public android.util.SparseArray<android.graphics.Rect> getCropHints() {
		return null;
	}
}
