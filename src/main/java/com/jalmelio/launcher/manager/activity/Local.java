/*
 * Shows the themes stored on the device in a list grouped by the day each theme file was last
 * modified, with any running downloads in a header above it. The theme list lives in
 * ForeignMainActivity.mainlocalthemeitemList. A background Runnable rescans the theme folder,
 * rebuilds that list and posts a message to upDateThemeHandler; this happens on every external
 * entry, and on a normal start only when the list is empty. Static methods sort the shared list in
 * place and refill mTimeList (ordered day keys) and themeCache (day key to items), which the
 * adapter reads. The "from" extra chooses between the normal screen and an external entry whose
 * back action reopens ForeignMainActivity, and a broadcast receiver reruns the grouping when the
 * shared list changes.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.adapter.T_DownLoadAdatper;
import com.jalmelio.launcher.manager.adapter.T_LocalListViewAdapter;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.model.download.T_DownloadUnit;
import com.jalmelio.launcher.manager.util.T_ActivityMarket_Theme_Util;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_ImportApkMathod;
import com.jalmelio.launcher.manager.util.T_LoadLocalTheme;
import com.jalmelio.launcher.manager.util.T_TimerGetDown;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class Local extends Activity {

	/************************************************************
	 * private attribute Area
	 ************************************************************/
	private FrameLayout ManageThemeMainBody = null;
	/**
	 * Wait layout holding the progress bar and status text; it is hidden once there is something
	 * to show in the list.
	 */
	private LinearLayout ManageThemeMainBodyLoading = null;
	/**
	 * Container inside the list header where addDownloadingView places one row per running
	 * download.
	 */
	private LinearLayout ManageThemeMainBodyDownTasks = null;
	private ListView localThemeListView = null;
	private ListView localDownListView = null;
	/**
	 * Start index of each day group, filled only by loadlocalListByTimeSort; it is cleared and set
	 * to null in onDestroy.
	 */
	private List<Integer> mPosList = new ArrayList<Integer>();
	private String currentTimeStr = "";

	/**
	 * Static so that refreshAdapter and the receivers can update the list without an instance; it
	 * is replaced each time NewViewDealTheme runs.
	 */
	public static T_LocalListViewAdapter listviewadapter = null;
	public static T_DownLoadAdatper downloadAdapter;
	/**
	 * Tag handed to T_LocalListViewAdapter when the list adapter is built.
	 */
	public final static int localAdapterTag = 1000;
	/**
	 * Message codes for upDateThemeHandler: one for the normal screen, and success and failure for
	 * the external entry.
	 */
	public final static int commmen_loadtheme_success = 1;
	public final static int waijie_loadtheme_success = 2;
	public final static int waijie_loadtheme_fail = 3;	
	/**
	 * Modes for timeTagList: collect the distinct day keys, or collect the items of one day into
	 * the map.
	 */
	private static final int GETTIMELIST = 0;
	private static final int GETMAPLIST = 1;
    /**
     * Stays 0 when the starting intent has no "from" extra, which selects the normal screen.
     */
    private int fromwhere = 0;
	/**
	 * The two values that mark an external entry; with either one, back goes to
	 * ForeignMainActivity instead of just closing this screen.
	 */
	public final static int fromwhere_jinshan = 4097;
	public final static int fromwhere_launcherornetmenu = 4098;
	/**
	 * Set as a side effect by getItemByPosition to the item it last read; nextListPosition adds
	 * this field to its group.
	 */
	private T_LocalThemeItem item;
	private Broad loadBroadSuccess;
	private LayoutInflater mytypeinflater;
	private ImageView ManageThemeMainBodyDownTasksTemp;
	private List<T_DownloadUnit> mdownloadinglist;

	//reveiver
	private localthemeReceiver localthemereceiver;
	/**
	 * disFilter and disid_Broad have no reads or writes in this class.
	 */
	private IntentFilter disFilter;
	private String disid_Broad;
	
	/**
	 * Created with the no-argument Handler constructor while the activity is being constructed, so
	 * it is bound to that thread's Looper and its messages are handled there even when they are
	 * sent from worker threads.
	 */
	Handler upDateThemeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case commmen_loadtheme_success:
				try {
					ManageThemeMainBodyLoading.setVisibility(View.GONE);
					localThemeListView.setVisibility(View.VISIBLE);
					// The adapter is only created when none is attached yet; after that, each
					// message only regroups and notifies.
					mlocalthemeitemList = ForeignMainActivity.mainlocalthemeitemList;
					if (listviewadapter == null || localThemeListView.getAdapter() == null) {
						NewViewDealTheme();
					}
				} catch (Exception e) {
				}
				// Sorts the shared list and rebuilds themeCache, so the adapter must be handed the
				// new map and then notified.
				localListByTimeSort(); // 此方法执行完后，需要刷新一下
			    listviewadapter.setMlocalthemeitemList(themeCache);
			    listviewadapter.notifyDataSetChanged();
			    
				break;
			case waijie_loadtheme_success:
				// Success and failure both rebuild the external screen;
				// initLocalThemeByComeFromWaiJie itself tells an empty list apart from a full one.
				initLocalThemeByComeFromWaiJie();
				break;
			case waijie_loadtheme_fail:
				initLocalThemeByComeFromWaiJie();
				break;
			}
		}
	};

	/**
	 * Acts only once the shared list holds themes. It then builds a fresh adapter, posts a
	 * regroup, and unregisters itself through loadBroadSuccess, so it fires at most once per
	 * registration.
	 */
	public class Broad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			T_Elog.i("nimei","=========nimei=========0000===");

			if (ForeignMainActivity.mainlocalthemeitemList.size() > 0) {
				T_Elog.i("nimei","=========nimei=========1111===");

				ManageThemeMainBodyLoading.setVisibility(View.GONE);
				localThemeListView.setVisibility(View.VISIBLE);
				mlocalthemeitemList = ForeignMainActivity.mainlocalthemeitemList;
				NewViewDealTheme();
				refreshLocalThemeList();
				if (loadBroadSuccess!=null) {
					unregisterReceiver(loadBroadSuccess);
				}
			}
		}
	}

	/**
	 * Shared click handler for the two title-bar buttons, set up in both ShowFirstView and
	 * initLocalThemeByComeFromWaiJie.
	 */
	View.OnClickListener BtnItemOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent();

			switch (v.getId()) {
			case R.id.localtheme_backbtn:
				if (fromwhere == fromwhere_jinshan
						|| fromwhere == fromwhere_launcherornetmenu) {
					jinShanHeZuoTiaoZhuan(fromwhere);
				}else{
					Local.this.finish();
				}
				break;
			case R.id.localtheme_edittheme:
				// The editor is opened only when at least one theme is not an installed-app theme;
				// otherwise a toast explains that nothing can be edited.
				List<T_LocalThemeItem> canlist = getCanEditTheme();
				if (canlist != null && canlist.size() > 0) {
					Intent localIntent = new Intent();
					localIntent.setClass(Local.this, LocalThemeEdit.class);
					Local.this.startActivity(localIntent);
				}else{
					Toast.makeText(
							Local.this,
							Local.this.getString(R.string.t_market_localtheme_nocanedit),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Day key to the themes modified on that day, rebuilt by localListByTimeSort; the adapter
	 * receives this same map object.
	 */
	private static Map<String, List<T_LocalThemeItem>> themeCache = new HashMap<String, List<T_LocalThemeItem>>();
	/**
	 * Scanned once when the instance is created; getLocalTheme rescans only when this first scan
	 * was not null.
	 */
	private File[] files = T_StaticMethod.getFilterJalmelioTheme();
	private List<String> names = new ArrayList<String>();
	private List<String> labels = new ArrayList<String>();
	private List<String> paths = new ArrayList<String>();	
	/**
	 * Zip theme files, scanned at construction time and rescanned under the same non-null
	 * condition as files.
	 */
	private File[] filesZip = T_StaticMethod.getFilterJalmelioThemeByZip();
	
	/**
	 * Static alias of ForeignMainActivity.mainlocalthemeitemList, reassigned before each rebuild;
	 * the sorting steps reorder that shared list in place.
	 */
	public static List<T_LocalThemeItem> mlocalthemeitemList;

	/************************************************************
	 * private Method Area
	 ************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_themetab_manage);
		mytypeinflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		packageName = this.getApplicationContext().getPackageName();
      	T_StaticMethod.setHomeToLocalBtnImageTime(Local.this);

     	// A missing extras bundle throws here; the exception is swallowed and fromwhere stays 0,
     	// which means a normal start.
     	try {
     		fromwhere = this.getIntent().getExtras().getInt("from");
     	} catch (Exception e) {
     	}
     	
		// An external entry always rescans in the background and builds its views later, in the
		// handler; a normal start builds its views now and rescans only if needed.
		if (fromwhere == fromwhere_jinshan || fromwhere == fromwhere_launcherornetmenu) {
			T_Elog.i("json", "onCreate====fromwhere========fromwhere_jinshan");
			new Thread(getLocalTheme).start();
		}  else {
			T_Elog.i("json", "onCreate====fromwhere========zhengchang");
			ShowFirstView();
		}
		T_ActivityTaskManager.getInstance().putActivity("local", this);
		// Registered on every create and unregistered in onDestroy.
		registerReceiver(localthemereceiver = new localthemeReceiver(), new IntentFilter("com.activityMarket_main.remind.localtheme"));
	}

	/**
	 * Runs on a worker thread. It renames theme files, gathers zip paths (installing the bundled
	 * default theme when there are none), rebuilds the shared theme list and posts the outcome to
	 * upDateThemeHandler. The result of each rename is discarded, so a failed rename is ignored.
	 */
	private Runnable getLocalTheme = new Runnable() {
		@Override
		public void run() {
			 if (files!=null) {
				files = null;
				files = T_StaticMethod.sort(T_StaticMethod.getFilterJalmelioTheme());
				if (files != null && files.length > 0) {
					for (File file : files) {
						String apkFilename = file.getName();
   						// The new name is the file name without its package extension plus ".mx",
   						// placed in the theme folder.
   						String newFilePath = T_StaticConfig.JALMELIO_FOLDER_THEME + T_LoadLocalTheme.getNameNoFamatApk(apkFilename) + ".mx";
   						File newFile = new File(newFilePath);
   						Boolean.valueOf(file.renameTo(newFile));
					}
				}
			}
			
			if (filesZip!=null) {
				filesZip = null;
				filesZip = T_StaticMethod.sort(T_StaticMethod.getFilterJalmelioThemeByZip());
			}
			
			// Each absolute path is appended to the static filespath, which is never cleared here,
			// so repeated scans add duplicate entries.
			if (filesZip!=null&&filesZip.length>0) {
				for (File file:filesZip) {
					String filePath = file.getAbsolutePath();
					filespath.add(filePath);
				}
			} else {
				// With no zip themes and no default theme flagged by MainActivity, the bundled
				// asset is copied to the theme folder, and the theme-folder files are then used as
				// the zip list.
				if (!MainActivity.ishavedefault) {
					try {
						File sdkFile = new File(T_StaticConfig.JALMELIO_FOLDER_THEME
								+ "default_theme.mx");
						InputStream JalmelioThemes = getAssets().open("default_theme.mx");
						T_ImportApkMathod.copyAssetsToSdk(JalmelioThemes, sdkFile, true);
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					filesZip = null;
					File[] currentfiles = T_StaticMethod.getFilterJalmelioTheme();
					if (currentfiles!=null) {
						// When currentfiles is null, filesZip stays null and is passed to
						// getLocalTheme as null.
						filesZip = T_StaticMethod.sort(currentfiles);
						for (File file:filesZip) {
							String filePath = file.getAbsolutePath();
							filespath.add(filePath);
						}
					}
				} 
			}
			
			// These three lists are filled again by getInstallTheme, so old entries are cleared
			// first.
			names.clear();
			labels.clear();
			paths.clear();
			// getInstallTheme and getLocalTheme read T_StaticMethod.mContext, so it is set from
			// the application context if it has not been set yet.
			if (T_StaticMethod.mContext == null) {
				T_StaticMethod.initSetting(getApplicationContext());
			}
			T_ActivityMarket_Theme_Util.getInstallTheme(T_StaticMethod.mContext,
					names, labels, paths);
			ForeignMainActivity.mainlocalthemeitemList = T_ActivityMarket_Theme_Util
					.getLocalTheme(T_StaticMethod.mContext,
							filesZip, names, labels, paths);
			// With no themes found, only the external entry is told (it shows its own empty screen);
			// otherwise the loading view stays as it is.
			if (ForeignMainActivity.mainlocalthemeitemList.size()>0) {
				if (fromwhere == fromwhere_jinshan
						|| fromwhere == fromwhere_launcherornetmenu) {
					upDateThemeHandler.sendEmptyMessage(waijie_loadtheme_success);
				} else {
					T_Elog.i("nimei1","local====1111=====nimei=========upDateThemeHandler===");
					T_Elog.i("diushi","1111======ni dayeeeee===tt="+ForeignMainActivity.mainlocalthemeitemList.size());
					upDateThemeHandler.sendEmptyMessage(commmen_loadtheme_success);
				}
			} else if (fromwhere == fromwhere_jinshan
					|| fromwhere == fromwhere_launcherornetmenu) {
				upDateThemeHandler.sendEmptyMessage(waijie_loadtheme_fail);
			}
		}
	};

	/**
	 * Same two-pass grouping as localListByTimeSort, in an instance method.
	 */
	private void localListByTime() {
		if (themeCache != null)
			themeCache.clear();

		timeTagList(GETTIMELIST, null, null);

		if (mTimeList != null) {
			int count = mTimeList.size();
			for (int i = 0; i < count; i++) {
				String mTime = mTimeList.get(i);
				List<T_LocalThemeItem> mList = new ArrayList<T_LocalThemeItem>();
				// mList is new in each pass and therefore always empty at this point.
				if (mList.size() > 0)
					mList.clear();
				timeTagList(GETMAPLIST, mTime, mList);
			}
		}
	}

	/**
	 * Normal-start setup. The header is added before any adapter is set, and the cached list is
	 * shown immediately when it has items. Otherwise a rescan starts, or a load-failure message
	 * appears when external storage is not mounted.
	 */
	private void ShowFirstView() {
		Button backbtn = (Button) this.findViewById(R.id.localtheme_backbtn);
		Button editbtn = (Button) this.findViewById(R.id.localtheme_edittheme);
		backbtn.setOnClickListener(BtnItemOnClick);
		editbtn.setOnClickListener(BtnItemOnClick);
		View view = View.inflate(this, R.layout.t_market_local_download_manager_layout, null);
		ManageThemeMainBodyDownTasks = (LinearLayout) view.findViewById(R.id.themetab_manage_downloading_multitasks);
		ManageThemeMainBody = (FrameLayout) this.findViewById(R.id.themetab_manage_mainlayoutBody);
		ManageThemeMainBodyLoading = (LinearLayout) this.findViewById(R.id.allthemes_wait_layout);
		ManageThemeMainBodyDownTasksTemp = (ImageView) view.findViewById(R.id.themetab_manage_downloading_multitasks_iv);
		localThemeListView = (ListView) this.findViewById(R.id.managetheme_shop_theme_listview);

		
		// Must come after the view lookups above, because addDownloadingView changes the wait
		// layout, the list and the header image.
		addDownloadingView(ManageThemeMainBodyDownTasks);
		
		// The header is not selectable, and it is added before NewViewDealTheme attaches the
		// adapter.
		localThemeListView.addHeaderView(view, null, false);

		mlocalthemeitemList = ForeignMainActivity.mainlocalthemeitemList;

		if (mlocalthemeitemList != null && mlocalthemeitemList.size() > 0) {
			T_Elog.i("diushi","===tt===ni dayeeeee====");
			ManageThemeMainBodyLoading.setVisibility(View.GONE);
			localThemeListView.setVisibility(View.VISIBLE);
			NewViewDealTheme();
			// The adapter is built with the current grouping, and refreshLocalThemeList then posts
			// a message to regroup and notify.
			refreshLocalThemeList();
		} else {
			// Without mounted storage no scan is started, and the wait layout stays visible
			// showing the failure text with the spinner hidden.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast.makeText(Local.this,
						R.string.t_market_download_sdcard, Toast.LENGTH_SHORT)
						.show();
				// 检索加载界面
				ProgressBar mprogress = (ProgressBar) Local.this
						.findViewById(R.id.progress_small_title);
				TextView mprogressdip = (TextView) Local.this
						.findViewById(R.id.theme_fetch_loading);
				mprogress.setVisibility(View.GONE);
				mprogressdip.setText(getString(
						R.string.t_market_localtheme_loadfail));
			} else {
				T_Elog.i("diushi","2======ni dayeeeee====");
				new Thread(getLocalTheme).start();	
			}
		}
	}

	/**
	 * Builds a one-row-per-name list adapter that binds "itemImage" to item_image and "itemText"
	 * to item_text. imageResourceArray must be at least as long as menuNameArray, or indexing
	 * throws.
	 */
	private SimpleAdapter getMenuAdapter(String[] menuNameArray,
			int[] imageResourceArray) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menuNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", imageResourceArray[i]);
			map.put("itemText", menuNameArray[i]);
			data.add(map);
		}
		SimpleAdapter simperAdapter = new SimpleAdapter(this, data,
				R.layout.t_market_local_none_layout_item, new String[] {
						"itemImage", "itemText" }, new int[] {
						R.id.item_image, R.id.item_text });
		return simperAdapter;
	}

	private Activity getActivity() {
		return this;
	}

	/**
	 * The two modification times are compared as decimal strings through the collator, with b
	 * passed first. For equal-length strings such as a=2000 and b=1000, compare("1000","2000") is
	 * negative, so a, the newer file, sorts first.
	 */
	static class ThemeInfoTimeComparator implements Comparator<T_LocalThemeItem> {
		@Override
		public final int compare(T_LocalThemeItem a, T_LocalThemeItem b) {
			File aFile = new File(a.getThemeAbultePath());
			File bFile = new File(b.getThemeAbultePath());
			long aTime = aFile.lastModified();
			long bTime = bFile.lastModified();

			return sCollator.compare(Long.toString(bTime), Long.toString(aTime));
		}
	}

	/**
	 * Shared collator for the current default locale, used by ThemeInfoTimeComparator.
	 */
	private static final Collator sCollator = Collator.getInstance();
	private static String packageName = "";

	/**
	 * A new adapter is built over the live static mTimeList and themeCache objects, so later
	 * rebuilds of those objects show up after notifyDataSetChanged.
	 */
	@SuppressWarnings("deprecation")
	protected void NewViewDealTheme() {
		listviewadapter = new T_LocalListViewAdapter(this, mTimeList,
				themeCache, mlocalthemeitemList, localAdapterTag);
		localThemeListView.setAdapter(listviewadapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 此方法为友盟内部使用
		MobclickAgent.onResume(this);
	}
	
    /**
     * Static and only ever appended to, so it lives as long as the class and keeps growing across
     * scans.
     */
    public static List<String> filespath = new ArrayList<String>();
	@Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
       	try {
         	// Null extras throw and are silently ignored, leaving fromwhere unchanged.
         	fromwhere = extras.getInt("from");
           	// Only value 4097 triggers a reload; the other external value only updates fromwhere,
           	// which changes what back does.
           	if (fromwhere == fromwhere_jinshan) {
           		if (ForeignMainActivity.mainlocalthemeitemList.size()>0) {
           			ForeignMainActivity.mainlocalthemeitemList.clear();
           		}
        		T_Elog.i("diushi", "onResume====fromwhere====yyy====fromwhere_jinshan");	
        		new Thread(getLocalTheme).start(); 	
            }
       	} catch (Exception e) {
         	
       	}

    }

	@Override
	public void onPause() {
		super.onPause();
		// 此方法为友盟内部使用
		MobclickAgent.onPause(this);
	}

	/**
	 * Static entry point for regrouping. The list part does nothing until an adapter exists, and
	 * the download adapter is notified independently.
	 */
	public static void refreshAdapter() {
		if (listviewadapter != null) {
			localListByTimeSort();
			listviewadapter.setMlocalthemeitemList(themeCache);
			listviewadapter.notifyDataSetChanged();
		}
		if (downloadAdapter != null) {
			downloadAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Day keys in display order (newest group first after sorting), cleared and refilled by
	 * timeTagList in GETTIMELIST mode.
	 */
	public static List<String> mTimeList = new ArrayList<String>();

	/**
	 * Single-pass grouping that finds where each day starts in the already ordered list and then
	 * fills themeCache from those start indices.
	 */
	private void loadlocalListByTimeSort() {

		if (themeCache != null)
			themeCache.clear();

		if (mlocalthemeitemList == null || mlocalthemeitemList.size() <= 0) // 如果集合为空，则不执行
		{
			return;
		}

		int count = mlocalthemeitemList.size(); // 不为空

		if (mTimeList != null) {
			mTimeList.clear();
		}

		for (int i = 0; i < count; i++)	
		{
			// getItemByPosition returns null for a null item or a null path, and it also
			// overwrites the item field.
			String curTimeStr = getItemByPosition(i);

			String preTimeStr = "";
			
			if (i > 0) {
				preTimeStr = getItemByPosition((i - 1));
			}

			// A new key is recorded when the day changes from the previous index; for days [D1,
			// D1, D2] this gives mTimeList [D1, D2] and mPosList [0, 2].
			if (mTimeList.size() == 0) {
				mTimeList.add(curTimeStr);
				mPosList.add(i);
			} else {
				if (!preTimeStr.equals(curTimeStr)) {
					mTimeList.add(curTimeStr);
					mPosList.add(i);
				}
			}
		}

		for (int j = 0; j < mTimeList.size(); j++) {
			nextListPosition(count, mPosList.get(j));
		}
	}

	/**
	 * Walks forward from a group's start index while the day key matches the previous one, and
	 * stores a list under the previous key when the run ends.
	 */
	private void nextListPosition(int count, int position) {
		for (int i = position; i < count; i++) {
			String curTimeStr = getItemByPosition(i);

			String preTimeStr = "";
			List<T_LocalThemeItem> mList = new ArrayList<T_LocalThemeItem>();

			if (i > position) {
				preTimeStr = getItemByPosition(i - 1);
			} else if (i == position) {
				mList.add(item);
			}

			if (preTimeStr.equals(curTimeStr)) {
				mList.add(item);
			} else {
				if (preTimeStr != "") {
					themeCache.put(preTimeStr, mList);
				}
				break;
			}
		}
	}

	/**
	 * Returns the formatted modification day of the item at position, or null, and leaves that
	 * item in the item field for the caller.
	 */
	private String getItemByPosition(int position) {
		item = mlocalthemeitemList.get(position);
		if (item != null) {
			String path = item.getThemeAbultePath();
			T_Elog.d("jalmelio", "path = " + path);
			if (path != null) {
				File mFile = new File(path);
				long mTime = mFile.lastModified();
			    return T_StaticMethod.getSpecialTimeToForm(mTime);
			}
		}
		return null;
	}

	/**
	 * Two passes: first sort the shared list and collect the distinct day keys, then for each key
	 * gather its items into a new list stored in themeCache. Each key rescans the whole list, so
	 * the work is keys × items.
	 */
	public static void localListByTimeSort() {

		if (themeCache != null)
			themeCache.clear();

		// Clears and refills mTimeList, and sorts mlocalthemeitemList in place, so every holder of
		// that shared list sees the new order.
		timeTagList(GETTIMELIST, null, null);

		if (mTimeList != null) {
			int count = mTimeList.size();
			for (int i = 0; i < count; i++) {
				String mTime = mTimeList.get(i);
				List<T_LocalThemeItem> mList = new ArrayList<T_LocalThemeItem>();
				if (mList.size() > 0)
					mList.clear();
				timeTagList(GETMAPLIST, mTime, mList);
			}
		}
	}

	/**
	 * Does nothing on a null or empty list. This leaves mTimeList, and in GETMAPLIST mode
	 * themeCache, untouched, so old keys can remain after the list empties.
	 */
	@SuppressWarnings("deprecation")
	private static void timeTagList(int type, String mTimeStr,
			List<T_LocalThemeItem> mList) {
		if (mlocalthemeitemList == null || mlocalthemeitemList.size() <= 0) // 如果集合为空，则不执行
			return;

		if (type == GETTIMELIST) {
			if (mTimeList != null)
				mTimeList.clear();
			// Sorting before collecting keys makes the keys come out in the same order as the
			// items.
			Collections.sort(mlocalthemeitemList, new ThemeInfoTimeComparator());
		}

		int count = mlocalthemeitemList.size();

		for (int i = 0;i < count;i++) {
			T_LocalThemeItem localtheme = mlocalthemeitemList.get(i);
			if (localtheme != null) {
				String path = localtheme.getThemeAbultePath();
				if (path != null) {
					File mFile = new File(path);
					long mTime = mFile.lastModified();
				    String timeStr = T_StaticMethod.getSpecialTimeToForm(mTime);
					// Items with a null entry or a null path are skipped in both modes, so they
					// appear under no day.
					if (type == GETTIMELIST) {
						if (!isSameDay(timeStr))
							mTimeList.add(timeStr);
					} else if (type == GETMAPLIST) {
						// mTimeStr must be non-null in this mode; both callers pass a key taken
						// from mTimeList.
						if (mTimeStr.equals(timeStr))
							mList.add(localtheme);
					}
				}
			}
		}
		// The key is stored even when mList ends up empty.
		if (type == GETMAPLIST)
			themeCache.put(mTimeStr, mList);
	}

	/**
	 * Despite its name, this checks whether the exact key is already in mTimeList, scanning from
	 * the end, where an equal key is most likely because the list is sorted.
	 */
	private static boolean isSameDay(String time) {
		if (mTimeList != null && mTimeList.size() > 0) {
			int count = mTimeList.size();
			for (int i = count - 1; i > -1; i--) {
				String mTime = mTimeList.get(i);
				if (mTime.equals(time)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws for a receiver that is not registered, so both calls are
		// wrapped and failures are ignored.
		try {
			if (loadBroadSuccess!=null) {
				unregisterReceiver(loadBroadSuccess);
			}
			unregisterReceiver(localthemereceiver);
		} catch (Exception ee) {
		}
		// Only this instance's list is released; the static adapter, themeCache and theme list
		// stay as they are.
		if (mPosList != null) {
			mPosList.clear();
			mPosList = null;
		}

		super.onDestroy();
	}
	
	/**
	 * Back is always consumed: an external entry reopens ForeignMainActivity, and otherwise the
	 * screen just finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromwhere == fromwhere_jinshan
					|| fromwhere == fromwhere_launcherornetmenu) {
				T_Elog.i("guanjia", "22=============fromwhere=========");
				jinShanHeZuoTiaoZhuan(fromwhere);
			}else{
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * Reopens ForeignMainActivity, passing the same "from" value, after calling
	 * setStartMainLogoBySetShow with 1, and then finishes this screen.
	 */
	private void jinShanHeZuoTiaoZhuan(int myfrom) {
		Intent intent = new Intent();
		T_StaticMethod.setStartMainLogoBySetShow(Local.this, 1);
		intent.setClass(Local.this, ForeignMainActivity.class);
		Bundle cBundle = new Bundle();
		cBundle.putInt("from", myfrom);
		intent.putExtras(cBundle);
		Local.this.startActivity(intent);
		Local.this.finish();
	}

	/**
	 * Copies the shared themes whose getHaveapkinstall is neither "haveintall" nor "onlyinstall".
	 * Because the constants are on the left, a null value counts as editable, while a null shared
	 * list throws.
	 */
	public static List<T_LocalThemeItem> getCanEditTheme(){
		List<T_LocalThemeItem> mlocalthemeitemList = new ArrayList<T_LocalThemeItem>();
		List<T_LocalThemeItem> localthemes = ForeignMainActivity.mainlocalthemeitemList;
		for (T_LocalThemeItem theme:localthemes) {
			if (!"haveintall".equals(theme.getHaveapkinstall())&&!"onlyinstall".equals(theme.getHaveapkinstall())){
				mlocalthemeitemList.add(theme);
			}
		}
		return mlocalthemeitemList;
	}
	
	/**
	 * The worker thread only sends the message, so the regroup itself runs on the handler's thread
	 * after work already queued there.
	 */
	public void refreshLocalThemeList(){
		new Thread( new Runnable() {
				@Override
				public void run() {
					T_Elog.i("nimei1","local====5555=====nimei=========upDateThemeHandler===");
					upDateThemeHandler.sendEmptyMessage(commmen_loadtheme_success);
	
				}
			}).start();		
	}

	public static List<T_LocalThemeItem> getMlocalthemeitemList() {
		return mlocalthemeitemList;
	}

	public static void setMlocalthemeitemList(List<T_LocalThemeItem> mlocalthemeitemList) {
		Local.mlocalthemeitemList = mlocalthemeitemList;
	}

	/**
	 * Starts one T_TimerGetDown per running download, passing the header container and the index,
	 * and shows the header image only when at least one download exists.
	 */
	@SuppressWarnings("deprecation")
	public void addDownloadingView(LinearLayout lineView) {
		List<T_DownloadUnit> mDownloadingList = T_StaticMethod
				.getDownloadingList();

		// Running downloads are enough to hide the wait layout and show the list, even with no
		// themes.
		if (mDownloadingList.size() > 0) {
			ManageThemeMainBodyLoading.setVisibility(View.GONE);
			localThemeListView.setVisibility(View.VISIBLE);
			T_Elog.i("test","i======mDownloadingList.size()========================================"
					+ mDownloadingList.size());
			for (int i = 0; i < mDownloadingList.size(); i++) {
				T_Elog.i("test","i======downloading==========" + i);
				new T_TimerGetDown(this, mDownloadingList.get(i),
						lineView, i);
			}
			ManageThemeMainBodyDownTasksTemp.setVisibility(View.VISIBLE);
		} else {
			ManageThemeMainBodyDownTasksTemp.setVisibility(View.GONE);
		}
	}

    /**
     * External-entry setup, run from the handler after the background scan. It builds the same
     * views as ShowFirstView, then shows the themes, a single "add" menu row when only downloads
     * exist, or a no-theme message.
     */
    private void initLocalThemeByComeFromWaiJie() {

		Button backbtn = (Button) this.findViewById(R.id.localtheme_backbtn);
		Button editbtn = (Button) this.findViewById(R.id.localtheme_edittheme);
		backbtn.setOnClickListener(BtnItemOnClick);
		editbtn.setOnClickListener(BtnItemOnClick);
		View view = View.inflate(
				Local.this,
				R.layout.t_market_local_download_manager_layout,
				null);
		
		ManageThemeMainBodyDownTasks = (LinearLayout) view
				.findViewById(R.id.themetab_manage_downloading_multitasks);
		ManageThemeMainBody = (FrameLayout) Local.this
				.findViewById(R.id.themetab_manage_mainlayoutBody);
		ManageThemeMainBodyLoading = (LinearLayout) Local.this
				.findViewById(R.id.allthemes_wait_layout);
		ManageThemeMainBodyDownTasksTemp = (ImageView) view
				.findViewById(R.id.themetab_manage_downloading_multitasks_iv);
		localThemeListView = (ListView) Local.this
				.findViewById(R.id.managetheme_shop_theme_listview);
		
		addDownloadingView(ManageThemeMainBodyDownTasks);
		
		// Any exception from adding the header is swallowed, so an add that fails leaves the list
		// without the downloads header.
		try {
			localThemeListView.addHeaderView(view, null, false);
		} catch (Exception e) {
		}

		// With themes present, the steps match the normal start: build the adapter, then post a
		// regroup.
		mlocalthemeitemList = ForeignMainActivity.mainlocalthemeitemList;
		if (mlocalthemeitemList != null && mlocalthemeitemList.size() > 0) {
			ManageThemeMainBodyLoading.setVisibility(View.GONE);
			localThemeListView.setVisibility(View.VISIBLE);
			NewViewDealTheme();
			refreshLocalThemeList();
		}else {
			List<T_DownloadUnit> mDownloadingList = T_StaticMethod
					.getDownloadingList();
			// No themes but active downloads: the list shows a one-row menu adapter instead of the
			// theme adapter.
			if (mDownloadingList.size() > 0) {
				ManageThemeMainBodyLoading.setVisibility(View.GONE);
				localThemeListView.setVisibility(View.VISIBLE);
				localThemeListView.setAdapter(getMenuAdapter(
						new String[] { getResources().getString(
								R.string.t_market_aiJalmeLio_menu_add) },
						new int[] { R.drawable.t_market_menu_add }));
			} else {
				// Nothing to show: the wait layout stays visible with its spinner hidden and the
				// no-theme text.
				localThemeListView.setVisibility(View.GONE);
				ManageThemeMainBodyLoading.setVisibility(View.VISIBLE);
				ProgressBar progress = (ProgressBar) ManageThemeMainBodyLoading
						.findViewById(R.id.progress_small_title);
				progress.setVisibility(View.GONE);
				TextView mprogressdip = (TextView) ManageThemeMainBodyLoading
						.findViewById(R.id.theme_fetch_loading);
				mprogressdip.setText(R.string.t_market_local_notheme_dip);
			}
		}
    }
	/**
	 * Listens for the local-theme reminder action registered in onCreate, and runs the same show,
	 * build-once, regroup and notify steps as the handler's normal success case.
	 */
	private class localthemeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action=intent.getAction();
			if("com.activityMarket_main.remind.localtheme".equals(action)
 				&&ForeignMainActivity.mainlocalthemeitemList.size()>0){ //去除掉本地没主题时的广播
				
 					T_Elog.i("nimei1","local====2222=====nimei=========upDateThemeHandler===");
 					ManageThemeMainBodyLoading.setVisibility(View.GONE);
					localThemeListView.setVisibility(View.VISIBLE);						
					
					mlocalthemeitemList = ForeignMainActivity.mainlocalthemeitemList;
					
					for(T_LocalThemeItem theme : mlocalthemeitemList){
						T_Elog.i("xx","============"+theme.getThemePackageName());
					}
				     
					T_Elog.i("nimei1","local====3333=====nimei=========upDateThemeHandler===");

				   // The adapter is created once for this screen's list and then reused. Later
				   // broadcasts only rebuild themeCache and notify the adapter.
				   if (listviewadapter == null || localThemeListView.getAdapter() == null) {
					   	T_Elog.i("nimei1","local===4444=====nimei=========upDateThemeHandler===");
						NewViewDealTheme();
					}
					
					// Regrouping replaces themeCache's contents; the adapter then receives the map
					// again and is notified so it redraws.
					localListByTimeSort();
				    listviewadapter.setMlocalthemeitemList(themeCache);
				    listviewadapter.notifyDataSetChanged();
				    return; 
			}
		}

	}
	

}
