/*
 * Copies the package and activity class name out of a ResolveInfo's activityInfo once, at
 * construction. The fields are public and also returned by the getters.
 */
package com.jalmelio.launcher.manager.services;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * A home-screen app: the package and activity that answer the HOME intent.
 */
public class T_HomeInfo {
	public String packageName;
	/**
	 * The activity's class name.
	 */
	public String name;

	public T_HomeInfo(ResolveInfo info, PackageManager pm) {
		packageName = info.activityInfo.packageName;
		name = info.activityInfo.name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getName() {
		return name;
	}
}
