package com.jalmelio.launcher.manager.services;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * A home-screen app: the package and activity of one HOME entry.
 */
public class T_HomeInfo {

	/** Package of the home app */
	public String packageName;
	/** Class name of its HOME activity */
	public String name;

	public T_HomeInfo(ResolveInfo info, PackageManager pm) {
		this.packageName = info.activityInfo.packageName;
		this.name = info.activityInfo.name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getName() {
		return name;
	}
}
