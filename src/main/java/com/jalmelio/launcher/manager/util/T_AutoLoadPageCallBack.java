/*
 * Contract for the page-based endless list; unlike T_AutoLoadCallBack it also receives the whole
 * page description.
 */
package com.jalmelio.launcher.manager.util;

import android.widget.LinearLayout;

import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;

/**
 * Called by T_AutoLoadPageListener when a list reaches its end: info is the page shown last, url
 * its next page's URL, progress the footer, isDisplay true to show what follows the list.
 */
public interface T_AutoLoadPageCallBack {
	/**
	 * url is null when no page info has been set.
	 */
	void execute(String url, T_ThemeListPageInfo info, LinearLayout progress, Boolean isDisplay);
}
