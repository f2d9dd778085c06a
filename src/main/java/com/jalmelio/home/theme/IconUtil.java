/*
 * Resolves theme resources two ways. An installed theme package is read through PackageManager,
 * while a theme file is loaded into a new AssetManager and wrapped in Resources. Each lookup
 * returns null rather than throwing when the package or file is absent. getdealedBackgroundNew
 * hands the widget background lookup to CopyThemeToLauncherCache, and readDWord parses
 * little-endian integers from a stream.
 */
package com.jalmelio.home.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The current theme's resources: from its package when it is installed, else from its .mx file
 * (an APK-format resource package). The no-argument forms read the theme that
 * CopyThemeToLauncherCache stored in "ALauncher_settings"; the market passes its own.
 */
public class IconUtil {
	/**
	 * Filled in step by aiJalmeLioThemeSAXHandler: one index names one app of a theme's icon map.
	 */
	public static List<String> packagenames = new ArrayList<String>();
	public static List<String> activitynames = new ArrayList<String>();
	public static List<String> appnames = new ArrayList<String>();

	private static SharedPreferences getSettings(Context context) {
		return context.getSharedPreferences("ALauncher_settings", Context.MODE_PRIVATE);
	}

	public static boolean checkApkInstall(Context context) {
		// With no stored theme, the default "none" is looked up like any other name and gives
		// false unless a package has that name.
		return checkApkInstall(context, getSettings(context).getString("theme_package", "none"));
	}

	public static boolean checkApkInstall(Context context, String packageName) {
		try {
			// Flags 0 asks for the bare package info; only whether the lookup throws matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static Resources getinstallAPKResources(Context context) {
		return getinstallAPKResources(context, getSettings(context).getString("theme_package", "none"));
	}

	/**
	 * null when no package of that name is installed.
	 */
	public static Resources getinstallAPKResources(Context context, String packageName) {
		try {
			return context.getPackageManager().getResourcesForApplication(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static Resources getUninstallAPKResources(Context context) {
		// With no stored path the value is null, and the two-argument form turns that straight
		// into a null result.
		return getUninstallAPKResources(context, getSettings(context).getString("current_theme_path", null));
	}

	/**
	 * The resources of the theme file at apkPath, shown with this screen's metrics; null when
	 * there is no such file or it holds no resources.
	 */
	public static Resources getUninstallAPKResources(Context context, String apkPath) {
		if (apkPath == null || !new java.io.File(apkPath).isFile()) {
			return null;
		}
		try {
			// addAssetPath is not public AssetManager API, so both the instance and the call go
			// through reflection; any reflective failure ends in the catch below and yields null.
			AssetManager assets = AssetManager.class.newInstance();
			int cookie = (Integer) AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apkPath);
			// A cookie of 0 means the file was not added as an asset path, so there are no
			// resources to read from it.
			if (cookie == 0) {
				return null;
			}
			Resources res = context.getResources();
			// Reusing this screen's display metrics and configuration makes the theme's drawables
			// resolve for the same density and locale as the launcher's own.
			return new Resources(assets, res.getDisplayMetrics(), res.getConfiguration());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The memory widget's background: the applied theme's widget_bg, else the launcher's own.
	 */
	public static Drawable getdealedBackgroundNew(Context context) {
		return CopyThemeToLauncherCache.getIconByPublicFromNameOther(context, "widget_bg");
	}

	/**
	 * A little-endian 32-bit number read from is; offset is added to it.
	 */
	public static int readDWord(InputStream is, int offset) throws IOException {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int b = is.read();
			// A stream that ends before four bytes throws instead of returning a partial value.
			if (b < 0) {
				throw new IOException("end of stream");
			}
			// Bytes come low first: 01 02 00 00 gives 0x0201 = 513, so readDWord(is, 10) returns
			// 523; a last byte of 0x80 or more makes the result negative.
			value |= b << (8 * i);
		}
		return value + offset;
	}

	/**
	 * The rule of the .ic icon encoding is not part of this program, so such icons are not
	 * decoded: the theme cache skips them.
	 */
	public static byte[] encodeByte(byte[] bytes, int len, int key) {
		throw new UnsupportedOperationException(".ic icons are not decoded");
	}
}
