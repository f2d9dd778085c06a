/*
 * Static helpers for naming downloaded files and checking installed packages.
 */
package com.jalmelio.launcher.manager.util;

import android.content.pm.PackageManager;

import com.jalmelio.launcher.manager.config.T_StaticMethod;

/**
 * Small helpers of the theme downloads.
 */
public class T_Tool {

	/**
	 * The last part of a URL's path, for example "a.mx" for "http://h/f/a.mx"; null for null.
	 */
	public static String getFileNameFromUrl(String url) {
		// With no '/', lastIndexOf gives -1 and the whole string is returned.
		return url == null ? null : url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * Whether a package of this name is installed (asked through T_StaticMethod.mContext).
	 */
	public static boolean getIsInstallStatus(String packageName) {
		try {
			// Throws NameNotFoundException when the package is missing, which is the false case;
			// T_StaticMethod.mContext must be set first.
			T_StaticMethod.mContext.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
