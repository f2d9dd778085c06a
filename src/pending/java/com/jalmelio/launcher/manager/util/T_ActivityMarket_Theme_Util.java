package com.jalmelio.launcher.manager.util;

import android.content.Context;

import com.jalmelio.launcher.manager.model.T_LocalThemeItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * Placeholder: the smallest form that lets the market start (MainActivity, its menu and home
 * page) compile while the real local-theme helper is not in the build yet. Delete this file when
 * the real class joins the build.
 */
public class T_ActivityMarket_Theme_Util {

	public static void getInstallTheme(Context context, List<String> names, List<String> labels, List<String> paths) {
	}

	public static List<T_LocalThemeItem> getLocalTheme(Context context, File[] files, List<String> names,
			List<String> labels, List<String> paths) {
		return new ArrayList<T_LocalThemeItem>();
	}
}
