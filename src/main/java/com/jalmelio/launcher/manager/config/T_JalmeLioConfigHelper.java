/*
 * Reads and writes the market's settings, all in the one private preferences file. Every getter
 * returns a fixed default for a missing key, and every setter saves with commit, which writes
 * before returning. The home document's text and its save time are stored together, and
 * T_StaticMethod uses that time to decide whether the text is still fresh. The QQ sign-in keys are
 * written by setQQLoginUserInfo and setLoginIsThird, and they are removed together on logout.
 */
package com.jalmelio.launcher.manager.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The market's own settings, kept in one SharedPreferences file.
 */
public class T_JalmeLioConfigHelper {

	public static final String PREFS_NAME = "jalmelio_market_config";

	public static SharedPreferences getPreferences(Context context) {
		// MODE_PRIVATE keeps the file readable by this app alone.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The home document (json.php?do=Main) as last fetched, and when (epoch ms).
	 */
	public static String getCurrentMainJson(Context context) {
		return getPreferences(context).getString("mainjson", "");
	}

	public static long getCurrentMainJsonTime(Context context) {
		// 0 when nothing was stored, which T_StaticMethod's age check treats as stale.
		return getPreferences(context).getLong("mainjson_time", 0);
	}

	public static void setCurrentMainJson(Context context, String json) {
		// Text and time go in one commit, so the stored time belongs to the stored text.
		getPreferences(context).edit().putString("mainjson", json)
				.putLong("mainjson_time", System.currentTimeMillis()).commit();
	}

	/**
	 * The theme package whose uninstall screen was opened last, to check the result on return.
	 */
	public static void setInstallToUninstall(Context context, String packageName) {
		getPreferences(context).edit().putString("install_to_uninstall", packageName).commit();
	}

	public static String getInstallToUninstall(Context context) {
		// "" when no uninstall was started.
		return getPreferences(context).getString("install_to_uninstall", "");
	}

	/** True until the market's first start has been handled (the guide shown). */
	public static boolean isFirstRunManager(Context context) {
		return getPreferences(context).getBoolean("firstrunmanager", true);
	}

	public static void setFirstRunManager(Context context, boolean firstRun) {
		getPreferences(context).edit().putBoolean("firstrunmanager", firstRun).commit();
	}

	/** The active-user statistics' stored values, e.g. "themedate", the last day counted. */
	public static String getThemeHuoYue(Context context, String key) {
		// "" for a key never set.
		return getPreferences(context).getString(key, "");
	}

	public static void setThemeHuoYue(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	/** 1 when the signed-in user came through QQ, else 0. */
	public static int getLoginIsThird(Context context) {
		return getPreferences(context).getInt("loginisthird", 0);
	}

	public static void setLoginIsThird(Context context, int isThird) {
		getPreferences(context).edit().putInt("loginisthird", isThird).commit();
	}

	/** Forgets the QQ sign-in on logout. */
	public static void thirdLoginExitDoString(Context context) {
		// All three keys go in one commit; without loginisthird, getLoginIsThird falls back to 0.
		getPreferences(context).edit().remove("loginisthird").remove("qq_openid").remove("qq_access_token").commit();
	}

	/** Keeps the openid and access_token of a QQ sign-in's answer. */
	public static void setQQLoginUserInfo(Context context, JSONObject response) {
		// optString stores "" for a field the answer lacks.
		getPreferences(context).edit().putString("qq_openid", response.optString("openid"))
				.putString("qq_access_token", response.optString("access_token")).commit();
	}

	public static String getQQLoginOpenid(Context context) {
		return getPreferences(context).getString("qq_openid", "");
	}

	public static String getQQLoginAccessToken(Context context) {
		return getPreferences(context).getString("qq_access_token", "");
	}
}
