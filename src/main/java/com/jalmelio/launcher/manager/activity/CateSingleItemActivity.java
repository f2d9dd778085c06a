/*
 * Shows one themed list in a grid, opened from a banner, a home special, a push special, a
 * featured album, the full album channel or a maker-star pick. The int extra "from" picks the
 * layout, the source list and the request URL, and sets two keys: whichCategory, the request tag,
 * and cacheTag, the key into the shared T_Theme_DataSet. getNetworkData starts a
 * T_GetCommonThread, and appendCachedData takes the parsed result. Each page is appended to the
 * cached group, the adapter is refreshed, and the next-page URL goes to T_AutoLoadListener, which
 * calls back into undateAdapterDate to fetch more. Push specials also fetch a hot-app strip, and
 * pressing back from them reopens MainActivity.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.jalmelio.launcher.manager.beans.T_AlbumThemePageInfo;
import com.jalmelio.launcher.manager.beans.T_AppPageInfo;
import com.jalmelio.launcher.manager.beans.T_AppPageListPageInfo;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_MakerStarThemeInfo;
import com.jalmelio.launcher.manager.beans.T_SpecialThemeInfo;
import com.jalmelio.launcher.manager.beans.T_SpecialThemePageInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.beans.T_makerStarPageInfo;
import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.parsers.T_CurrAppParser;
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

/**
 * Paged theme list screen. It stays registered in T_ActivityTaskManager under
 * "catesingleitemactivity" and removes its cached data under cacheTag when destroyed.
 */
public class CateSingleItemActivity extends Activity implements T_EndlessListCallBack{
	private int whichCategory=0;//请求哪一个，指的是哪个专题id
	private TextView categorytitle;
	public final static int comefromBanner = 1;//广告图片过来
	/**
	 * Added to the banner position to make the request tag, and appended as text to the banner tag
	 * to make the cache key; each source has its own pair of values like this.
	 */
	public final static int comefromBannerCacheTag = 12289;//广告图片过来使用的cacheTag
	public final static int comefromHomeSpecial=2;//来自首页专题
	public final static int comefromSpecialCacheTag=16385;//来自首页专题的cachetag
	public final static int comefromPushSpecial = 3;//来自push专题
	public final static int comefromAlbumCate=5;//专辑频道
	public final static int comefromAlbumCacheTag=24577;//专辑频道
	public final static int comefromPerfectAlbum=4;//精品专辑，专辑频道
	public final static int comefromAlbumCateCacheTag=28673;//专辑频道
	public final static int comefromPushSpecialCacheTag = 20481;//来自push专题过来使用的cacheTag
	public final static int comefromMakerStar=6;//达人推荐
	public final static int comefromMakerStarCacheTag=32769;//达人推荐
	/**
	 * Request tag for the hot-app strip. getNetworkData uses the app parser only for this tag, and
	 * appendCachedData handles it in its own branch.
	 */
	private final int hotApps=0x1111;//1111
	private int position_lastest_new=0;
	private Map<String, String> themetypeTAG;
	private RelativeLayout pushSpecialSawtoothRoll;

	private T_AutoLoadListener autoLoadListener=null;
	private Map<String, Object> map;
	private ArrayList<T_AppPageInfo> hotAppList;
	private T_HotAppAdapter appItmeAdapter;
	private GridView mGridView;
	private T_MyGridView mGridViewToPush;
	private T_ListThemeDataAdapter cateItmeAdapter=null;
	private T_ThemeListPageInfo themeCateInfo_new=null;
	private T_AppPageListPageInfo appCateInfo_new=null;
	public T_Group<T_ThemeItemInfo> themeItemInfoList_new=new T_Group<T_ThemeItemInfo>();
	public T_Group<T_AppPageInfo> appItemInfoList_new=new T_Group<T_AppPageInfo>();
	private LinearLayout mainloadingLayout;
	private T_HotAppLayout pushHotAppView;
	private int fromWhich=0;//1表示来自广告图，2表示来自首页专题，3表示来自push专题，4精品专辑，5全部专辑，6达人推荐
	private boolean isLoading=false;
	/**
	 * Key for the shared theme and app collections. It is also passed to the detail screen and
	 * used in onDestroy to delete the cached list.
	 */
	private String cacheTag="";
	private String dataurl="";
	private String mcate_title="";

	T_LoadLocalTheme localThemeLoader;
	private AlertDialog mAlertDialog;
	private String umengtongji_tag="zhuanti";
	/**
	 * Stays true until the first theme result arrives, so that first load does not scroll the
	 * grid.
	 */
	private Boolean isFirstAddGridView=true;
	private Button albumDetailBtn;
	private T_AlbumThemeInfo albumInfo=null;
	private T_MakerStarThemeInfo t_makerStarThemeInfo=null;
	private String umengtongjitagother="zhuanti";
	private TextView loadingTextTip;
	private ProgressBar progress_loading;
	private LinearLayout viewLl = null;
	private LinearLayout viewLlChild = null;
	private String imgUrlTemp;
	private Drawable drawable;
	private LinearLayout hotAppsImg = null;
	private TextView hotAppsTv = null;
	private List<Drawable> image = null;
	/**
	 * 热门应用--异步加载图片
	 * */

	private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {
		/**
		 * The result is handed to onPostExecute, which sets it as the background of hotAppsImg.
		 */
		protected Drawable doInBackground(String... urls) {
			image.add(loadImageFromNetwork(urls[0]));
			return loadImageFromNetwork(urls[0]);
		}

		protected void onPostExecute(Drawable result) {
			hotAppsImg.setBackgroundDrawable(result);
		}
	}
	/**
	 * 热门应用--从指定的URL中加载图片
	 * */
	private Drawable loadImageFromNetwork(String url){
		try {
			drawable = Drawable.createFromStream(new URL(url).openStream(),imgUrlTemp);
		} catch (IOException e) {
		}
		return drawable;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The "from" extra picks the case below. Each known case calls setContentView before
		// initView, because initView looks up views in the layout just set.
		Bundle aBundle=this.getIntent().getExtras();
		fromWhich=aBundle.getInt("from");
		switch (fromWhich) {
		case comefromBanner:
			setContentView(R.layout.t_market_themelist_gridview_commen);
			initView();
			umengtongji_tag="guanggao";
			mcate_title=aBundle.getString("title");
			dataurl=aBundle.getString("dataurl");
			String cate=aBundle.getString("tag");
			int mbannerposition=aBundle.getInt("position");
			// The request tag is arithmetic and the cache key is string concatenation. For
			// example, position 3 and tag "ad" give whichCategory 12292 and cacheTag "ad12289".
			whichCategory=mbannerposition+comefromBannerCacheTag;
			cacheTag=cate+comefromBannerCacheTag;
			break;
		case comefromHomeSpecial:
			setContentView(R.layout.t_market_themelist_gridview_commen);
			initView();
			umengtongji_tag="zhuanti";
			int specialposition=aBundle.getInt("position");
			T_Theme_DataSet special_DataSet=T_Theme_DataSet.getInstance();
			T_SpecialThemePageInfo specialPage=special_DataSet.getSpecialCollection(String.valueOf(T_StaticConfig.JALMELIO_TYPESPECIAL));
			try {
				// Home-special positions are 1-based, hence the -1. The album and maker-star cases
				// use the position as given.
				T_SpecialThemeInfo specialInfo=specialPage.getPageSpecialThemeItemList().get(specialposition-1);
				mcate_title=specialInfo.getSpecialTitle();
				dataurl=specialInfo.getSpecailFirstPageUrl();
				String specialcate=specialInfo.getSpecialId();
				// If the id is not numeric, Integer.valueOf throws and the empty catch leaves
				// title, URL and tags at their defaults. For example, id "57" gives whichCategory
				// 16442 and cacheTag "5716385".
				whichCategory=Integer.valueOf(specialcate)+comefromSpecialCacheTag;
				cacheTag=specialcate+comefromSpecialCacheTag;
			} catch (Exception e) {
			}
			break;
		case comefromPushSpecial:
			setContentView(R.layout.t_market_push_gridview_commen);
			initView();
			MobclickAgent.onEvent(CateSingleItemActivity.this,"specialpush_to_special_count");
			T_StaticMethod.initSetting(getApplicationContext());
			T_StaticMethod.saveAppIsOpen(CateSingleItemActivity.this, 1);
			localThemeLoader=new T_LoadLocalTheme(CateSingleItemActivity.this,true);
			umengtongji_tag="tuisongdaozhuanti";
			int pushid=aBundle.getInt("pushSpecialId");
			mcate_title=aBundle.getString("pushSpecialTitle");
			dataurl=aBundle.getString("specialPushJsonUrl");
			// For example, push id 9 gives whichCategory 20490 and cacheTag "920481".
			whichCategory=pushid+comefromPushSpecialCacheTag;
			cacheTag=String.valueOf(pushid)+comefromPushSpecialCacheTag;
			T_Elog.i("test","2==========mcate_title========="+mcate_title+"====url=="+dataurl);
			// getNetworkData sends the hotApps tag to the app parser, and appendCachedData handles
			// it in its hotApps branch.
			getNetworkData("http://api.example/json.php?do=Tool.Soft.Out&packname=com.jalmelio.launcher.manager",hotApps);
			hotAppList = new ArrayList<T_AppPageInfo>();
			if (hotAppList!=null) {
				appItmeAdapter = new T_HotAppAdapter(this,hotAppList);

			}
			break;
		case comefromPerfectAlbum:
			setContentView(R.layout.t_market_themelist_gridview_commen);
			initView();
			umengtongji_tag="jingpingzhuanji";
			albumDetailBtn=(Button) findViewById(R.id.themelist_albumdetailbtn);
			albumDetailBtn.setVisibility(View.VISIBLE);
			int albumposition=aBundle.getInt("position");
			T_Theme_DataSet album_DataSet=T_Theme_DataSet.getInstance();
			T_AlbumThemePageInfo albumCollection=album_DataSet.getAlbumCollection(String.valueOf(T_StaticConfig.JALMELIO_TYPEALBUM));
			try {
				// Unlike home specials, album positions index the list directly from 0.
				albumInfo=albumCollection.getPageAlbumThemeItemList().get(albumposition);
				mcate_title=albumInfo.getAlbumTitle();
				dataurl=albumInfo.getAlbumFirstPageUrl();
				String albumcate=albumInfo.getAlbumId();
				whichCategory=Integer.valueOf(albumcate)+comefromAlbumCacheTag;
				cacheTag=albumcate+comefromAlbumCacheTag;
			} catch (Exception e) {
			}
			albumDetailBtn.setOnClickListener(onListener);
			break;
		case comefromAlbumCate:
			setContentView(R.layout.t_market_themelist_gridview_commen);
			initView();
			umengtongji_tag="quanbuzhuanji";
			albumDetailBtn=(Button) findViewById(R.id.themelist_albumdetailbtn);
			albumDetailBtn.setVisibility(View.VISIBLE);
			int albumcateposition=aBundle.getInt("position");
			T_Theme_DataSet albumCate_DataSet=T_Theme_DataSet.getInstance();
			T_AlbumThemePageInfo albumCatePage=albumCate_DataSet.getAlbumCollection(String.valueOf(T_StaticConfig.JALMELIO_TYPEALBUMCATE));
			try {
				albumInfo=albumCatePage.getPageAlbumThemeItemList().get(albumcateposition);
				mcate_title=albumInfo.getAlbumTitle();
				dataurl=albumInfo.getAlbumFirstPageUrl();
				String albumcate=albumInfo.getAlbumId();
				whichCategory=Integer.valueOf(albumcate)+comefromAlbumCateCacheTag;
				cacheTag=albumcate+comefromAlbumCateCacheTag;
			} catch (Exception e) {
			}
			albumDetailBtn.setOnClickListener(onListener);
			break;
		case comefromMakerStar:
			setContentView(R.layout.t_market_themelist_gridview_commen);
			initView();aBundle.getInt("position");
			umengtongji_tag="moxingtuijian";
			int makerStarPosition=aBundle.getInt("position");
			T_Theme_DataSet makerStar_DataSet=T_Theme_DataSet.getInstance();
			T_makerStarPageInfo maketStarPage=makerStar_DataSet.getMakerStarCollection(String.valueOf(T_StaticConfig.JALMELIO_TYPEMAKERSTAR));
			try {
				t_makerStarThemeInfo=maketStarPage.getPageMakerStarThemeItemList().get(makerStarPosition);
				mcate_title=t_makerStarThemeInfo.getMakerStarTitle();
				dataurl=t_makerStarThemeInfo.getMakerStarFirstPageUrl();
				String makerId=t_makerStarThemeInfo.getMakerStarId();
				whichCategory=Integer.valueOf(makerId)+comefromMakerStarCacheTag;
				cacheTag=makerId+comefromMakerStarCacheTag;
			} catch (Exception e) {
			}

			break;
		default:
			break;
		}
		// Runs after the switch, so categorytitle must already have been set by initView in the
		// chosen case.
		categorytitle.setText(mcate_title);
		iniVariable();
		// Loads the first page. Later pages come through the auto-load callback with the same
		// whichCategory.
		getNetworkData(dataurl,whichCategory);
		T_ActivityTaskManager mT_ActivityTaskManager=T_ActivityTaskManager.getInstance();
		mT_ActivityTaskManager.putActivity("catesingleitemactivity", this);

	}
	//按屏幕宽度计算高度
	private int setSize(int sizeType){
		Display displaey=T_StaticMethod.getDisplay(CateSingleItemActivity.this);
		int width=displaey.getWidth();
		float heightTemp = 0.0f;
		switch (sizeType) {
		case 0:
			heightTemp=(1024f/6/1024)*width;
			break;
		case 1:
			heightTemp=(128f/3/1024)*width;
			break;

		default:
			break;
		}
		int height=(int) heightTemp;
		return height;
	}
	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Frees cached images when the screen is hidden. onDestroy also stops the loader thread.
	 */
	protected void onStop() {
		super.onStop();
		if (null != cateItmeAdapter) {
			cateItmeAdapter.imageLoader.clearCache();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		T_Elog.d("market", "catesingleitemactivity onDestroy ====== 000");
		if(null!=cateItmeAdapter){
			cateItmeAdapter.imageLoader.stopThread();
			cateItmeAdapter.imageLoader.clearCache();
		}
		// Only the grid that matches fromWhich was found in iniVariable, so the other grid field
		// is still null and must not be touched.
		if (fromWhich==comefromPushSpecial) {
			mGridViewToPush.setAdapter(null);
		}else{
			mGridView.setAdapter(null);
		}
		T_StaticMethod.displayAvailMemory(this, "market", "catesingleitemactivity");
		try {
			// Removes this list's cached pages under cacheTag. Any failure is ignored so
			// destruction finishes.
			T_StaticMethod.deleteCateSingerCache(CateSingleItemActivity.this, cacheTag);
		} catch (Exception e) {
		}
	}
	/**
	 * Theme-list requests set isLoading, while hot-app requests do not. Both kinds run on a new
	 * T_GetCommonThread carrying the tag, so results can be told apart.
	 */
	protected void getNetworkData(String url, int tag) {
		T_GetCommonThread thread=null;
		if (hotApps==tag) {
			thread = new T_GetCommonThread(this,new T_CurrAppParser(), url, tag);
		}else {
			isLoading=true;
			thread = new T_GetCommonThread(this, new T_CurrThemeListParser(),url, tag);
		}
		thread.start();
	}
	/**
	 * Looks up views present in either layout, and wires the back button to onListener. It must
	 * run after setContentView.
	 */
	private void initView() {
		categorytitle=(TextView) findViewById(R.id.themetab_manage_title);
		mainloadingLayout=(LinearLayout) findViewById(R.id.allthemes_wait_layout);
		pushSpecialSawtoothRoll=(RelativeLayout) findViewById(R.id.t_market_push_special_sawtooth_roll);
		loadingTextTip=(TextView) findViewById(R.id.theme_fetch_loading);
		progress_loading=(ProgressBar) findViewById(R.id.progress_small_title);
		pushHotAppView=(T_HotAppLayout) findViewById(R.id.push_hot_app_layout);
		Button backToCategoryList=(Button) findViewById(R.id.settingtheme_backbtn);
		backToCategoryList.setOnClickListener(onListener);
	
	}

	/**
	 * Must run after initView. It creates the theme adapter and attaches it to the push grid or
	 * the plain grid, depending on fromWhich.
	 */
	private void iniVariable() {
		cateItmeAdapter=new T_ListThemeDataAdapter(CateSingleItemActivity.this);
		LinearLayout progress_loadNextPage=(LinearLayout) findViewById(R.id.listwait_layout3);//加載動畫, 控制顯示和隱藏

		// Pages are requested through callBack. Only the plain grid registers this listener as its
		// scroll listener below.
		autoLoadListener=new T_AutoLoadListener(this,callBack,progress_loadNextPage);
		if (fromWhich==comefromPushSpecial) {
			mGridViewToPush=(T_MyGridView) findViewById(R.id.t_gridview);
			mGridViewToPush.setAdapter(cateItmeAdapter);
			mGridViewToPush.setOnItemClickListener(onGridClick);
		}else{
			mGridView=(GridView) findViewById(R.id.gridview);
			mGridView.setAdapter(cateItmeAdapter);
			mGridView.setOnItemClickListener(onGridClick);
			mGridView.setOnScrollListener(autoLoadListener);
		}

	}
	/**
	 * Reads this app's own package name from PackageManager. It returns an empty string if the
	 * lookup throws NameNotFoundException.
	 */
	public static String getAppPackagename(Context  context) {
		String str = "";
		try {
			PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			str = packageinfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return str;
	}
	private Button.OnClickListener onListener=new Button.OnClickListener(){
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.settingtheme_backbtn:
				// For push specials, MainActivity is started before this screen finishes.
				specialPushForBack();
				CateSingleItemActivity.this.finish();
				break;
			case R.id.themelist_albumdetailbtn:
				MobclickAgent.onEvent(CateSingleItemActivity.this, "albumlist_onclickdetail_count");
				showAlbumDialog();
				break;
			}
		}
	};
	/**
	 * Fills the album detail dialog from albumInfo, which is set only by the two album cases.
	 * Otherwise the fields keep their layout text.
	 */
	private void showAlbumDialog(){
		LayoutInflater mLayoutInflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final Dialog dialog=new Dialog(CateSingleItemActivity.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		View dialogView=mLayoutInflater.inflate(R.layout.t_market_albumlist_detaildialog,(ViewGroup) findViewById(R.id.albumlist_detail_dialog_layout));
		TextView dialogdetail_name=(TextView) dialogView.findViewById(R.id.albumlist_dialogdetail_name_info);
		TextView dialogdetail_declar=(TextView) dialogView.findViewById(R.id.albumlist_dialogdetail_declar_info);
		TextView dialogdetail_create=(TextView) dialogView.findViewById(R.id.albumlist_dialogdetail_create_info);
		TextView dialogdetail_member=(TextView) dialogView.findViewById(R.id.albumlist_dialogdetail_member_info);
		TextView dialogdetail_themecount=(TextView) dialogView.findViewById(R.id.market_albumlist_detaildialog_themecount_info);
		if(albumInfo!=null){
			dialogdetail_name.setText(albumInfo.getAlbumTitle());
			dialogdetail_declar.setText(albumInfo.getAlbumTitleInfo());
			dialogdetail_create.setText(T_StaticMethod.getSpecialTimeToForm(albumInfo.getAlbumCreateTime()));
			dialogdetail_member.setText(albumInfo.getAlbumJoinCount()+"");
			dialogdetail_themecount.setText(albumInfo.getAlbumThemeCount()+"");
		}
		// The dialog is shown first, and its window content is then replaced with the inflated
		// view.
		dialog.getWindow().setContentView(dialogView);
		Button okBtn=(Button) dialogView.findViewById(R.id.know_album_detail);
		okBtn.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	private AdapterView.OnItemClickListener onGridClick=new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
			if (!T_StaticMethod.getNetworkConnectionStatus(CateSingleItemActivity.this)) {
				T_StaticMethod.toast(CateSingleItemActivity.this, getString(R.string.t_market_net_set));
			} else {
				System.gc();
				Bundle bundle=new Bundle();
				Intent caetListIntent=new Intent();
				caetListIntent.setClass(CateSingleItemActivity.this, Theme_OnlineDetail.class);
				bundle.putInt("position", position);
				// Passes the tapped position and cacheTag along with the analytics tags to
				// Theme_OnlineDetail.
				bundle.putString("tag", cacheTag);
				bundle.putString("umengtongjitag", umengtongji_tag);
				// Both album sources are reported under "zhuanji". Every other source reuses its
				// own tag.
				if (umengtongji_tag.equals("jingpingzhuanji")||umengtongji_tag.equals("quanbuzhuanji")) {
					umengtongjitagother="zhuanji";
				}else {
					umengtongjitagother=umengtongji_tag;
				}
				bundle.putString("umengtongjitagother", umengtongjitagother);
				caetListIntent.putExtras(bundle);
				CateSingleItemActivity.this.startActivity(caetListIntent);
			}
		}
	};
	/**
	 * Theme results append to the cached group under cacheTag and rebind the adapter to the whole
	 * group. Hot-app results append to the app collection, and only the new group is added to the
	 * strip adapter.
	 */
	public void appendCachedData(T_BeanInterface info,int typetag) {
		switch (typetag) {
		case hotApps:
			appCateInfo_new=(T_AppPageListPageInfo)info;
			if (info!=null&&appCateInfo_new.appGroup!=null) {
				appItemInfoList_new = appCateInfo_new.getAppGroup();
				T_Theme_DataSet theme_DataSet = T_Theme_DataSet.getInstance();
				T_AppPageListPageInfo appPage = theme_DataSet.getAppCollection(cacheTag);
				// The first page sets the cached group and later pages are added to it, so the
				// cache holds every page loaded so far.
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
			themeCateInfo_new=(T_ThemeListPageInfo) info;
			if (info != null && themeCateInfo_new.themeGroup != null) {
				mainloadingLayout.setVisibility(View.GONE);
				themeItemInfoList_new = themeCateInfo_new.getThemeGroup();
				T_Theme_DataSet theme_DataSet = T_Theme_DataSet.getInstance();
				T_ThemeListPageInfo themePage = theme_DataSet.getThemeCollection(cacheTag);
				if (themePage.getThemeGroup() == null) {
					themePage.setThemeGroup(themeItemInfoList_new);
				} else {
					themePage.getThemeGroup().addAll(themeItemInfoList_new);
				}
				// The adapter gets the full accumulated group rather than just the new page.
				cateItmeAdapter.setAllGroup(themePage.getThemeGroup());
				// Stores the next-page URL so the auto-load listener can ask for it through
				// callBack.
				autoLoadListener.setNextPageThemeUrl(themeCateInfo_new.nextPageUrl);
			} else {
				final ProgressBar downmorepro=(ProgressBar) mainloadingLayout.findViewById(R.id.progress_small_title);
				final TextView downmoreprotextdip=(TextView) mainloadingLayout.findViewById(R.id.theme_fetch_loading);
				final ImageView loadingIv=(ImageView) mainloadingLayout.findViewById(R.id.theme_fetch_loading_imageView1);
				downmorepro.setVisibility(View.GONE);
				loadingIv.setVisibility(View.VISIBLE);
				if (!T_StaticMethod.getNetworkConnectionStatus(CateSingleItemActivity.this)) {
					downmoreprotextdip.setText(R.string.t_market_listloading_fail);
				}else {
					switch (fromWhich) {
					case comefromHomeSpecial:
						// A requestcode of 403 selects the cancelled-special text, and a null
						// group selects the no-theme text. In other cases the text already in the
						// layout stays.
						if (info!=null&&themeCateInfo_new.requestcode==403) {
							downmoreprotextdip.setText(R.string.t_market_listloading_specialtheme_cancel);
						}else if (info!=null&&themeCateInfo_new.themeGroup==null) {
							downmoreprotextdip.setText(R.string.t_market_listloading_specialtheme_notheme);
						}
						break;
					default:
						// isLoading is cleared only when nothing has been shown yet.
						if (cateItmeAdapter.getGroup()==null||cateItmeAdapter.getGroup().size()==0) {
							isLoading=false;
						}
						loadingIv.setVisibility(View.VISIBLE);
						downmoreprotextdip.setText(R.string.t_market_listloading_fail);
						break;
					}
				}
				// Tapping the failure area retries the first page (dataurl), not the next one, and
				// only when the network is up.
				mainloadingLayout.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						if (!T_StaticMethod.getNetworkConnectionStatus(CateSingleItemActivity.this)) {
							Toast.makeText(CateSingleItemActivity.this, getString(R.string.t_market_theme_nonet_pleasecheck), Toast.LENGTH_SHORT).show();
						}else {
							downmorepro.setVisibility(View.VISIBLE);
							downmoreprotextdip.setVisibility(View.GONE);
							loadingIv.setVisibility(View.GONE);
							getNetworkData(dataurl, whichCategory);
						}
					}
				});
			}
			// Runs after both success and failure, so the footer spinner is hidden and the
			// listener can ask for another page.
			autoLoadListener.setLoading(false);
			autoLoadListener.loadingViewVisible(false);
			// After every load except the first, the grid moves 6 rows past its first visible item
			// to bring new items into view. For example, first visible 12 leads to
			// setSelection(18).
			if(isFirstAddGridView==false){
				if (fromWhich==comefromPushSpecial) {
					int currentFirst=mGridViewToPush.getFirstVisiblePosition();
					mGridViewToPush.setSelection(currentFirst+6);
				}else{
					int currentFirst=mGridView.getFirstVisiblePosition();
					mGridView.setSelection(currentFirst+6);
				}
			}else{
				isFirstAddGridView=false;
			}
			break;
		}
	}
	private T_AutoLoadCallBack callBack=new T_AutoLoadCallBack(){
		public void execute(String url, String nextPageUrl, LinearLayout progress) {
			T_Elog.d("market", "nextPageUrl = " + nextPageUrl);
			undateAdapterDate(nextPageUrl, progress);
		}
	};

	/**
	 * A non-empty URL marks loading and fetches that page under the same whichCategory. A null or
	 * empty URL means there are no more pages, and only push specials then show the sawtooth
	 * footer. Any exception, including a rejected execution, is ignored.
	 */
	private void undateAdapterDate(String nextPageUrl, LinearLayout progress) {
		try {
			if (null != nextPageUrl&&!nextPageUrl.equals("")) {
				autoLoadListener.setLoading(true);
				autoLoadListener.loadingViewVisible(true);
				getNetworkData(nextPageUrl, whichCategory);
			} else {
				autoLoadListener.setLoading(false);
				autoLoadListener.loadingViewVisible(false);
				if (fromWhich==comefromPushSpecial) {
					pushSpecialSawtoothRoll.setVisibility(View.VISIBLE);
				}else {
					pushSpecialSawtoothRoll.setVisibility(View.GONE);
				}
			}
		} catch (RejectedExecutionException rj) {
		} catch (Exception e) {
		}

	}
	/**
	 * Back is consumed by returning true, so the default back handling does not also run after
	 * finish.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			specialPushForBack();
			CateSingleItemActivity.this.finish();
			return true;
		} else{
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Has an effect only for push specials. Other sources simply finish.
	 */
	private void specialPushForBack(){
		if (fromWhich==comefromPushSpecial) {
			Intent specialIntent=new Intent(CateSingleItemActivity.this, MainActivity.class);
			Bundle mBundle=new Bundle();
			// MainActivity receives COMEFROMSERVICE_PUSH under "isComeingNotificition" only when this screen
			// came from a push special.
			mBundle.putInt("isComeingNotificition", T_SpecialMessageService.COMEFROMSERVICE_PUSH);
			T_StaticMethod.setStartMainLogoBySetShow(this,1);
			specialIntent.putExtras(mBundle);
			startActivity(specialIntent);
		}
	}
	private String typeTongjiTag;
}
