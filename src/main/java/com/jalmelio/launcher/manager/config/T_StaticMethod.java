/*
 * Static helpers shared by the market's screens; the class has no instance state beyond a few
 * static fields. getCurrentMainJson hands out the stored home document only while it is under an
 * hour old, and the home readers pass the main URL and the context to T_JsonUtils, turning any
 * failure into null. Some helpers depend on start-up calls: toastAtBottom uses the context that
 * initSetting stores, and initQqLoginInfo fills MainActivity's shared sign-in client. Other
 * helpers clear list caches in T_Theme_DataSet, apply a local theme with its wallpaper, and read
 * the code and message of user-request answers.
 */
package com.jalmelio.launcher.manager.config;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;
import android.content.res.Resources;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.jalmelio.home.R;
import com.jalmelio.home.theme.CopyThemeToLauncherCache;
import com.jalmelio.launcher.manager.activity.MainActivity;
import com.jalmelio.launcher.manager.adapter.T_HomeSpecilListViewAdapter;
import com.jalmelio.launcher.manager.beans.T_BannerInfo;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.model.download.T_DownManager;
import com.jalmelio.launcher.manager.model.download.T_DownloadUnit;
import com.jalmelio.launcher.manager.parsers.T_JsonUtils;
import com.jalmelio.launcher.manager.util.T_ActivityMarket_Theme_Util;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_AsyncImageLoader;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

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
		// A negative age (the clock moved back past the stored time) and an age over the lifetime
		// both count as stale, as does a never-stored document with time 0. Example: stored 59
		// minutes ago gives 3,540,000 ms, not over 3,600,000, so the text is returned; 61 minutes
		// gives "".
		long age = System.currentTimeMillis() - T_JalmeLioConfigHelper.getCurrentMainJsonTime(context);
		return age < 0 || age > MAIN_JSON_LIFETIME ? "" : T_JalmeLioConfigHelper.getCurrentMainJson(context);
	}

	public static void setCurrentMainJson(Context context, String json) {
		// Storing also records the current time, which starts a new hour of validity.
		T_JalmeLioConfigHelper.setCurrentMainJson(context, json);
	}

	/**
	 * Drops punctuation and symbols from a theme name or search word.
	 */
	public static String StringFilterByRegEx(String str) {
		// Example: "Blue-Sky!" becomes "BlueSky"; letters, digits and inner spaces stay, and outer
		// spaces are trimmed. str must not be null.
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
		// Only spaces change: "a b c" becomes "a%20b%20c".
		return url.replace(" ", "%20");
	}

	public static boolean getNetworkConnectionStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which counts as not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The kind of network a download runs on */
	public enum NetStatus {
		noNetStatus, wifiNetStatus, mobileNetStatus
	}

	public static NetStatus getCurNetWorkForWifiOrG(Context context) {
		if (!getNetworkConnectionStatus(context)) {
			return NetStatus.noNetStatus;
		}
		// Any connected network that is not Wi-Fi, not only a mobile one, counts as
		// mobileNetStatus.
		return getNetStateWifi(context) ? NetStatus.wifiNetStatus : NetStatus.mobileNetStatus;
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
			// If the package lookup fails, version stays "" and the other fields are still sent.
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		try {
			// URLEncoder turns spaces into "+", so model "A B 2" gives "&model=A+B+2". sdk is a
			// plain number and lang is the default locale's text, such as "en_US", both unencoded.
			// String.valueOf turns a null versionName into "null".
			return "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8") + "&sdk=" + Build.VERSION.SDK_INT
					+ "&ver=" + URLEncoder.encode(String.valueOf(version), "UTF-8") + "&lang=" + Locale.getDefault();
		} catch (java.io.UnsupportedEncodingException e) {
			// Java platforms must support UTF-8, so this branch is not expected to run.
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
		// Plain concatenation with no separator added: homeTag is appended exactly as given, right
		// after the device fields.
		return T_StaticConfig.JALMELIO_PUSH_DATA_URL + mobileInfo + homeTag;
	}

	/**
	 * The full category list ({title, preview, desc, downurl, allurl, cmturl, mtime, count}), or
	 * null when it cannot be had. The readers below return null the same way.
	 */
	public static List<Map<String, String>> getOnlinelist_category(Context context, int tag) {
		// Reads the category document, not the home document. Any Exception, network or JSON
		// alike, is printed and turned into null, so callers must check for null.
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

	/** Empties the album list kept under tag, so that its pages are fetched again from the first. */
	public static void deleteAlbumCache(Context context, String tag) {
		T_Theme_DataSet.getInstance().getAlbumCollection(tag).setPageAlbumThemeItemList(null);
	}

	/** The screen the context's windows show on. */
	public static Display getDisplay(Context context) {
		// Looked up fresh on each call, unlike mDisplay, which keeps what setDisplay stored.
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	/**
	 * The market's process id, stored when MainActivity starts.
	 */
	public static int themeMainPid;

	/** The screen that setDisplay last stored. */
	public static Display mDisplay;

	public static void initSetting(Context context) {
		// Keeps the application context instead of the one passed in, so the static field does not
		// hold an activity. toastAtBottom needs this call to have run first.
		mContext = context.getApplicationContext();
	}

	public static void setDisplay(Activity activity) {
		// Overwrites any earlier value; mDisplay stays null until this runs once.
		mDisplay = activity.getWindowManager().getDefaultDisplay();
	}

	/** Logs the free memory, with the screen and the moment. */
	public static void displayAvailMemory(Context context, String tag, String msg) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// Shifting by 20 divides by 1,048,576 and drops the remainder: 1,610,612,736 bytes are
		// logged as 1536 MB, at info level under tag.
		T_Elog.i(tag, msg + " avail memory " + (info.availMem >> 20) + "MB");
	}

	/** Today, as the day-by-day statistics compare it. */
	public static String getCurrenTimeDate() {
		// Locale.US keeps the digits ASCII whatever the device language, so the same day always
		// gives equal strings. The day follows the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** When the market was last opened: the push service's seven-day reminder counts from it. */
	public static void saveStartAppTime(Context context) {
		// Written to the "ALauncher_settings" file, not the market's own config file.
		context.getSharedPreferences("ALauncher_settings", Context.MODE_PRIVATE).edit().putLong("openapp_newesttime", System.currentTimeMillis()).commit();
	}

	/** Records that the user went to the local themes; the "new" tag on the way there then hides. */
	public static void setHomeToLocalBtnImageTime(Context context) {
		T_JalmeLioConfigHelper.getPreferences(context).edit().putLong("hometolocaltime", System.currentTimeMillis()).commit();
	}

	public static Boolean getHomeToLocalImageVesible(Context context) {
		// True only while no time has been stored; after setHomeToLocalBtnImageTime it stays false
		// while the value is kept.
		return T_JalmeLioConfigHelper.getPreferences(context).getLong("hometolocaltime", 0) == 0;
	}

	/** The network check of the retry taps. */
	public static boolean getNetWorkThemTime(Context context) {
		return getNetworkConnectionStatus(context);
	}

	/** Leaves the market: every screen it has open is finished. */
	public static void exitSystem(Activity activity) {
		// Closes the screens registered with T_ActivityTaskManager, then finishes the given
		// activity too.
		T_ActivityTaskManager.getInstance().closeAllActivity();
		activity.finish();
	}

	/** Leaves the given page. */
	public static void changeMenuPage(Activity activity, int viewId, boolean animate) {
		activity.finish();
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toastAtBottom(String text) {
		// Relies on mContext from initSetting. The toast sits at the bottom edge with no offset.
		Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
	}

	/** Escapes % and _ and drops spaces in a search word. */
	public static String strFilter(String str) {
		// Example: "50% off_x" becomes "50\%off\_x": first % and _ are escaped, then the space is
		// removed.
		return str.replace("%", "\\%").replace("_", "\\_").replace(" ", "");
	}

	/** Creates the QQ sign-in client that Login uses, once. */
	public static void initQqLoginInfo(Context context) {
		// Only while the field is null, so later calls reuse the first client.
		if (MainActivity.mTencent == null) {
			MainActivity.mTencent = Tencent.createInstance(context.getPackageName(), context.getApplicationContext());
		}
	}

	public static Bitmap getSDCardImg(String path) {
		// BitmapFactory.decodeFile gives null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * The user's avatar from the server, saved as <sdcard>/jalmelio/picture/moxiuheader<id>.jpg;
	 * null when it cannot be had.
	 */
	public static Bitmap getUserHeadPic(Context context, String url, int userId) {
		// fetchUserIcon gets the user id as text; a null drawable becomes a null bitmap.
		BitmapDrawable photo = T_AsyncImageLoader.fetchUserIcon(url, String.valueOf(userId));
		return photo == null ? null : photo.getBitmap();
	}

	/** The theme files in the theme folder (.mx and .apk), or null when there is no folder. */
	public static File[] getFilterJalmelioTheme() {
		// Accepts .apk files besides .mx.
		return listThemeFiles(".apk");
	}

	/** The .mx theme files in the theme folder, or null when there is no folder. */
	public static File[] getFilterJalmelioThemeByZip() {
		// A null extension leaves .mx files only.
		return listThemeFiles(null);
	}

	private static File[] listThemeFiles(final String otherExtension) {
		return new File(T_StaticConfig.JALMELIO_FOLDER_THEME).listFiles(new FileFilter() {
			public boolean accept(File f) {
				// Lowercasing with Locale.US lets ".MX" and ".Apk" match on any device language.
				String name = f.getName().toLowerCase(Locale.US);
				// Directories are left out even when their names match. listFiles gives null when
				// the folder is missing or is not a directory.
				return f.isFile() && (name.endsWith(".mx") || otherExtension != null && name.endsWith(otherExtension));
			}
		});
	}

	/** Newest first. */
	public static File[] sort(File[] files) {
		if (files != null) {
			// Sorts the array in place and returns that same array; null passes through.
			Arrays.sort(files, new Comparator<File>() {
				public int compare(File a, File b) {
					// The arguments are swapped for newest first: files modified at 100 and at 200
					// come out with 200 first.
					return Long.compare(b.lastModified(), a.lastModified());
				}
			});
		}
		return files;
	}

	public static int localThemeNum(List<T_LocalThemeItem> list) {
		// A null list counts as 0 themes.
		return list == null ? 0 : list.size();
	}

	/**
	 * The download units, in progress or waiting (the download manager's own list).
	 */
	public static List<T_DownloadUnit> getDownloadingList() {
		return T_DownManager.getInstance().getDownloadingList();
	}

	public static String getCurrenTime() {
		// Default locale and a 24-hour clock; applyThemeNew stores this as the apply time.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Whether the market's start logo shows (1) the next time it starts.
	 */
	public static void setStartMainLogoBySetShow(Context context, int show) {
		T_JalmeLioConfigHelper.getPreferences(context).edit().putInt("start_main_logo_show", show).commit();
	}

	public static void showDownSuccessNotification(Context context, String themeName) {
		// setAutoCancel removes the notice when it is tapped.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle(context.getString(R.string.t_market_download_success_dip, themeName))
				.setAutoCancel(true).getNotification();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(String.valueOf(themeName).hashCode(), notification);
	}

	/**
	 * The applied theme as the market records it: theme_package, current_theme_path,
	 * current_theme_applytime, current_theme_apply.
	 */
	public static SharedPreferences getThemeConfig(Context context) {
		// A separate file from T_JalmeLioConfigHelper's preferences.
		return context.getSharedPreferences("jalmelio_theme_config", Context.MODE_PRIVATE);
	}

	/**
	 * Applies a local theme; package "none" brings back the launcher's own look. The market records
	 * it, CopyThemeToLauncherCache copies its icons and label colour into the launcher's cache
	 * (and "ALauncher_settings"), and the wallpaper becomes the theme's drawable "wallpaper" (for
	 * "none" the system's default). Runs on a worker thread; the handler gets what=2 when it is
	 * done. Every caller passes goHome false, and it is not read.
	 */
	public static void applyThemeNew(Activity activity, T_LocalThemeItem theme, Handler handler, boolean goHome) {
		String packageName = theme.getThemePackageName();
		String path = theme.getThemeAbultePath();
		// Only the exact lowercase "none" selects the launcher's own look.
		boolean none = "none".equals(packageName);
		try {
			// Copied first: if this throws, nothing is recorded and the wallpaper is left as it
			// was.
			CopyThemeToLauncherCache.copyThemeToLauncherCache(activity, packageName, path);
			// current_theme_apply is false for "none" and true for any other package.
			getThemeConfig(activity).edit().putString("theme_package", packageName)
					.putString("current_theme_path", path).putString("current_theme_applytime", getCurrenTime())
					.putBoolean("current_theme_apply", !none).commit();
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
			if (none) {
				wallpaperManager.clear();
			} else {
				// Resources come from the installed package when there is one, else from the APK
				// file at path.
				Resources res = T_ActivityMarket_Theme_Util.checkApkInstall(activity, packageName)
						? T_ActivityMarket_Theme_Util.getinstallAPKResources(activity, packageName)
						: T_ActivityMarket_Theme_Util.getUninstallAPKResources(activity, path);
				Bitmap wallpaper = T_ActivityMarket_Theme_Util.getWallpaper(res, packageName);
				// When no wallpaper comes back, the current wallpaper stays.
				if (wallpaper != null) {
					wallpaperManager.setBitmap(wallpaper);
				}
			}
		} catch (Exception e) {
			// A failure is only printed; the caller is not told.
			e.printStackTrace();
		}
		// Sent after success and failure alike, so what=2 means only that the attempt has ended.
		handler.sendEmptyMessage(2);
	}

	/**
	 * The home document's digest category at index tag, {name, tag, dataurl} with dataurl also
	 * under "url"; empty when it cannot be had.
	 */
	public static Map<String, String> getOnlinelist_Digestcategory(Context context, int tag) {
		// Never null: a failed read leaves this map empty.
		Map<String, String> category = new HashMap<String, String>();
		try {
			// A tag past the end of the list, or a null list, throws before anything is copied, so
			// the map stays empty. Copying into a new map keeps the added "url" out of the parsed
			// list's own map.
			category.putAll(T_JsonUtils.getDigestByJson(context, T_StaticConfig.JALMELIO_ONLINE_MAIN_URL).get(tag));
			// "url" repeats "dataurl", and is null when the entry has no dataurl.
			category.put("url", category.get("dataurl"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return category;
	}

	/**
	 * The code of a user request's answer ({"code":200,"data":…} or {"code":N,"message":…}); -1
	 * when the answer is not such JSON.
	 */
	public static int getLoginStatusByJson(String json) {
		try {
			// Example: {"code":200,"data":{}} gives 200; text that is not JSON, or JSON without
			// "code", throws JSONException and gives -1.
			return new JSONObject(json).getInt("code");
		} catch (JSONException e) {
			return -1;
		}
	}

	/** The server's text of a refused request; "" when it gave none. */
	public static String getFailMessageByJson(String json) {
		try {
			// optString gives "" when "message" is missing, the same as the catch gives for text
			// that is not JSON.
			return new JSONObject(json).optString("message");
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * Empties the theme list kept in T_Theme_DataSet under cacheKey, so that the next visit of that
	 * list starts again from its first page.
	 */
	public static void deleteCateSingerCache(Context context, String cacheKey) {
		// The group is set to null rather than emptied entry by entry.
		T_Theme_DataSet.getInstance().getThemeCollection(cacheKey).setThemeGroup(null);
	}

	/** A creation time (epoch ms) as yyyy-MM-dd, as the topic list shows it; also the day key of the local list. */
	public static String getSpecialTimeToForm(long time) {
		return T_HomeSpecilListViewAdapter.getSpecialTimeToForm(time);
	}

	/** Records that the market was opened (1) from a topic notice. */
	public static void saveAppIsOpen(Context context, int open) {
		T_JalmeLioConfigHelper.getPreferences(context).edit().putInt("app_is_open", open).commit();
	}
}
