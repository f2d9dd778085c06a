package com.jalmelio.launcher.manager.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/*
 * Placeholder: the smallest form that lets the market start (MainActivity, its menu and home
 * page) compile while the real local-theme scan is not in the build yet. Delete this file when
 * the real class joins the build.
 */
public class T_LoadLocalTheme {

	public static List<String> filespath = new ArrayList<String>();

	public T_LoadLocalTheme(Context context, boolean isloaded) {
	}

	public static String getNameNoFamatApk(String name) {
		return name;
	}
}
