/*
 * Opens the private "jalmelio_preference" file. The editor getter makes a new Editor on each call,
 * so callers must commit or apply on the one they received.
 */
package com.jalmelio.home.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's own settings file; the self-update keeps the MD5 of the package it last
 * started to download there (apk_md5).
 */
public class JalmelioPreferenceParam {

	public static final String PREFS_NAME = "jalmelio_preference";

	public static SharedPreferences getJalmelioSharePreference(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getJalmelioSharePreferenceEditor(Context context) {
		return getJalmelioSharePreference(context).edit();
	}
}
