/*
 * Shows the detail screen for one locally stored theme and lets the user preview, apply or delete
 * it. The theme is found in one of three ways: from an installed package name, from a theme file
 * path passed in the intent when iscoming equals hezuotiaozhuan, or by matching packagename
 * against ForeignMainActivity.mainlocalthemeitemList. localClickAndSelect builds the layout and
 * calls getGalleryView, which loads the preview drawables into a Gallery with one indicator dot
 * per image; tapping a preview hands the list to LocalFullScreen through the static resIdsCreen.
 * Apply runs on a worker thread and reports back through GetHandler. Delete removes files and may
 * start the system uninstaller, whose result onActivityResult handles. localTheme is static, so
 * the static applyTheme shares it and it outlives each instance.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.config.T_JalmeLioConfigHelper;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.services.T_HomeInfo;
import com.jalmelio.launcher.manager.util.T_ActivityMarket_Theme_Util;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_LoadLocalTheme;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Description:主题详情页(本地)
 * 
 * 
 */
public class LocalDetail extends Activity {
	private static final String LOG_TAG = "ActivityMarket_Theme_Detail";
	/**
	 * Set by onCreate, onNewIntent or the list scan in localClickAndSelect, and read by the static
	 * applyTheme for the theme name and toast text, so it must be set before applyTheme runs.
	 */
	private static T_LocalThemeItem localTheme;
	private static final int JALMELIO_DELAY_TIME = 100;
	private static final int JALMELIO_THEME_DELETE_SUCCESS = 1;
	/**
	 * While this is true, dispatchTouchEvent drops every touch; applyTheme sets it back to false
	 * on every exit path.
	 */
	public static Boolean isApplying = false;
	private Button deleteImg;
	private Button localNextImageView;
	private Button localPreImageView;
	private LinearLayout theme_applyBtn;
	private ImageView theme_delete;
	private Button local_btn_back;
	private TextView applyText;
	private TextView deleteText;
	private TextView localThemeTitle;
	private ImageView applyImg = null;
	
	//名称
	private List<String> names = new ArrayList<String>();
	//标签
	private List<String> labels = new ArrayList<String>();
	private Gallery gallery;
	private List<T_LocalThemeItem> localthemelist;

	/**
	 * Carries the preview drawables to LocalFullScreen, which reads them through getResIdsCreen,
	 * because the drawables are not put into the intent bundle.
	 */
	private static List<Drawable> resIdsCreen = null;

	/**
	 * Holds the iscoming extra; only the value hezuotiaozhuan changes behaviour here, switching to
	 * a lookup by package or path and making back and delete return to Local.
	 */
	private int isComeFrom = 0;
	//主页传入位置 
	private int position = 0;
	// 传递主题图片
	List<Drawable> previewDrawables = new ArrayList<Drawable>();
	// 进度条
	LinearLayout loadLayout;

	// 该参数需要从本地详情传过来,删除时需要该参数
	private String packageName = "";
	//zip路径
	private String apkPath = "";
	private T_HomeInfo homeinfo = null;
	//获取海报装载类
	private ImageAdapter imageAdapter = null;
	private LinearLayout linearLayout = null;

	public static final int local_tiaozhuan = 4099;

	public static final int BROADCASTLOCAL = 2000;

	public static final int hezuotiaozhuan_noinstall = 4098;
	public static final int hezuotiaozhuan = 4097;
	
	/**
	 * GetHandler acts only on MESSAGE_NEWSTOP_GET; MESSAGE_NEWSTART_GET reaches its default branch
	 * and does nothing.
	 */
	public static final int MESSAGE_NEWSTART_GET = 1;
	public static final int MESSAGE_NEWSTOP_GET = 2;
	
	/**
	 * Created while the activity is being constructed on the main thread, so messages posted from
	 * the apply thread are handled on the UI thread, where views may be touched.
	 */
	private GetHandler mGetHandler = new GetHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle aBundle = getIntent().getExtras();
		// 判断是否从金山周首联动忠进来
		isComeFrom = aBundle.getInt("iscoming");

		if (isComeFrom == hezuotiaozhuan) {
			MobclickAgent.onEvent(this, "jinshanzhoushoutolocal");

			// Without mounted external storage the activity finishes before any content view is
			// set.
			if (!Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				finish();
			} else {

				try {
					packageName = aBundle.getString("packagename");// 传递过来的该包名主题是安装好的
					// 如果包名不为空，且长度大于1
					if (packageName != null && !"".equals(packageName)
							&& packageName.length() > 1) {
						localTheme = T_ActivityMarket_Theme_Util
								.getInstallThemeByPackageName(
										LocalDetail.this, packageName);
						localClickAndSelect();

					} else {

						String ttapkPath = aBundle.getString("apkpath");
						// getThemePathByZip may move the file into the theme folder, and it
						// returns the target path whether or not the move happened.
						apkPath = getThemePathByZip(ttapkPath);
						localTheme = T_ActivityMarket_Theme_Util
								.getUnslocalthemeitem(LocalDetail.this,
										apkPath);
						localClickAndSelect();
					}

				} catch (Exception e) {

				}

			}
		} else {
			// position is only forwarded to LocalFullScreen, while packagename selects the theme
			// from the shared list.
			position = aBundle.getInt("position");
			packageName = aBundle.getString("packagename");
			localClickAndSelect();
		}

		// Registers this instance with T_ActivityTaskManager under the key localdetail.
		T_ActivityTaskManager.getInstance().putActivity("localdetail",
				LocalDetail.this);
	}

	/**
	 * 本地详情：初始化界面及按钮点击
	 */
	private void localClickAndSelect() {
		// Also called from onNewIntent, so it sets the content view again and rebinds every view
		// and listener each time.
		setContentView(R.layout.t_market_localtheme_detail);

		gallery = (Gallery) findViewById(R.id.theme_gallery);

		deleteImg = (Button) findViewById(R.id.localtheme_itemdelete_img);
		local_btn_back = (Button) findViewById(R.id.localtheme_backbtn);

		applyImg = (ImageView) findViewById(R.id.localtheme_itemapply_img);

		localThemeTitle = (TextView) this.findViewById(R.id.theme_title);

		local_btn_back.setOnClickListener(viewOnClicklistener);
		deleteImg.setOnClickListener(viewOnClicklistener);
		applyImg.setOnClickListener(viewOnClicklistener);

		if (isComeFrom == hezuotiaozhuan) {

			if (localTheme != null) {
				localThemeTitle.setText(localTheme
						.getThemeName());
				// The theme's own package name replaces whatever came in the intent, so later
				// deletion and uninstall use it.
				packageName = localTheme.getThemePackageName();
				//创建海报以及进行点击进入全屏操作
				getGalleryView();

			} else {
				Toast.makeText(LocalDetail.this, "", Toast.LENGTH_LONG)
						.show();
			}

		} else {

			// Scans the whole list without breaking, so the last entry with a matching package
			// wins; if none matches, localTheme keeps whatever the static field already held.
			List<T_LocalThemeItem> locallists = ForeignMainActivity.mainlocalthemeitemList;
			if (locallists != null && locallists.size() > 0) {
				int count = locallists.size();

				for (int i = 0; i < count; i++) {
					T_LocalThemeItem item = locallists.get(i);
					if (packageName.equals(item.getThemePackageName())) {
						localTheme = item;
					}
				}
			}
			if (localTheme != null) {
				if (localTheme.getThemeName() == null) {
					localThemeTitle.setText("");
				} else {
					localThemeTitle.setText(localTheme.getThemeName());
					
				getLastModifiedTime(localTheme.getThemeAbultePath());
			}
			
				getGalleryView();
			} else {
				Toast.makeText(LocalDetail.this, "", Toast.LENGTH_LONG)
						.show();
			}
		}

		// Hides delete for the com.jalmelio.home theme; the try absorbs a null package name from
		// the theme item.
		try {
			if (localTheme != null
					&& localTheme.getThemePackageName()
							.equals("com.jalmelio.home")) {
				deleteImg.setVisibility(View.GONE);
			} else {
				deleteImg.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 获取文件最后修改日期
	 */
	private String getLastModifiedTime(String path) {
		// File.lastModified returns 0 for a missing file, so such a path formats as the epoch date
		// in the device time zone; a null path returns an empty string.
		String timeStr = "";

		if(path != null){
			File mFile  = new File(path);
			long mTime = mFile.lastModified(); 
			Date mDate = new Date(mTime ); 
			SimpleDateFormat dateformat = new SimpleDateFormat(
			"yyyy年MM月dd日".toString());
			timeStr = dateformat.format(mDate);

		}
		return timeStr;
	}

	// 获取当前日期
	private String todayDateStr() {
		// Uses the same pattern as getLastModifiedTime: a four-digit year, then a two-digit month
		// and day, each followed by its Chinese unit character.
		Date mDate = new Date(System.currentTimeMillis());
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy年MM月dd日".toString());
		String timeStr = dateformat.format(mDate);
		return timeStr;
	}

	private String distinguishThemeByTa(String tag) {
		String homePackageName = "";

		// Integer.valueOf throws NumberFormatException for a non-numeric tag; only tag 6 maps to a
		// package, and every other number returns an empty string.
		int intag = Integer.valueOf(tag);
		switch (intag) {

		case 6:
			homePackageName = "com.android.adwlauncher";
			break;
		}

		return homePackageName;
	}
	
	/**
	 * 获取海报资源 以及进行点击功能操作
	 */
	private void getGalleryView() {
		// Refreshes packageName and apkPath from the theme so that the full-screen bundle built in
		// the click listener carries current values.
		if (localTheme != null) {
			packageName = localTheme.getThemePackageName();
			apkPath = localTheme.getThemeAbultePath();
		}
		// Must be assigned before ImageAdapter is created, because the adapter reads the
		// previewDrawables field directly for its count and views.
		previewDrawables = getThemePreDrawable();

		imageAdapter = new ImageAdapter(this);
		gallery.setAdapter(imageAdapter);
		//海报选择监听
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
					int position, long id) {

				// Assumes the indicator has one ImageView child per adapter item, which the loop
				// at the end of getGalleryView guarantees.
				LinearLayout oLayout = (LinearLayout) findViewById(R.id.indicator);

				for (int i = 0; i < gallery.getAdapter().getCount(); i++) {
					ImageView oView = (ImageView) oLayout.getChildAt(i);
					// The padding is applied only here, so the dots have no padding until the
					// first selection event. The selected index gets t_market_banner_no_focus and
					// all others get t_market_banner_yes_focus.
					oView.setPadding(20, 14, 0, 0);
					oView
							.setImageResource(position == i ? R.drawable.t_market_banner_no_focus
									: R.drawable.t_market_banner_yes_focus);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		//海报点击功能
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int imagePosition,
					long id) {
				// Stores the list in the static field before the start, since LocalFullScreen
				// fetches it through getResIdsCreen instead of from the intent.
				LocalDetail.this.setResIdsCreen(previewDrawables);
				Intent intent = new Intent();
				intent.setClass(LocalDetail.this, LocalFullScreen.class);
				Bundle mBundle = new Bundle();
				if (packageName != null) {
					mBundle.putString("PN", packageName);
				}
				if (apkPath != null) {
					mBundle.putString("PATH", apkPath);
				}
				mBundle.putInt("FROM", isComeFrom);
				// position here is the activity's field, the list position from the launching
				// intent, while imagePosition is the tapped preview.
				mBundle.putInt("position", position);
				mBundle.putInt("imageposition", imagePosition);
				// putParcelable requires T_LocalThemeItem to be Parcelable; the whole item is
				// passed so the full-screen page can act on it.
				mBundle.putParcelable("themeinfo", localTheme);
				intent.putExtras(mBundle);
				startActivity(intent);

			}
		});

		//点选海报对应的小点
		LinearLayout oLayout = (LinearLayout) findViewById(R.id.indicator);
		// Clears old dots so that repeated calls from onNewIntent do not stack duplicates.
		oLayout.removeAllViews();
		for (int i = 0; i < gallery.getAdapter().getCount(); i++) {
			ImageView oView = new ImageView(this);
			oView
					.setImageResource(R.drawable.t_market_banner_yes_focus);
			oLayout.addView(oView);

		}

	}

	/**
	 * Installed themes load previews from the package's resources by name; others load them from
	 * the theme file at its absolute path. It dereferences localTheme, so callers check it for
	 * null first.
	 */
	private List<Drawable> getThemePreDrawable() {
		List<Drawable> localDetailDrawable = null;
		String themePackageName = localTheme.getThemePackageName();
		T_Elog.d("jalmelio", "pageName = " + themePackageName + ", name = "
				+ localTheme.getThemeName());
		if (T_ActivityMarket_Theme_Util.checkApkInstall(LocalDetail.this,
				themePackageName)) { // 安装
			localDetailDrawable = T_ActivityMarket_Theme_Util.getInsDrawableList(LocalDetail.this,localTheme.getThemePackageName());
		} else { // 未安装
			localDetailDrawable = T_ActivityMarket_Theme_Util.getUnsDrawableList(
					LocalDetail.this, localTheme.getThemeAbultePath());
		}

		return localDetailDrawable;
	}

	public static List<Drawable> getResIdsCreen() {
		return resIdsCreen;
	}

	/**
	 * An instance method that writes the static field, so the last caller's list is the one every
	 * reader sees.
	 */
	public void setResIdsCreen(List<Drawable> resIdsCreen) {
		LocalDetail.resIdsCreen = resIdsCreen;
	}

	/**
	 * Saves the chosen theme to the jalmelio_theme_config preferences, resolves the theme's
	 * Resources from the installed package or the file, starts the home activity described by
	 * homeinfo, then sets the theme's wallpaper drawable if it has one. context must be an
	 * Activity, because it is cast to hide the progress indicator.
	 */
	public static void applyTheme(final Context context, final String packagename,
			final String path, final LinearLayout layout, T_HomeInfo homeinfo) {
		
		Drawable bm_wallpaper = null;
		SharedPreferences settings = null;

		String mThemeName = localTheme.getThemeName();
		String currentTime = T_StaticMethod.getCurrenTime();
		String currentApplyHomePackageName = homeinfo.getPackageName();
		
		try {
			settings = context.getSharedPreferences(
					"jalmelio_theme_config", Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// For com.jalmelio.launcher.manager, persistence and the wallpaper change are skipped,
			// but the layout is still hidden and the toast shown.
			if (!packagename.equals("com.jalmelio.launcher.manager")) {
				settings.edit().putString("theme_package", packagename).putString("current_theme_path", path)
				.putString("current_theme_applytime",currentTime).putString("current_theme_applyHomePackagename",currentApplyHomePackageName).putBoolean("current_theme_apply", true).commit();
			
				Resources res;

				if (!T_ActivityMarket_Theme_Util.checkApkInstall(context,packagename)) {
					res = T_ActivityMarket_Theme_Util.getUninstallAPKResources(context,path);
				} else {
					res = T_ActivityMarket_Theme_Util.getinstallAPKResources(context,packagename);
				}
				closeActivity(context, homeinfo);

				// getIdentifier returns 0 when the theme has no drawable named wallpaper, and then
				// the current wallpaper stays as it is.
				int wallId = res.getIdentifier("wallpaper", "drawable",
						packagename);

				if (wallId != 0) {
					bm_wallpaper = T_ActivityMarket_Theme_Util.loadDrawable(res, wallId);
				}

				if (bm_wallpaper != null) {
					WallpaperManager wpm = (WallpaperManager) context
							.getSystemService(Context.WALLPAPER_SERVICE);
					// The cast assumes the wallpaper is a BitmapDrawable; any other type throws
					// ClassCastException, and the outer catch handles it.
					wpm.setBitmap(((BitmapDrawable) bm_wallpaper).getBitmap());
				}
			}

			// layout must be non-null; if anything earlier threw, this and the toast are skipped
			// and only isApplying is reset.
			layout.setVisibility(View.GONE);
			((Activity) context).setProgressBarIndeterminateVisibility(false);
			isApplying = false;

			Toast.makeText(context,
					new StringBuilder().append(localTheme.getThemeName())
							.toString(), Toast.LENGTH_SHORT).show();
		} catch (Exception exp) {
			exp.printStackTrace();
			isApplying = false;
		}
		isApplying = false;
	}

	/**
	 * Returns null when the package cannot be found, because the exception is caught.
	 */
	private Resources getinstallAPKResources(String pkname) {
		Resources resources = null;
		try {
			resources = getPackageManager().getResourcesForApplication(pkname);
		} catch (Exception e) {

		}

		return resources;
	}

	@Override
	protected void onDestroy() {
		// resIdsCreen may reference this same list, so clearing it here also empties what
		// LocalFullScreen reads through getResIdsCreen.
		super.onDestroy();

		names.clear();
		labels.clear();
		previewDrawables.clear();
		names = null;
		labels = null;
		previewDrawables = null;
	}

	public static void closeActivity(Context context, T_HomeInfo homeinfo) {
		SharedPreferences settings = null;
		try {
			settings = context.getSharedPreferences(
					"jalmelio_theme_config", Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// homeinfo must be non-null; its package and class name identify the home activity to
		// launch.
		String currentpn = homeinfo.getPackageName();
		String currentan = homeinfo.getName();

		ActivityManager systemService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String str = null;
		if (str == null) {
			Toast.makeText(context, "", Toast.LENGTH_LONG).show();
		} else {
			// 通过包名启动一个activity
			Intent intent = new Intent();
			try {
				ComponentName cn = new ComponentName(currentpn, currentan);
				PackageManager pm = context.getPackageManager();
				// getActivityInfo throws NameNotFoundException when that component does not exist,
				// and the intent is then left without a component.
				ActivityInfo info = pm.getActivityInfo(cn, 0);

				if (info != null) {
					intent.setComponent(cn);
				}

			} catch (PackageManager.NameNotFoundException ne) {

			}

			// FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false drops the event during an apply; otherwise the event always reports as
		// consumed, whatever super returns.
		if (isApplying) {
			return false;
		} else {
			super.dispatchTouchEvent(ev);
			return true;
		}
	}

	// 删除 theme
	public void deleteThemeByPackagename(Context context,
			final T_LocalThemeItem theme) {

		SharedPreferences settings = context.getSharedPreferences(
				"jalmelio_theme_config", Context.MODE_PRIVATE);
		// Deleting the theme recorded as current clears current_theme_apply, so it is no longer
		// marked as applied.
		if (theme.getThemePackageName().equals(settings.getString("theme_package", ""))) {
			settings.edit().putBoolean("current_theme_apply", false).commit();
		}

		// getHaveapkinstall selects one of three paths: haveintall deletes the files and then
		// uninstalls, havenointall asks for confirmation and deletes the files only, and
		// onlyinstall only uninstalls.
		if (theme.getHaveapkinstall() == "haveintall") {
			deleteThemeFiles(theme);
			T_Elog.i("jalmelio", "11==================" + theme.getThemePackageName());
			uninstallApk(theme.getThemePackageName());
		} else if (theme.getHaveapkinstall() == "havenointall") {

			new AlertDialog.Builder(LocalDetail.this)
					.setTitle(R.string.t_market_localtheme_delete)
					.setMessage(R.string.t_market_localtheme_delete_dip)
					.setPositiveButton(R.string.t_market_menu_dialog_OK,
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									// In the hezuotiaozhuan flow it returns to Local; otherwise it
									// drops the item from the shared list and refreshes Local's
									// adapter before this screen closes.
									if (isComeFrom == hezuotiaozhuan) {
										deleteThemeFiles(theme);
										jinShanHeZuoTiaoZhuan();
									} else {
										deleteThemeFiles(theme);
										ForeignMainActivity.mainlocalthemeitemList
												.remove(theme);
										Local.refreshAdapter();
									}
									finish();

								}
							})
					.setNegativeButton(R.string.t_market_menu_dialog_Cancel,
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();

		} else if (theme.getHaveapkinstall() == "onlyinstall") {
			uninstallApk(theme.getThemePackageName());
		}

	}

	/**
	 * Deletes the theme file and its preview image, named after the package with a .jpg suffix in
	 * JALMELIO_FOLDER_THEME_PIC; a missing file is skipped and the delete results are not checked.
	 */
	public void deleteThemeFiles(T_LocalThemeItem theme) {
		File file = new File(theme.getThemeAbultePath());
		if (file.exists()) {
			file.delete();
		}

		File image = new File(T_StaticConfig.JALMELIO_FOLDER_THEME_PIC
				+ theme.getThemePackageName() + ".jpg");
		if (image.exists()) {
			image.delete();
		}
	}

	private void uninstallApk(String packageName) {
		// 记录待卸载的包名，返回时用于判断卸载结果
		T_JalmeLioConfigHelper.setInstallToUninstall(LocalDetail.this, packageName);

		try {
			// An ACTION_DELETE intent with a package: URI opens the system uninstall prompt;
			// request code 1 is the one onActivityResult matches.
			Uri packageURI = Uri.parse("package:"+ packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,packageURI);
			
			Bundle mBundle = new Bundle();
			mBundle.putString("packagename", packageName);
			uninstallIntent.putExtras(mBundle);
			
			startActivityForResult(uninstallIntent, 1);

		} catch (ActivityNotFoundException exp) {
			exp.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		// The package name comes from this activity's launching extras, and the one saved by
		// uninstallApk is used only when those lack it.
		Bundle bundle = getIntent().getExtras();
		String packageName = "";
		try {
			packageName = bundle.getString("packagename");
		} catch (Exception e) {
		}
		if (packageName == null || packageName.equals("")) {
			packageName = T_JalmeLioConfigHelper
					.getInstallToUninstall(this);
		}
		if (requestCode == 1) {
			// The outcome is judged by calling checkApkInstall again rather than by the result
			// code, so an uninstall that really happened shows up as the package being absent.
			if (resultCode == Activity.RESULT_CANCELED) {
				if (!T_ActivityMarket_Theme_Util.checkApkInstall(LocalDetail.this,packageName)) {

					if (isComeFrom == hezuotiaozhuan) {
						jinShanHeZuoTiaoZhuan();
						finish();
					} else {
						if (T_ActivityMarket_Theme_Util.checkApkInstall(
								LocalDetail.this, packageName)) {

						} else {
							Iterator<T_LocalThemeItem> iterator = ForeignMainActivity.mainlocalthemeitemList
									.iterator();
							while (iterator.hasNext()) {
								T_LocalThemeItem moxiutheme = iterator.next();
								// Removes through the list and breaks at once, so the iterator is
								// never advanced after the change and no
								// ConcurrentModificationException occurs.
								if (moxiutheme.getThemePackageName().equals(packageName)) {
									ForeignMainActivity.mainlocalthemeitemList.remove(moxiutheme);
									break;
								}
							}
						}
						Local.refreshAdapter();
						finish();

					}

				}

			}

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Shows the loading layout, then runs T_StaticMethod.applyThemeNew off the UI thread with
	 * mGetHandler, whose MESSAGE_NEWSTOP_GET hides the layout again.
	 */
	public void applyThemeByTheme() {
		loadLayout = (LinearLayout) findViewById(R.id.loading_layout);
		if (loadLayout != null) {
			loadLayout.setVisibility(View.VISIBLE);
		}

		if (localTheme != null) {
			T_Elog.d("Apply", "moxiutheme!!!=== null");
			new Thread() {
				public void run() {
					try {
						T_StaticMethod.applyThemeNew(LocalDetail.this,
								LocalDetail.localTheme,
								mGetHandler,
								false);
					} catch (Exception e) {

					}
				}
			}.start();

		} else {
			Toast.makeText(LocalDetail.this,
					getString(R.string.t_market_localtheme_applyfail),
					2000).show();

		}

	}

	// 监听应用、删除按钮
	private View.OnClickListener viewOnClicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			// 返回
			case R.id.localtheme_backbtn:
				jinShanHeZuoTiaoZhuan();
				finish();
				break;
			// 删除
			case R.id.localtheme_itemdelete_img:
				// A theme whose package is com.jalmelio.launcher only gets a toast; every other
				// theme goes on to deleteThemeByPackagename.
				if (localTheme.getThemePackageName().equals(
						"com.jalmelio.launcher")) {// 防止默认主题被删除
					Toast.makeText(
							LocalDetail.this,
							getString(R.string.t_market_shop_default_theme_name_dip),
							2000).show();
				} else {
					deleteThemeByPackagename(LocalDetail.this,
							localTheme);
				}

				break;
			// 应用
			case R.id.localtheme_itemapply_img:
				applyThemeByTheme();
				break;
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed: in the hezuotiaozhuan flow it first opens Local, and
		// then this screen finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			jinShanHeZuoTiaoZhuan();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Bundle aBundle = intent.getExtras();
		// 判断是否从金山周首联动忠进来
		isComeFrom = aBundle.getInt("iscoming");
		if (isComeFrom == hezuotiaozhuan) {
			MobclickAgent.onEvent(this, "jinshanzhoushoutolocal");
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				String zipPath = aBundle.getString("apkpath");
				String themePath = getThemePathByZip(zipPath);
				localTheme = T_ActivityMarket_Theme_Util.getUnslocalthemeitem(LocalDetail.this, themePath);
				localClickAndSelect();
			}
		}
	}

	/**
	 * Acts only in the hezuotiaozhuan flow, opening Local with from set to hezuotiaozhuan; every
	 * caller finishes this activity afterwards.
	 */
	private void jinShanHeZuoTiaoZhuan() {
		if (isComeFrom == hezuotiaozhuan) {

			Intent intent = new Intent();
			intent.setClass(LocalDetail.this, Local.class);
			Bundle cBundle = new Bundle();
			cBundle.putInt("from", hezuotiaozhuan);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtras(cBundle);
			startActivity(intent);
		}
	}

	/**
	 * The target is JALMELIO_FOLDER_THEME plus the name getNameNoFamatApk derives from the source
	 * file name, plus .mx. The file is moved only when it exists and lies outside the app's data
	 * directory.
	 */
	private String getThemePathByZip(String myapkpath) {
		File themefile = new File(myapkpath);
		String newFilePath = T_StaticConfig.JALMELIO_FOLDER_THEME + T_LoadLocalTheme.getNameNoFamatApk(themefile.getName())
				+ ".mx";

		File newFile = new File(newFilePath);
		if (themefile.exists() && !isInsideAppData(themefile)) {
			Boolean.valueOf(themefile.renameTo(newFile));
		}
		return newFilePath;
	}

	/**
	 * Compares canonical paths, so symlinks and .. segments are resolved first. The appended
	 * separator keeps a sibling such as /data/data/pkgx from matching a data directory of
	 * /data/data/pkg. An IOException counts as inside, so no rename happens.
	 */
	private boolean isInsideAppData(File file) {
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}
	
	
	private class GetHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
		
			case MESSAGE_NEWSTOP_GET:
				if(loadLayout!=null)
				{
					try{
					
						loadLayout.setVisibility(View.GONE);
					}
					catch(Exception e){
						
					}
				
				}
				LocalDetail.this.setProgressBarIndeterminateVisibility(false);
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Serves the outer previewDrawables list; item and id are simply the position.
	 */
	public class ImageAdapter extends BaseAdapter {
		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return previewDrawables.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * For each item to show in the gallery, the program uses a image view
		 * and sets the image resource to the drawable which is referred by the
		 * item. Then, the program uses the image view as the result.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView != null)
				return convertView;
			else {
				
				// Inflated with no parent, so the Gallery supplies the layout params when it adds
				// the view.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.t_market_local_detail_img_layout, null);
				ImageView image = (ImageView) convertView.findViewById(R.id.imgTheme);

				int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 255, mContext.getResources().getDisplayMetrics());
				int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 396, mContext.getResources().getDisplayMetrics());
				
				// An OutOfMemoryError while setting a large preview is caught, so that slot stays
				// blank instead of crashing the screen.
				try {
					image.setImageDrawable(previewDrawables.get(position));
				} catch (OutOfMemoryError oe) {
				} catch (Exception e) {

				}

				return (convertView);
			}
		}

		int mGalleryItemBackground;
		private Context mContext;
	}

}
