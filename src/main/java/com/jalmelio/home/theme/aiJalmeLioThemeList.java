/*
 * Bean that the icon-map parser fills with what a theme map declares about itself.
 */
package com.jalmelio.home.theme;

/**
 * What a theme's icon map declares about itself.
 */
public class aiJalmeLioThemeList {
	/**
	 * The version attribute of the map's root element.
	 */
	private int version;

	public void setVersion(int version) {
		this.version = version;
	}
}
