/*
 * Shows a grid of themes for one of two tabs, digest or hot, chosen by the flags of the starting
 * intent. onCreate either starts a T_GetCommonThread download for that tab or, when offline, posts
 * an error message that brings up a tap-to-retry loading view. Parsed pages come back through
 * appendCachedData, the T_EndlessListCallBack method. It appends each page to the collection that
 * T_Theme_DataSet keeps under cacheTag, gives the whole accumulated group to the grid adapter, and
 * passes the next-page URL to T_AutoLoadListener. Scrolling then runs callBack, which fetches that
 * next URL the same way. Tapping an item opens Theme_OnlineDetail with the item's position and
 * cacheTag.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.adapter.T_HotAppAdapter;
import com.jalmelio.launcher.manager.adapter.T_ListThemeDataAdapter;
import com.jalmelio.launcher.manager.asynctask.T_GetCommonThread;
import com.jalmelio.launcher.manager.beans.T_AlbumThemeInfo;
import com.jalmelio.launcher.manager.beans.T_AppPageInfo;
import com.jalmelio.launcher.manager.beans.T_AppPageListPageInfo;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_MakerStarThemeInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.parsers.T_CurrThemeListParser;
import com.jalmelio.launcher.manager.services.T_SpecialMessageService;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_AutoLoadCallBack;
import com.jalmelio.launcher.manager.util.T_AutoLoadListener;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_LoadLocalTheme;
import com.jalmelio.launcher.manager.view.T_HotAppLayout;
import com.jalmelio.launcher.manager.view.T_MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public class ForeignSingerActivity extends Activity implements
		T_EndlessListCallBack {


	T_LoadLocalTheme localThemeLoader;
	private TextView loadingTextTip;
	private ProgressBar progress_loading;
	private Drawable drawable;
	private AlertDialog mAlertDialog;
	private int whichCategory = 0;
	/**
	 * appendCachedData treats this type tag as app-list data; it treats every other tag as a theme
	 * page.
	 */
	private final int hotApps = 0x00001111;
	public static final int comefromBanner = 1;
	public static final int comefromHomeSpecial = 2;
	public static final int comefromPushSpecial = 3;
	public static final int comefromPerfectAlbum = 4;
	public static final int comefromAlbumCate = 5;
	public static final int comefromMakerStar = 6;
	public static final int comefromBannerCacheTag = 0x3001;
	public static final int comefromSpecialCacheTag = 0x4001;
	public static final int comefromPushSpecialCacheTag = 0x5001;
	public static final int comefromAlbumCacheTag = 0x6001;
	public static final int comefromMakerStarCacheTag = 0x8001;
	public static final int comefromAlbumCateCacheTag = 0x7001;
	private int position_lastest_new = 0;
	private T_AutoLoadListener autoLoadListener = null;
	private T_ListThemeDataAdapter cateItmeAdapter = null;//主题
	private T_HotAppAdapter appItmeAdapter = null;//应用
	private T_ThemeListPageInfo themeCateInfo_new = null;
	private T_AppPageListPageInfo appCateInfo_new = null;
	/**
	 * Holds the group from the latest theme page only; the running total lives in the shared
	 * T_Theme_DataSet collection.
	 */
	public T_Group<T_ThemeItemInfo> themeItemInfoList_new = new T_Group<T_ThemeItemInfo>();
	public T_Group<T_AppPageInfo> appItemInfoList_new = new T_Group<T_AppPageInfo>();
	private int fromWhich = 0;
	private GridView mGridView;
	private T_MyGridView mGridViewToPush;
	private LinearLayout mainloadingLayout;
	private RelativeLayout pushSpecialSawtoothRoll;
	public static final int GET_DIGEST_LIST_HTTPERR = 0x0111;
	public static final int GET_HOT_LIST_HTTPERR = 0x0112;
	private boolean isLoading = false;
	/**
	 * Key of the shared T_Theme_DataSet collection for this screen. onCreate sets it equal to
	 * umengtongji_tag, and it stays empty when the tab flag is neither 1 nor 2.
	 */
	private String cacheTag = "";
	private String dataurl = "";
	private String mcate_title = "";
	private String umengtongji_tag = "zhuanti";
	private Map<String, String> themetypeTAG;
	/**
	 * Lets appendCachedData skip the scroll jump for the first page it delivers.
	 */
	private Boolean isFirstAddGridView = true;
	private T_AlbumThemeInfo albumInfo = null;
	private T_MakerStarThemeInfo t_makerStarThemeInfo = null;
	private String umengtongjitagother = "zhuanti";
	private T_HotAppLayout pushHotAppView;
	private LinearLayout viewLl = null, viewLlChild = null;
	private LinearLayout hotAppsImg = null;	
	private TextView hotAppsTv = null;
	private String imgUrlTemp;
	private List<Drawable> image = null;
	private ArrayList<T_AppPageInfo> hotAppList;
	private Map<String, Object> map = null;
	private Context mContext = this;
	/**
	 * Taken from the starting intent's flags: 1 loads the digest tab, 2 loads the hot tab, and any
	 * other value starts no download.
	 */
	private int whichtab=0;
	// handler mess to create view
	private final int home_channel_digest = 0x2001;
	private final int home_channel_hot = 0x2002;
	// bool to determine thread running
	private boolean channel_digest_isLoading = false;
	private boolean channel_hot_isLoading = false;
	private boolean channel_newest_isLoading = false;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tab number travels in the intent flags rather than in an extra, so every later
		// branch depends on this value.
		whichtab = getIntent().getFlags();
		setContentView(R.layout.t_market_themelist_gridview_commen);
		T_StaticMethod.initSetting(getApplicationContext());
		initView();
		
		boolean conStatus = T_StaticMethod.getNetworkConnectionStatus(this);
		switch (whichtab) {
		case 1:
			MobclickAgent.onEvent(this, "theme_clickdigest_count");
			umengtongji_tag = "theme_digest";
			cacheTag = umengtongji_tag;
			// When offline, no request is made; the handler turns the error message into the retry
			// view instead.
			if(!conStatus){
				Message m = new Message();
				m.what = GET_DIGEST_LIST_HTTPERR;
				mhandler.sendMessage(m);
			}else{
				loadHomeSingleChannelThread(home_channel_digest, 0);
			}
			break;

		case 2:
			MobclickAgent.onEvent(this, "theme_clickhot_count");
			umengtongji_tag = "theme_hot";
			cacheTag = umengtongji_tag;
			
			if(!conStatus){
				Message m = new Message();
				m.what = GET_HOT_LIST_HTTPERR;
				mhandler.sendMessage(m);
			}else{
				loadHomeSingleChannelThread(home_channel_hot, 0);
			}

			break;
		default:
			break;
		}
		// Clears any cached list under cacheTag so the first page appended starts a fresh
		// collection. The download is already started by now, so its result is delivered after
		// this point.
		T_StaticMethod.deleteCateSingerCache(this, cacheTag);
		// Creates the adapter and the auto-load listener, which appendCachedData uses when a page
		// arrives.
		iniVariable();
		T_ActivityTaskManager.getInstance().putActivity(
				"ForeignSingerActivity", this);
	}
	/**
	 * Both error codes lead to the same retry view; the tab to reload is taken from whichtab when
	 * the user taps.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DIGEST_LIST_HTTPERR:
				refreshHotChannel();
				break;
			case GET_HOT_LIST_HTTPERR:
				refreshHotChannel();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Builds the request URL for the channel given by tag and starts the download; position plays
	 * no part here. The digest URL sorts by creation time with the digest filter, and the hot URL
	 * sorts by download count. Any other tag does nothing.
	 */
	private void loadHomeSingleChannelThread(int tag, final int position) {
		switch (tag) {
		case home_channel_digest:
			T_Elog.i("json", "11home_channel_digest===========8193");
			// The device information string is shared through ForeignMainActivity and filled only
			// once, on the first call that finds it null. It is then appended to every request
			// URL.
			if (ForeignMainActivity.mobiledata == null) {
				ForeignMainActivity.mobiledata = T_StaticMethod
						.getMobileInformation(this);
			}
			String currenturldigest = "http://en.api.example/api.php?do=Theme.Desktop&sort=ctime&is_digest=1"
					+ ForeignMainActivity.mobiledata;
			getNetworkData(currenturldigest, tag);
			break;
		case home_channel_hot:
			T_Elog.i("json", "home_channel_hot===========8194");
			if (ForeignMainActivity.mobiledata == null) {
				ForeignMainActivity.mobiledata = T_StaticMethod
						.getMobileInformation(this);
			}
			String currenturlhot = "http://en.api.example/api.php?do=Theme.Desktop&sort=downnum"
					+ ForeignMainActivity.mobiledata;
			getNetworkData(currenturlhot, tag);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Puts the loading view into its failed state: the spinner is hidden and the reload icon
	 * shown. The failure text is set only when the device is offline. Tapping the view retries the
	 * tab's channel when online and shows a toast otherwise.
	 */
	private void refreshHotChannel() {
		final ProgressBar downmorepro = (ProgressBar) mainloadingLayout
				.findViewById(R.id.progress_small_title);
		final TextView downmoreprotextdip = (TextView) mainloadingLayout
				.findViewById(R.id.theme_fetch_loading);
		final ImageView loadingIv = (ImageView) mainloadingLayout
				.findViewById(R.id.theme_fetch_loading_imageView1);
		boolean conStatus = T_StaticMethod.getNetworkConnectionStatus(this);
		if (!conStatus) {
			downmoreprotextdip.setText(R.string.t_market_listloading_fail);
		}

		downmorepro.setVisibility(View.GONE);
		loadingIv.setVisibility(View.VISIBLE);

		mainloadingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean connectionStatus = T_StaticMethod
						.getNetworkConnectionStatus(ForeignSingerActivity.this);

				if (!connectionStatus) {
					Toast.makeText(
							ForeignSingerActivity.this,
							getString(R.string.t_market_theme_nonet_pleasecheck),
							Toast.LENGTH_SHORT).show();
				} else {
					// While retrying, the spinner comes back and the text and icon are hidden,
					// until appendCachedData redraws the view.
					downmorepro.setVisibility(View.VISIBLE);
					downmoreprotextdip.setVisibility(View.GONE);
					loadingIv.setVisibility(View.GONE);
					if(whichtab==1){
						loadHomeSingleChannelThread(home_channel_digest, 0);
					}else {
						loadHomeSingleChannelThread(home_channel_hot, 0);
					}
					
				}
			}
		});
	}
	
	/**
	 * Returns a height in pixels derived from the screen width. For a width of 720, type 0 gives
	 * 720 / 6 = 120 and type 1 gives 720 / 24 = 30. Any other type gives 0.
	 */
	private int setSize(int sizeType) {
		Display displaey = T_StaticMethod.getDisplay(this);
		int width = displaey.getWidth();
		float heightTemp = 0;
		// height as a fraction of the screen width
		switch (sizeType) {
		case 0:
			heightTemp = width * (1f / 6f);
			break;
		case 1:
			heightTemp = width * (1f / 24f);
		default:
			break;
		}
		int height = (int) heightTemp;
		return height;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Frees the adapter's image cache whenever the screen is no longer visible.
		if (cateItmeAdapter != null) {
			cateItmeAdapter.imageLoader.clearCache();
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		T_Elog.d("jalmelio","catesingleitemactivity onDestroy ====== 000");
	}

	/**
	 * Each request runs on a new T_GetCommonThread that is given this activity and a fresh
	 * theme-list parser. The tag is passed with it so the result can be routed by type in
	 * appendCachedData.
	 */
	protected void getNetworkData(String url, int tag) {
		T_Elog.d("diushi","11111================urlContent======" + url);
		isLoading = true;
		T_GetCommonThread thread = new T_GetCommonThread(this,new T_CurrThemeListParser(), url, tag);
		thread.start();
	}

	private void initView() {
		mainloadingLayout = (LinearLayout) findViewById(R.id.allthemes_wait_layout);
		pushSpecialSawtoothRoll = (RelativeLayout) findViewById(R.id.t_market_push_special_sawtooth_roll);
		loadingTextTip = (TextView) findViewById(R.id.theme_fetch_loading);
		progress_loading = (ProgressBar) findViewById(R.id.progress_small_title);

		pushHotAppView = (T_HotAppLayout) findViewById(R.id.push_hot_app_layout);
	}

	/**
	 * Binds the theme adapter to one of two grids, picked by fromWhich. Only the plain GridView
	 * gets the auto-load scroll listener, so only it pages onward by scrolling. The listener is
	 * given callBack and the footer progress layout.
	 */
	private void iniVariable() {
		cateItmeAdapter = new T_ListThemeDataAdapter(this);
		LinearLayout progress_loadNextPage = (LinearLayout) findViewById(R.id.listwait_layout3);
		autoLoadListener = new T_AutoLoadListener(this, callBack,
				progress_loadNextPage);
		if (fromWhich == comefromPushSpecial) {
			mGridViewToPush = (T_MyGridView) findViewById(R.id.t_gridview);
			mGridViewToPush.setAdapter(cateItmeAdapter);
			mGridViewToPush.setOnItemClickListener(onGridClick);
		} else {
			mGridView = (GridView) findViewById(R.id.gridview);
			mGridView.setAdapter(cateItmeAdapter);
			mGridView.setOnItemClickListener(onGridClick);
			mGridView.setOnScrollListener(autoLoadListener);
		}
	}

	/**
	 * Returns this app's own package name, or an empty string if the package manager cannot find
	 * it.
	 */
	public static String getAppPackagename(Context context) {
		String packageName = "";
		try {
			packageName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageName = "";
		}
		return packageName;
	}
	
	/*
	 * album hint dialog
	 */
	private void showAlbumDialog() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The dialog is shown before its content is inflated and set on the window. The
		// transparent background lets the inflated layout draw its own frame.
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		View dialogView = mLayoutInflater.inflate(
				R.layout.t_market_albumlist_detaildialog,
				(ViewGroup) findViewById(R.id.albumlist_detail_dialog_layout));

		TextView dialogdetail_name = (TextView) dialogView
				.findViewById(R.id.albumlist_dialogdetail_name_info);
		TextView dialogdetail_declar = (TextView) dialogView
				.findViewById(R.id.albumlist_dialogdetail_declar_info);
		TextView dialogdetail_create = (TextView) dialogView
				.findViewById(R.id.albumlist_dialogdetail_create_info);
		TextView dialogdetail_member = (TextView) dialogView
				.findViewById(R.id.albumlist_dialogdetail_member_info);
		TextView dialogdetail_themecount = (TextView) dialogView
				.findViewById(R.id.market_albumlist_detaildialog_themecount_info);

		// Without album info, the dialog keeps the layout's default texts. The join count and
		// theme count are turned into strings by appending an empty string.
		if (albumInfo != null) {
			dialogdetail_name.setText(albumInfo.getAlbumTitle());
			dialogdetail_declar.setText(albumInfo.getAlbumTitleInfo());
			dialogdetail_create.setText(T_StaticMethod
					.getSpecialTimeToForm(albumInfo.getAlbumCreateTime()));
			dialogdetail_member.setText(albumInfo.getAlbumJoinCount() + "");
			dialogdetail_themecount.setText(albumInfo.getAlbumThemeCount() + "");
		}
		dialog.getWindow().setContentView(dialogView);

		Button okBtn = (Button) dialogView.findViewById(R.id.know_album_detail);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void appendCachedData(T_BeanInterface info, int typetag) {
		switch (typetag) {
		case hotApps:
			appCateInfo_new = (T_AppPageListPageInfo) info;
			// Merges appItemInfoList_new into the shared app collection under cacheTag, or sets it
			// if none exists yet. The new page's group is then added to the app adapter.
			if (info != null && appCateInfo_new.appGroup != null) {
				T_Theme_DataSet theme_DataSet = T_Theme_DataSet.getInstance();
				T_AppPageListPageInfo appPage = theme_DataSet
						.getAppCollection(cacheTag);
				if (appPage.getAppGroup() == null) {
					appPage.setAppGroup(appItemInfoList_new);
				} else {
					appPage.getAppGroup().addAll(appItemInfoList_new);
				}
				appItmeAdapter.addObject(appCateInfo_new.appGroup);
				pushHotAppView.setAdapter(appItmeAdapter);
			}
			break;
		default:
			// The cast comes before the null check. Casting a null info is allowed, and null is
			// then handled by the failure branch below.
			themeCateInfo_new = (T_ThemeListPageInfo) info;
			if (info != null && themeCateInfo_new.themeGroup != null) {
				mainloadingLayout.setVisibility(View.GONE);
				themeItemInfoList_new = themeCateInfo_new.getThemeGroup();
				T_Theme_DataSet theme_DataSet = T_Theme_DataSet.getInstance();
				T_ThemeListPageInfo themePage = theme_DataSet
						.getThemeCollection(cacheTag);
				// The shared page collects every page loaded so far. The adapter is always given
				// that full group, so later pages add to the grid instead of replacing it.
				if (themePage.getThemeGroup() == null) {
					themePage.setThemeGroup(themeItemInfoList_new);
				} else {
					themePage.getThemeGroup().addAll(themeItemInfoList_new);
				}

				cateItmeAdapter.setAllGroup(themePage.getThemeGroup());
				// The next-page URL stored here is what a later scroll hands to callBack. An empty
				// URL ends paging in undateAdapterDate.
				autoLoadListener.setNextPageThemeUrl(themeCateInfo_new.nextPageUrl);
			} else {
				// Failure path, reached when info is null or has no theme group: the spinner is
				// hidden, the reload icon is shown, and a message is picked for the cause.
				final ProgressBar downmorepro = (ProgressBar) mainloadingLayout
						.findViewById(R.id.progress_small_title);
				final TextView downmoreprotextdip = (TextView) mainloadingLayout
						.findViewById(R.id.theme_fetch_loading);
				final ImageView loadingIv = (ImageView) mainloadingLayout
						.findViewById(R.id.theme_fetch_loading_imageView1);
				downmorepro.setVisibility(View.GONE);
				loadingIv.setVisibility(View.VISIBLE);

				boolean conStatus = T_StaticMethod
						.getNetworkConnectionStatus(this);
				if (!conStatus) {
					downmoreprotextdip
							.setText(R.string.t_market_listloading_fail);
				} else {
					switch (fromWhich) {
					// A 403 request code shows the cancelled message; a reply without a theme
					// group shows the no-theme message.
					case comefromHomeSpecial:
						if (info != null
								&& themeCateInfo_new.requestcode == 403) {
							downmoreprotextdip
									.setText(R.string.t_market_listloading_specialtheme_cancel);
						} else if (info != null
								&& themeCateInfo_new.themeGroup == null) {
							downmoreprotextdip
									.setText(R.string.t_market_listloading_specialtheme_notheme);
						}
						break;
					default:
						// isLoading is reset only when nothing has been loaded yet.
						if (cateItmeAdapter.getGroup() == null
								|| cateItmeAdapter.getGroup().size() == 0) {
							isLoading = false;
						}
						loadingIv.setVisibility(View.VISIBLE);
						downmoreprotextdip
								.setText(R.string.t_market_listloading_fail);
						break;
					}
				}
				mainloadingLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean connectionStatus = T_StaticMethod
								.getNetworkConnectionStatus(ForeignSingerActivity.this);

						if (!connectionStatus) {
							Toast.makeText(
									ForeignSingerActivity.this,
									getString(R.string.t_market_theme_nonet_pleasecheck),
									Toast.LENGTH_SHORT).show();
						} else {
							downmorepro.setVisibility(View.VISIBLE);
							downmoreprotextdip.setVisibility(View.GONE);
							loadingIv.setVisibility(View.GONE);
							// Unlike refreshHotChannel, this retry picks the channel inline: tab 1
							// reloads the digest list and every other tab reloads the hot list.
							loadHomeSingleChannelThread(whichtab == 1 ? home_channel_digest : home_channel_hot, 0);
						}
					}
				});
			}
			// Runs after success and failure alike, so the footer never stays in its loading state
			// once a page has been handled.
			autoLoadListener.setLoading(false);
			autoLoadListener.loadingViewVisible(false);
			if (isFirstAddGridView) {
				isFirstAddGridView = false;
			} else {
				if (fromWhich == comefromPushSpecial) {

					int currentFirst = mGridViewToPush.getFirstVisiblePosition();
					// On every page after the first, the grid jumps six items past its first
					// visible one. For example, if item 12 is first visible, the selection moves
					// to 18, bringing the new rows into view.
					mGridViewToPush.setSelection(currentFirst + 6);
				} else {
					int currentFirst = mGridView.getFirstVisiblePosition();
					mGridView.setSelection(currentFirst + 6);
				}
			}
			break;
		}
		
	}
	
	/*
	 * catetheme grid onclick
	 */
	private AdapterView.OnItemClickListener onGridClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			 // Opens the detail screen only when online; otherwise a network-settings toast is
			 // shown.
			 boolean conStatus = T_StaticMethod.getNetworkConnectionStatus(ForeignSingerActivity.this);
			 if(conStatus){
				 System.gc();
				 Bundle bundle = new Bundle();
				 Intent caetListIntent = new Intent();
				 caetListIntent.setClass(ForeignSingerActivity.this,
				 Theme_OnlineDetail.class);
				 // The position is an index into the accumulated group that appendCachedData
				 // stored under cacheTag, so the tag is passed along with it.
				 bundle.putInt("position", position);
				 bundle.putString("tag", cacheTag);
				 bundle.putString("umengtongjitag", umengtongji_tag);
				 
				 // The two album tags both map to the same secondary tag, and any other tag passes
				 // through unchanged. For this screen the tag is "theme_digest", "theme_hot" or
				 // "zhuanti", so it is copied as is.
				 if (umengtongji_tag.equals("jingpingzhuanji")
				 || umengtongji_tag.equals("quanbuzhuanji")) {
					 umengtongjitagother = "zhuanji";
				 } else {
					 umengtongjitagother = umengtongji_tag;
				 }
				 bundle.putString("umengtongjitagother", umengtongjitagother);
				 caetListIntent.putExtras(bundle);
				 startActivity(caetListIntent);
			 }else{
				 T_StaticMethod.toast(ForeignSingerActivity.this, getString(R.string.t_market_net_set));
			 }
		}
	};

	/*
	 * back button and album detail button
	 */
	private View.OnClickListener onListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.settingtheme_backbtn:
				// The special-push redirect runs before finish so the home screen is started
				// first.
				specialPushForBack();
				finish();
				break;
			case R.id.themelist_albumdetailbtn:
				MobclickAgent.onEvent(ForeignSingerActivity.this,
						"albumlist_onclickdetail_count");
				showAlbumDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Called by callBack when the grid nears its end. A non-empty URL marks the listener as
	 * loading, shows the footer and fetches the page with whichCategory as the tag. Because that
	 * tag differs from hotApps, the result takes the theme branch. A null or empty URL stops
	 * paging and hides the footer.
	 */
	private void undateAdapterDate(String nextPageUrl, LinearLayout progress) {
		try {
			if (nextPageUrl != null && !nextPageUrl.equals("")) {
				autoLoadListener.setLoading(true);
				autoLoadListener.loadingViewVisible(true);
				getNetworkData(nextPageUrl, whichCategory);
			} else {
				autoLoadListener.setLoading(false);
				autoLoadListener.loadingViewVisible(false);
				// Once the last page is reached, the sawtooth strip is shown only on the
				// push-special layout.
				if (fromWhich == comefromPushSpecial) {
					pushSpecialSawtoothRoll.setVisibility(View.VISIBLE);
				} else {
					pushSpecialSawtoothRoll.setVisibility(View.GONE);
				}
			}
		} catch (RejectedExecutionException e) {
		} catch (Exception e) {
		}

	}

	/**
	 * The drawable field is shared: after an IOException the method returns whatever that field
	 * already held, and it may be null.
	 */
	private Drawable loadImageFromNetwork(String imgUrls) {
		try {
			drawable = Drawable.createFromStream(new URL(imgUrls).openStream(),
					imgUrlTemp);
		} catch (IOException e) {
		}
		return drawable;
	}

	private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {

		@Override
		protected Drawable doInBackground(String... urls) {
			// The fetched image is both kept in the image list and returned for onPostExecute,
			// which sets it as the hot-apps background on the UI thread.
			image.add(loadImageFromNetwork(urls[0]));
			return loadImageFromNetwork(urls[0]);
		}

		@Override
		protected void onPostExecute(Drawable result) {

			hotAppsImg.setBackgroundDrawable(result);
		}
	}

	/**
	 * 加载下一页的响应方法
	 */
	private T_AutoLoadCallBack callBack = new T_AutoLoadCallBack() {
		// Only nextPageUrl and progress matter here; the current url is just passed in by the
		// listener.
		@Override
		public void execute(String url, String nextPageUrl,
				LinearLayout progress) {
			T_Elog.d("jalmelio","nextPageUrl = " + nextPageUrl);
			undateAdapterDate(nextPageUrl, progress);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * back of special push ->to home
	 */
	private void specialPushForBack() {
		// Only a screen opened from a special push goes back to MainActivity. It passes the
		// push-origin code as an extra and first sets the start-logo setting to 1.
		if (fromWhich == comefromPushSpecial) {
			Intent specialIntent = new Intent(this, MainActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putInt("isComeingNotificition", T_SpecialMessageService.COMEFROMSERVICE_PUSH);
			T_StaticMethod.setStartMainLogoBySetShow(this, 1);
			specialIntent.putExtras(mBundle);
			startActivity(specialIntent);
		}
	}

}
