/*
 * Holds one recommended app's name and logo URL as public fields with getters.
 */
package com.jalmelio.launcher.manager.beans;

/**
 * One recommended app: name and logo URL.
 */
public class T_AppPageInfo {

	public String name;
	public String logoUrl;

	public String getName() {
		return name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}
}
