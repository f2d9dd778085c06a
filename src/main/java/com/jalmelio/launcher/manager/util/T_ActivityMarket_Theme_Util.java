/*
 * Finds the themes on the phone and reads resources from them. getInstallTheme collects installed
 * theme packages into three parallel lists, and getLocalTheme merges those with theme files into
 * the shared localThemes list. The drawable helpers load previews and wallpapers from a theme's
 * Resources: by package name when installed, by file path when not. Nothing but localThemes is
 * kept between calls.
 */
package com.jalmelio.launcher.manager.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jalmelio.home.theme.IconUtil;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The themes on the phone: installed theme packages (named T_StaticConfig.JALMELIO_THEME_PACKNAME +
 * ...) and theme files (*.mx, an APK-format resource package) in the theme folder. Their previews
 * are the drawables preview1, preview2, ...; the wallpaper is the drawable wallpaper. The
 * Resources come from the launcher's IconUtil, which reads the applied theme the same way.
 */
public class T_ActivityMarket_Theme_Util {

	/**
	 * The one list of local themes: getLocalTheme refills this same object, so every screen that
	 * holds it (MainActivity's and ForeignMainActivity's mainlocalthemeitemList) sees the result.
	 */
	public static final List<T_LocalThemeItem> localThemes = new ArrayList<T_LocalThemeItem>();

	/**
	 * Fills names (package names), labels and paths (apk files) with the installed theme packages.
	 */
	public static void getInstallTheme(Context context, List<String> names, List<String> labels,
			List<String> paths) {
		// The three lists grow together, so index i of names, labels and paths describes the same
		// package. getLocalTheme relies on that alignment.
		PackageManager pm = context.getPackageManager();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			if (info.packageName.startsWith(T_StaticConfig.JALMELIO_THEME_PACKNAME)) {
				names.add(info.packageName);
				labels.add(String.valueOf(info.applicationInfo.loadLabel(pm)));
				paths.add(info.applicationInfo.sourceDir);
			}
		}
	}

	/**
	 * Refills localThemes: each readable theme file ("haveintall" when its package is installed
	 * too, else "havenointall"), then the installed themes that have no file ("onlyinstall"). An
	 * unreadable file is left out.
	 */
	public static List<T_LocalThemeItem> getLocalTheme(Context context, File[] files, List<String> names,
			List<String> labels, List<String> paths) {
		List<T_LocalThemeItem> list = new ArrayList<T_LocalThemeItem>();
		List<String> filePackages = new ArrayList<String>();
		// A null array, as listFiles gives for a missing folder, just skips the file pass.
		if (files != null) {
			for (File file : files) {
				T_LocalThemeItem item = getLocalThemeByFilePath(context, file.getAbsolutePath());
				if (item != null) {
					list.add(item);
					// Records each file's package so the installed pass below skips it. A theme
					// that is both installed and present as a file appears once, as the file
					// entry.
					filePackages.add(item.getThemePackageName());
				}
			}
		}
		for (int i = 0; i < names.size(); i++) {
			if (!filePackages.contains(names.get(i))) {
				// For example, a file for P1 plus an unreadable file, with P1 and P2 installed,
				// gives P1 from its file, then P2 as onlyinstall. The unreadable file is dropped.
				list.add(newItem(labels.get(i), names.get(i), paths.get(i), "onlyinstall"));
			}
		}
		// The new list is built separately and swapped in under the lock, so code that locks on
		// localThemes never sees it half-filled.
		synchronized (localThemes) {
			localThemes.clear();
			localThemes.addAll(list);
		}
		// Returns the shared list, not the local copy, so the caller's reference stays the one
		// other screens hold.
		return localThemes;
	}

	private static T_LocalThemeItem newItem(String name, String packageName, String path, String marker) {
		T_LocalThemeItem item = new T_LocalThemeItem();
		item.setThemeName(name);
		item.setThemePackageName(packageName);
		item.setThemeAbultePath(path);
		item.setHaveapkinstall(marker);
		return item;
	}

	/**
	 * An installed theme package, or null when it is not installed.
	 */
	public static T_LocalThemeItem getInstallThemeByPackageName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			// A missing package throws NameNotFoundException, which is mapped to null.
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			return newItem(String.valueOf(info.applicationInfo.loadLabel(pm)), packageName,
					info.applicationInfo.sourceDir, "onlyinstall");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static T_LocalThemeItem getUnslocalthemeitem(Context context, String path) {
		return getLocalThemeByFilePath(context, path);
	}

	/**
	 * The theme file at path, named by its label; null when it is no readable theme package.
	 */
	public static T_LocalThemeItem getLocalThemeByFilePath(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = getArchiveInfo(context, path);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		// Archive info does not point at the file, so both source paths are set first; loadLabel
		// then reads the label from this file's resources.
		info.applicationInfo.sourceDir = path;
		info.applicationInfo.publicSourceDir = path;
		String name = String.valueOf(info.applicationInfo.loadLabel(pm));
		return newItem(name, info.packageName, path,
				checkApkInstall(context, info.packageName) ? "haveintall" : "havenointall");
	}

	public static boolean checkApkInstall(Context context, String packageName) {
		// A null package returns false without reaching IconUtil.
		return packageName != null && IconUtil.checkApkInstall(context, packageName);
	}

	public static Resources getinstallAPKResources(Context context, String packageName) {
		return IconUtil.getinstallAPKResources(context, packageName);
	}

	public static Resources getUninstallAPKResources(Context context, String path) {
		return IconUtil.getUninstallAPKResources(context, path);
	}

	public static List<Drawable> getInsDrawableList(Context context, String packageName) {
		// Integer.MAX_VALUE lets the loop run until the first missing preview.
		return getPreviews(getinstallAPKResources(context, packageName), packageName, Integer.MAX_VALUE);
	}

	public static List<Drawable> getUnsDrawableList(Context context, String path) {
		// Resource names are looked up under the file's declared package. A path that is no
		// readable package gives a null package name.
		return getPreviews(getUninstallAPKResources(context, path), getArchivePackage(context, path), Integer.MAX_VALUE);
	}

	/**
	 * A theme's first preview, for the grids; null when it has none.
	 */
	public static Drawable getInsDrawableGrid(Context context, String packageName) {
		List<Drawable> previews = getPreviews(getinstallAPKResources(context, packageName), packageName, 1);
		return previews.isEmpty() ? null : previews.get(0);
	}

	public static Drawable getUnsDrawableGrid(Context context, String path) {
		List<Drawable> previews = getPreviews(getUninstallAPKResources(context, path), getArchivePackage(context, path), 1);
		return previews.isEmpty() ? null : previews.get(0);
	}

	/**
	 * The drawables preview1, preview2, ... up to the first one missing (at most max); empty when
	 * res is null.
	 */
	private static List<Drawable> getPreviews(Resources res, String packageName, int max) {
		List<Drawable> list = new ArrayList<Drawable>();
		if (res == null) {
			return list;
		}
		// Stops at the first gap: with preview1, preview2 and preview4 present, two drawables come
		// back. A failed load counts as a gap too.
		for (int i = 1; i <= max; i++) {
			int id = res.getIdentifier("preview" + i, "drawable", packageName);
			Drawable drawable = id == 0 ? null : loadDrawable(res, id);
			if (drawable == null) {
				break;
			}
			list.add(drawable);
		}
		return list;
	}

	/**
	 * What a theme file declares, or null when it is no readable package.
	 */
	private static PackageInfo getArchiveInfo(Context context, String path) {
		// The isFile check keeps directories and missing paths from reaching
		// getPackageArchiveInfo.
		return path == null || !new File(path).isFile() ? null
				: context.getPackageManager().getPackageArchiveInfo(path, 0);
	}

	/**
	 * The package a theme file declares, or null when it is no readable package.
	 */
	private static String getArchivePackage(Context context, String path) {
		PackageInfo info = getArchiveInfo(context, path);
		return info == null ? null : info.packageName;
	}

	public static Drawable loadDrawable(Resources res, int id) {
		try {
			// Any exception or OutOfMemoryError while loading becomes null, which callers treat as
			// the drawable being absent.
			return res.getDrawable(id);
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * The theme's drawable "wallpaper" as a bitmap; null when res is null or it has none.
	 */
	public static Bitmap getWallpaper(Resources res, String packageName) {
		int id = res == null ? 0 : res.getIdentifier("wallpaper", "drawable", packageName);
		Drawable wallpaper = id == 0 ? null : loadDrawable(res, id);
		// Only a BitmapDrawable yields a bitmap. A drawable of any other kind returns null, as if
		// there were no wallpaper.
		return wallpaper instanceof BitmapDrawable ? ((BitmapDrawable) wallpaper).getBitmap() : null;
	}

	/**
	 * Saves the theme file's wallpaper drawable as <package>.jpg in the wallpaper folder.
	 */
	public static void saveWallPaperByTheme(Context context, String path, T_LocalThemeItem item) throws Exception {
		// Looks the wallpaper up under the item's package, which matches the file when the item
		// came from getLocalThemeByFilePath for the same path.
		Bitmap wallpaper = getWallpaper(getUninstallAPKResources(context, path), item.getThemePackageName());
		// When the theme has no bitmap wallpaper, nothing is written and no folder is made.
		if (wallpaper == null) {
			return;
		}
		File dir = new File(T_StaticConfig.JALMELIO_FOLDER_WALLPAPER);
		dir.mkdirs();
		// A theme with package P is saved as P.jpg, replacing any earlier file of that name.
		FileOutputStream out = new FileOutputStream(new File(dir, item.getThemePackageName() + ".jpg"));
		try {
			// The finally block closes the stream even when compress throws, and the error still
			// reaches the caller.
			wallpaper.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}
}
