/*
 * Names of the drawables a theme may replace; at present only the widget background.
 */
package com.jalmelio.home.theme;

/**
 * The drawables a theme may replace in the launcher; each name is also its file name in the
 * theme cache.
 */
public class JalmelioThemeNode {
	public static final String[] THEME_NODE_SET = { "widget_bg" };
}
