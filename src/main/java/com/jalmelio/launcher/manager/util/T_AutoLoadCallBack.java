/*
 * Contract through which the endless list asks its screen to load more.
 */
package com.jalmelio.launcher.manager.util;

import android.widget.LinearLayout;

/**
 * Called by T_AutoLoadListener when a list reaches its end: nextPageUrl is the page to load next
 * (null or empty when there is none), progress the footer that shows the load.
 */
public interface T_AutoLoadCallBack {
	/**
	 * T_AutoLoadListener passes the same address as both url and nextPageUrl.
	 */
	void execute(String url, String nextPageUrl, LinearLayout progress);
}
