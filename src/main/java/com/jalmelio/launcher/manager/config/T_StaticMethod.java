package com.jalmelio.launcher.manager.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.jalmelio.launcher.manager.beans.T_BannerInfo;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.parsers.T_JsonUtils;
import com.jalmelio.launcher.manager.util.T_Elog;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The market's shared helpers: network state, the device information that requests carry, and
 * the readers of the home document (json.php?do=Main), which is fetched once and kept for an
 * hour.
 */
public class T_StaticMethod {

	/**
	 * The application context, for the JSON readers; set when the market starts.
	 */
	public static Context mContext;

	/** How long a fetched home document is used before it is fetched again (ms). */
	public static final long MAIN_JSON_LIFETIME = 60 * 60 * 1000;

	/**
	 * The cached home document, or "" when there is none or it is older than an hour.
	 */
	public static String getCurrentMainJson(Context context) {
		long age = System.currentTimeMillis() - T_JalmeLioConfigHelper.getCurrentMainJsonTime(context);
		return age < 0 || age > MAIN_JSON_LIFETIME ? "" : T_JalmeLioConfigHelper.getCurrentMainJson(context);
	}

	public static void setCurrentMainJson(Context context, String json) {
		T_JalmeLioConfigHelper.setCurrentMainJson(context, json);
	}

	/**
	 * Drops punctuation and symbols from a theme name or search word.
	 */
	public static String StringFilterByRegEx(String str) {
		return str.replaceAll("[\\p{P}\\p{S}]", "").trim();
	}

	/**
	 * Path suffix that asks the image host for a full-size preview.
	 */
	public static String getImageQualityBySetting() {
		return "/497";
	}

	/**
	 * Makes a profile-update URL requestable: its spaces become %20.
	 */
	public static String setReplace(String url) {
		return url.replace(" ", "%20");
	}

	public static boolean getNetworkConnectionStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean getNetStateWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * The device information that requests append to their URL: "&model=…&sdk=…&ver=…&lang=…".
	 */
	public static String getMobileInformation(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		try {
			return "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8") + "&sdk=" + Build.VERSION.SDK_INT
					+ "&ver=" + URLEncoder.encode(String.valueOf(version), "UTF-8") + "&lang=" + Locale.getDefault();
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}

	public static String getMobileInformationByService(Context context) {
		return getMobileInformation(context);
	}

	/**
	 * The topic notice request: the notice URL, the device information, then homeTag.
	 */
	public static String getPushURL(Context context, String mobileInfo, String homeTag) {
		return T_StaticConfig.JALMELIO_PUSH_DATA_URL + mobileInfo + homeTag;
	}

	/**
	 * The full category list ({title, preview, desc, downurl, allurl, cmturl, mtime, count}), or
	 * null when it cannot be had. The readers below return null the same way.
	 */
	public static List<Map<String, String>> getOnlinelist_category(Context context, int tag) {
		try {
			return T_JsonUtils.getCategoryByJson(context, T_StaticConfig.JALMELIO_ONLINE_MOXIUCATE_URL);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The home document's digest entry {name, dataurl}. */
	public static Map<String, String> getOnlinelist_HomeDigest(Context context, int tag) {
		try {
			return T_JsonUtils.getHomeDigestByJson(context, T_StaticConfig.JALMELIO_ONLINE_MAIN_URL);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The home document's hottest entry {name, dataurl}. */
	public static Map<String, String> getOnlinelist_Hotcategory(Context context, int tag) {
		try {
			return T_JsonUtils.getHomeHoTByJson(context, T_StaticConfig.JALMELIO_ONLINE_MAIN_URL);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The home document's search tags {tagname}. */
	public static List<Map<String, String>> getOnlineList_SearchTag(Context context, int tag) {
		try {
			return T_JsonUtils.getSearchTagByJson(context, T_StaticConfig.JALMELIO_ONLINE_MAIN_URL);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The home document's banners, without the site and soft ones. */
	public static T_Group<T_BannerInfo> getOnlinelist_banner(Context context, int tag) {
		try {
			return T_JsonUtils.getBannerByJson(context, T_StaticConfig.JALMELIO_ONLINE_MAIN_URL);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The home document's event entry (event1) for the left menu and the DIY page. */
	public static Map<String, Object> getListSpecialDisplay(Context context) {
		try {
			return T_JsonUtils.getListMenuBannerDisPlayByJson(context, T_StaticConfig.JALMELIO_ONLINE_MAIN_URL);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The screen the context's windows show on. */
	public static Display getDisplay(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	/** Logs the free memory, with the screen and the moment. */
	public static void displayAvailMemory(Context context, String tag, String msg) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		T_Elog.i(tag, msg + " avail memory " + (info.availMem >> 20) + "MB");
	}

	/** The network check of the retry taps. */
	public static boolean getNetWorkThemTime(Context context) {
		return getNetworkConnectionStatus(context);
	}

	/** Leaves the given page. */
	public static void changeMenuPage(Activity activity, int viewId, boolean animate) {
		activity.finish();
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static Bitmap getSDCardImg(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * The code of a user request's answer ({"code":200,"data":…} or {"code":N,"message":…}); -1
	 * when the answer is not such JSON.
	 */
	public static int getLoginStatusByJson(String json) {
		try {
			return new JSONObject(json).getInt("code");
		} catch (JSONException e) {
			return -1;
		}
	}

	/** The server's text of a refused request; "" when it gave none. */
	public static String getFailMessageByJson(String json) {
		try {
			return new JSONObject(json).optString("message");
		} catch (JSONException e) {
			return "";
		}
	}
}
