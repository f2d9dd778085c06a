/*
 * Plain bean for one icon-map entry, holding the package and activity that identify the app,
 * through getters and setters.
 */
package com.jalmelio.home.theme;

/**
 * One entry of a theme's icon map: the app whose icon the theme replaces.
 */
public class aiJalmeLioThemeIconInfo {
	private String packageName;
	private String activity;

	public String getPackage() {
		return packageName;
	}

	public void setPackage(String packageName) {
		this.packageName = packageName;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}
}
