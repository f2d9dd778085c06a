/*
 * Shows one theme category's items in three tabs (downMore, allTheme, recomment), each a GridView
 * with its own adapter, on a five-page ViewPager whose first and last pages are empty placeholders
 * that bounce back to the nearest tab. onCreate reads the category's three URLs from the intent
 * and starts one fetch per tab through getNetworkData. Results return through appendCachedData
 * tagged 0–2; each page is merged into a T_Theme_DataSet collection keyed by cacheTagPre plus that
 * tag, and the merged list is handed to the tab's adapter. Each grid's T_AutoLoadListener calls
 * back with the stored next-page URL, which starts the next fetch. Checking a radio moves the
 * cursor and the pager, and selecting a page clicks the matching radio. Both exit paths delete the
 * three cached collections.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.adapter.T_ListThemeDataAdapter;
import com.jalmelio.launcher.manager.asynctask.T_GetCommonThread;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.parsers.T_CurrThemeListParser;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_AutoLoadCallBack;
import com.jalmelio.launcher.manager.util.T_AutoLoadListener;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * Implements T_EndlessListCallBack so that fetch threads, which are given this activity, can
 * deliver results to appendCachedData. Implements OnCheckedChangeListener so that the tab radios
 * drive the cursor animation and the pager.
 */
public class CategoryItemActivity extends Activity implements
		T_EndlessListCallBack, RadioGroup.OnCheckedChangeListener {

	/**
	 * These are the values of the "from" intent extra kept in cate_from. Of them, only
	 * cate_from_menu changes behaviour here: back then goes to the menu page through
	 * T_StaticMethod.changeMenuPage instead of finishing.
	 */
	public static final int cate_from_category = 1;
	
	public static final int cate_from_home = 2;
	
	public static final int cate_from_menu = 3;
	
	public static final int cate_from_menu_nogetdata = 4;

	/**
	 * Tab tags 0–2 are passed to getNetworkData and switched on in appendCachedDataByTag. The same
	 * numbers are the suffix on cacheTagPre for each tab's cached collection, and they sit on
	 * pager pages 1–3.
	 */
	private static final int position_cate_downMore = 0;

	private static final int position_cate_allTheme = 1;

	private static final int position_cate_recomment = 2;

	private int cate_from =0 ;

	/**
	 * Index into catearray_title, used for the title only when the device country is not CN.
	 */
	private int cate_positiontag = 0;

	private String typeTongjiTag;

	/**
	 * Last page object received for each tab; it is replaced on every result, and nextPageUrl is
	 * read from it.
	 */
	private T_ThemeListPageInfo themeHotInfo_downMore;
	
	private T_ThemeListPageInfo themeHotInfo_allTheme;

	private T_ThemeListPageInfo themeHotInfo_recomment;
	
	private T_ListThemeDataAdapter downMoreAdapter = null;

	private T_ListThemeDataAdapter allThemeAdapter = null;

	private T_ListThemeDataAdapter recommentAdapter = null;

	private HorizontalScrollView mHorizontalScrollView;

	private ViewPager mPager;// 页卡内容

	private List<View> listViews; // Tab页面列表

	private RadioButton downMoreRadio, allThemeRadio, recommentRadio;
	/**
	 * A third of the screen width in pixels. The cursor's target x for tab k is averageswith * k;
	 * with a 720 px screen the targets are 0, 240 and 480.
	 */
	private int averageswith;
	private int bmpW;
	private RadioGroup mRadioGroup;
	private ImageView cursor;// 动画图片
	private LinearLayout loadingLayout;
	private TextView loadingTextTip;
	private ProgressBar progress_loading;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Set true by getNetworkData on every request for that tab. Set false only when a load fails
	 * while the tab's adapter has no items.
	 */
	private boolean isLoading_downMore = false;
	private boolean isLoading_allTheme = false;
	private boolean isLoading_recomment = false;

	/**
	 * The layouts ending in 1 belong to the placeholder pages 0 and 4 and are hidden in
	 * iniVariable. The other three are each real tab's loading and retry area.
	 */
	protected LinearLayout downMoreGridLoadingLayout1;
	
	protected LinearLayout downMoreGridLoadingLayout;

	protected LinearLayout allThemeGridLoadingLayout;

	protected LinearLayout recommentGridLoadingLayout;

	protected LinearLayout recommentGridLoadingLayout1;

	protected GridView downMoreDayGrid;

	protected GridView allThemeWeekGrid;

	protected GridView recommentGrid;
	private boolean isloadseccuss = true;// 是否加载成功

	private ImageView preImageView, nextImageView; // 预览 下一页
	/**
	 * Start x of the next cursor animation. After every check it is recomputed from the
	 * t_market_rdo dimension resources, not from averageswith.
	 */
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离

	/**
	 * Last pager position reported by onPageSelected; the previous and next listeners step from
	 * it.
	 */
	private int pagerIndex = 0;// 当前页卡编号
	private int whichCategory = 0;  //标识是第几个type
	
	/**
	 * Holds only the most recently received page for each tab. The accumulated list shown by the
	 * adapter is the one in T_Theme_DataSet.
	 */
	public T_Group<T_ThemeItemInfo> themeItemInfoList_downMore = new T_Group<T_ThemeItemInfo>();
	
	public T_Group<T_ThemeItemInfo> themeItemInfoList_allTheme = new T_Group<T_ThemeItemInfo>();
	
	public T_Group<T_ThemeItemInfo> themeItemInfoList_recomment = new T_Group<T_ThemeItemInfo>();

	private T_ThemeListPageInfo listPageInfo = null;

	/**
	 * One scroll listener per grid. Each stores the next-page URL and a loading state, and shows
	 * or hides its footer view.
	 */
	private T_AutoLoadListener autoLoadListener_downMore = null;

	private T_AutoLoadListener autoLoadListener_allTheme = null;

	private T_AutoLoadListener autoLoadListener_recomment = null;

	/**
	 * Overwritten with cate_tag in onCreate, then passed to Theme_OnlineDetail together with
	 * umengtongjitagother.
	 */
	private String umengtongji_tag = "langmanaiqing";
	
	private String umengtongjitagother = "fenlei";
	
	private Map<String, String> themetypeTAG;
	
	private String[] catearray_title = null;

	private String cate_title;

	private String cate_downurl;
	
	private String cate_allurl;
	
	private String cate_cmturl;
	
	private String cate_tag;

	/**
	 * category_tag followed by cate_tag. Appending "0", "1" or "2" gives a tab's key: a prefix P
	 * yields P0, P1 and P2 for downMore, allTheme and recomment. These keys are used for the
	 * collection in T_Theme_DataSet, for the tag given to the detail screen, and for deletion on
	 * exit.
	 */
	private String cacheTagPre;
	
	private long beforeTime;
	
	/**
	 * Does the same as the back key in onKeyDown: first drops the three tab caches, then either
	 * switches the menu page or finishes.
	 */
	View.OnClickListener onBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.settingtheme_backbtn:
				if(cate_from == cate_from_menu){
					deleteFinishCateCache();
					T_StaticMethod.changeMenuPage(CategoryItemActivity.this, R.id.inner_main, true);
				}else{
					deleteFinishCateCache();
					finish();
				}
				break;
			}

		}
	};

	View.OnClickListener onRefreshDataListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * Shared by all three grids, so the tab is taken from the pager's current page rather than
	 * from the parent view. Nothing opens when there is no network connection.
	 */
	private AdapterView.OnItemClickListener onGridClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!T_StaticMethod.getNetworkConnectionStatus(CategoryItemActivity.this)) {
				T_StaticMethod.toast(CategoryItemActivity.this,
						getString(R.string.t_market_net_set));
			} else {
				System.gc();
				// Pages 1, 2 and 3 map to cache suffixes 0, 1 and 2. Pages 0 and 4 hold no
				// clickable grid and would leave typetag empty.
				int currentPage = mPager.getCurrentItem();
				Bundle bundle = new Bundle();
				Intent caetListIntent = new Intent();
				caetListIntent.setClass(CategoryItemActivity.this,
						Theme_OnlineDetail.class);
				String typetag = "";
				// 页卡1~3对应缓存标识0~2
				switch (currentPage) 
				{
				case 1:
					typetag = String.valueOf(T_StaticConfig.category_tag)+cate_tag+String.valueOf(0);
					break;
				case 2:
					typetag = String.valueOf(T_StaticConfig.category_tag)+cate_tag+String.valueOf(1);
					break;
				case 3:
					typetag = String.valueOf(T_StaticConfig.category_tag)+cate_tag+String.valueOf(2);
					break;
				default:
					break;
				}
				// The position indexes the adapter's list, which is the accumulated group stored
				// under typetag. Together the two extras identify one item in T_Theme_DataSet.
				bundle.putInt("position", position);
				bundle.putString("tag", typetag);
				bundle.putString("umengtongjitag", umengtongji_tag);
				bundle.putString("umengtongjitagother", umengtongjitagother);
				caetListIntent.putExtras(bundle);
				CategoryItemActivity.this.startActivity(caetListIntent);
			}
		}
	};

	/**
	 * Each tab's auto-load listener calls its own callback with the next-page URL, and the
	 * callback forwards it to that tab's undateAdapterDate method.
	 */
	private T_AutoLoadCallBack callBack_downMore = new T_AutoLoadCallBack() {

		@Override
		public void execute(String url, String nextPageUrl,
				LinearLayout progress) {
			T_Elog.d("jalmelio", "nextPageUrl = " + nextPageUrl);
			CategoryItemActivity.this.undateAdapterDate_downMore(nextPageUrl,
					progress);
		}
	};

	private T_AutoLoadCallBack callBack_recomment = new T_AutoLoadCallBack() {

		@Override
		public void execute(String url, String nextPageUrl,
				LinearLayout progress) {
			T_Elog.d("jalmelio", "nextPageUrl = " + nextPageUrl);
			CategoryItemActivity.this.undateAdapterDate_recomment(nextPageUrl,
					progress);
		}
	};

	private T_AutoLoadCallBack callBack_allTheme = new T_AutoLoadCallBack() {

		@Override
		public void execute(String url, String nextPageUrl,
				LinearLayout progress) {
			T_Elog.d("jalmelio", "nextPageUrl = " + nextPageUrl);
			CategoryItemActivity.this.undateAdapterDate_allTheme(nextPageUrl,
					progress);
		}
	};

	/**
	 * The intent must carry extras, or getInt on the null bundle throws. The three fetches start
	 * before iniVariable creates the adapters, listeners and loading layouts that
	 * appendCachedDataByTag writes to.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.t_market_hot);
		catearray_title = getResources().getStringArray(R.array.t_market_themetab_categorynew_title);
		Bundle aBundle = this.getIntent().getExtras();
		cate_from = aBundle.getInt("from");
		cate_positiontag = aBundle.getInt("position");
		cate_title = aBundle.getString("name");
		cate_downurl = aBundle.getString("downurl");
		cate_allurl = aBundle.getString("allurl");
		cate_cmturl = aBundle.getString("cmturl");
		cate_tag = aBundle.getString("tag");
		// The cache prefix is fixed here, before any fetch starts, because every result and the
		// exit cleanup build their keys from it.
		cacheTagPre = String.valueOf(T_StaticConfig.category_tag) + cate_tag;
		umengtongji_tag = cate_tag;
		progress_loading = (ProgressBar) findViewById(R.id.progress_small_title);
		loadingTextTip = (TextView) findViewById(R.id.theme_fetch_loading);
		loadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));
		loadingLayout = (LinearLayout) findViewById(R.id.wait_layout);
		TextView textView = (TextView) findViewById(R.id.themetab_manage_title);
		// In a CN locale the "name" extra is shown as given. Elsewhere the localized array entry
		// at "position" is used, and an index outside the array (for example 7 in a 5-entry array)
		// throws and falls back to the name.
		if(getResources().getConfiguration().locale.getCountry().equals("CN")){
			textView.setText(cate_title);
		}else{
			try {
				textView.setText(catearray_title[cate_positiontag]);
			} catch (Exception e) {
				textView.setText(cate_title);
			}
		}
		Button mBtnToBack = (Button) this.findViewById(R.id.settingtheme_backbtn);
		mBtnToBack.setOnClickListener(onBackListener);
		
		beforeTime = System.currentTimeMillis();

		// Order matters. iniListener needs the views found by iniController, and iniVariable
		// checks a radio expecting the listener from iniListener to already be registered.
		inintGetNetWorkData();
		iniController();
		iniListener();
		iniVariable();
		//友盟统计
		themetypeTAG=new HashMap<String, String>();
		themetypeTAG.put("catetongji", cate_tag);
		MobclickAgent.onEvent(this, "cateitemtheme_enter_count",themetypeTAG);
		T_ActivityTaskManager.getInstance().putActivity("categoryitemactivity", this);
	}

	/**
	 * All three tabs start loading at once, each from its own URL extra. Only the middle tab is
	 * visible at first.
	 */
	private void inintGetNetWorkData() {
		typeTongjiTag = "dongmanyouxi";
		getNetworkData(cate_downurl,position_cate_downMore);
		getNetworkData(cate_allurl,position_cate_allTheme);
		getNetworkData(cate_cmturl,position_cate_recomment);
	}

	/**
	 * Looks up a URL for the tag through T_StaticMethod on a new thread and fetches it. An empty
	 * map means no request is made.
	 */
	private void loadListThread(final int tag) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, HashMap<String, String>> currmaphHashMap = new HashMap<String, HashMap<String, String>>();
				Map<String, String> currenttype = T_StaticMethod.getOnlinelist_Digestcategory(CategoryItemActivity.this,
						tag);
				Message mMessage = new Message();
				if (!currenttype.isEmpty()) {
					String currenturl = currenttype.get("url");
					getNetworkData(currenturl, tag);

				}

			}
		}).start();
	}

	/**
	 * 初使化控件
	 */
	private void iniController() {
		mRadioGroup = (RadioGroup) this.findViewById(R.id.text_Hotall);
		downMoreRadio = (RadioButton) this.findViewById(R.id.text_hot_yesterday);
		allThemeRadio = (RadioButton) this.findViewById(R.id.text_hot_thisweek);
		recommentRadio = (RadioButton) this.findViewById(R.id.text_hot_thismonth);

		downMoreRadio.setText(R.string.t_market_theme_type_category_downmore);
		allThemeRadio.setText(R.string.t_market_theme_type_category_alltheme);
		recommentRadio.setText(R.string.t_market_theme_type_category_weekhot);

		// 游标宽度为屏幕的1/3
		cursor = (ImageView) findViewById(R.id.img1_indcator);
		// The cursor is one third of the screen wide, using integer division; a 1080 px display
		// gives 360 px. This matches averageswith, so each tab slot fits the cursor exactly.
		Display displaey = T_StaticMethod.getDisplay(this);
		int swith = displaey.getWidth();
		averageswith = swith / 3;
		ViewGroup.LayoutParams para;
		para = cursor.getLayoutParams();
		para.width = swith / 3;

		cursor.setLayoutParams(para);

		mPager = (ViewPager) findViewById(R.id.vPager);

	}

	/**
	 * 界面组员监听器
	 */
	private void iniListener() {
		mRadioGroup.setOnCheckedChangeListener(this);

		mPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());

	}
	
	/**
	 * Back is always consumed (returns true) on both paths. Other keys go to the default handling.
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	 boolean ret = true; 
	  if (keyCode == KeyEvent.KEYCODE_BACK) {
		  if(cate_from == cate_from_menu){
		   deleteFinishCateCache();
		   T_StaticMethod.changeMenuPage(CategoryItemActivity.this, R.id.inner_main, true);
		  }else{
		   deleteFinishCateCache();
		   finish();
		  }
	   } else { 
	    ret = super.onKeyDown(keyCode, event); 
	   } 
	    return ret; 
	} 
	
	/**
	 * Removes, through T_StaticMethod, the three per-tab keys that appendCachedDataByTag fills.
	 * Both exit paths call it before leaving the screen.
	 */
	private void deleteFinishCateCache() {
		T_StaticMethod.deleteCateSingerCache(CategoryItemActivity.this,String.valueOf(cacheTagPre)+String.valueOf(0));
		T_StaticMethod.deleteCateSingerCache(CategoryItemActivity.this,String.valueOf(cacheTagPre)+String.valueOf(1));
		T_StaticMethod.deleteCateSingerCache(CategoryItemActivity.this,String.valueOf(cacheTagPre)+String.valueOf(2));
	}


	/**
	 * 初使化变量
	 */
	private void iniVariable() {
		// All five pages inflate the same layout. Only pages 1–3 get adapters and listeners; pages
		// 0 and 4 are kept as blank edges.
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();

		View yesterDayGridView1 = mInflater.inflate(
				R.layout.t_market_themelist_child_gridview_commen, null);
		
		View yesterDayGridView = mInflater.inflate(
				R.layout.t_market_themelist_child_gridview_commen, null);

		View thisWeekGridView = mInflater.inflate(
				R.layout.t_market_themelist_child_gridview_commen, null);

		View thisMonthGridView = mInflater.inflate(
				R.layout.t_market_themelist_child_gridview_commen, null);

		View thisMonthGridView1 = mInflater.inflate(
				R.layout.t_market_themelist_child_gridview_commen, null);

		downMoreDayGrid = (GridView) yesterDayGridView
				.findViewById(R.id.gridview);
		allThemeWeekGrid = (GridView) thisWeekGridView
				.findViewById(R.id.gridview);

		recommentGrid = (GridView) thisMonthGridView
				.findViewById(R.id.gridview);

		downMoreGridLoadingLayout1 = (LinearLayout) yesterDayGridView1.findViewById(R.id.allthemes_wait_layout);
		
		downMoreGridLoadingLayout = (LinearLayout) yesterDayGridView
				.findViewById(R.id.allthemes_wait_layout);

		allThemeGridLoadingLayout = (LinearLayout) thisWeekGridView
				.findViewById(R.id.allthemes_wait_layout);

		recommentGridLoadingLayout = (LinearLayout) thisMonthGridView
				.findViewById(R.id.allthemes_wait_layout);
		
		recommentGridLoadingLayout1 = (LinearLayout) thisMonthGridView1
				.findViewById(R.id.allthemes_wait_layout);
		// The placeholder pages show nothing, so when the pager bounces back from an edge no
		// loading spinner flashes.
		downMoreGridLoadingLayout1.setVisibility(View.GONE);
		recommentGridLoadingLayout1.setVisibility(View.GONE);

		downMoreAdapter = new T_ListThemeDataAdapter(CategoryItemActivity.this);
		allThemeAdapter = new T_ListThemeDataAdapter(CategoryItemActivity.this);
		recommentAdapter = new T_ListThemeDataAdapter(CategoryItemActivity.this);

		downMoreDayGrid.setAdapter(downMoreAdapter);
		allThemeWeekGrid.setAdapter(allThemeAdapter);
		recommentGrid.setAdapter(recommentAdapter);

		// listwait_layout3 is each grid's footer progress view. It is given to that grid's
		// auto-load listener, which shows or hides it.
		LinearLayout progress_loadNextPage_downMore = (LinearLayout) yesterDayGridView
				.findViewById(R.id.listwait_layout3);

		autoLoadListener_downMore = new T_AutoLoadListener(
				CategoryItemActivity.this, callBack_downMore,
				progress_loadNextPage_downMore);

		downMoreDayGrid.setOnScrollListener(autoLoadListener_downMore);

		LinearLayout progress_loadNextPage_allTheme = (LinearLayout) thisWeekGridView
				.findViewById(R.id.listwait_layout3);

		autoLoadListener_allTheme = new T_AutoLoadListener(
				CategoryItemActivity.this, callBack_allTheme,
				progress_loadNextPage_allTheme);

		allThemeWeekGrid.setOnScrollListener(autoLoadListener_allTheme);

		LinearLayout progress_loadNextPage_recomment = (LinearLayout) thisMonthGridView
				.findViewById(R.id.listwait_layout3);

		autoLoadListener_recomment = new T_AutoLoadListener(
				CategoryItemActivity.this, callBack_recomment,
				progress_loadNextPage_recomment);

		recommentGrid.setOnScrollListener(autoLoadListener_recomment);

		downMoreDayGrid.setWillNotCacheDrawing(true);

		allThemeWeekGrid.setWillNotCacheDrawing(true);

		recommentGrid.setWillNotCacheDrawing(true);

		// All three grids use one click listener, which tells the tabs apart by the pager's
		// current page.
		downMoreDayGrid.setOnItemClickListener(onGridClick);

		allThemeWeekGrid.setOnItemClickListener(onGridClick);

		recommentGrid.setOnItemClickListener(onGridClick);

		// 首尾两页为占位页
		listViews.add(yesterDayGridView1);
		// List index equals pager position: 1 is downMore, 2 is allTheme, 3 is recomment, and 0
		// and 4 are edges.
		listViews.add(yesterDayGridView);
		listViews.add(thisWeekGridView);
		listViews.add(thisMonthGridView);
		listViews.add(thisMonthGridView1);

		mPager.setAdapter(new MyPagerAdapter(listViews));

		// The listener from iniListener is already registered, so checking allThemeRadio runs
		// onCheckedChanged. That call uses mPager, which is why the adapter must be set first. The
		// middle tab, allTheme, is the starting page. The left offset is read after the check so
		// the first animation starts from allThemeRadio.
		allThemeRadio.setChecked(true);
		mPager.setCurrentItem(2);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();

	}

	/**
	 * 加载网络数据
	 */
	protected void getNetworkData(String url, int tag) {
		// The flag is set before the thread starts. The same tag value is the typetag that
		// appendCachedData switches on, so it must be one of the three position constants. Any
		// other value sets no flag but still starts the request.
		switch (tag){
		case position_cate_downMore:
			isLoading_downMore = true;
			break;
		case position_cate_allTheme:
			isLoading_allTheme = true;
			break;
		case position_cate_recomment:
			isLoading_recomment = true;
			break;
		}
		
		// Each call creates a new parser and a new thread, so requests for different tabs can run
		// at the same time.
		T_GetCommonThread thread = new T_GetCommonThread(this,
				new T_CurrThemeListParser(), url, tag);
		thread.start();
	}

	/**
	 * 显示网络加载数据
	 */
	@Override
	public void appendCachedData(T_BeanInterface t,int typetag) {
		appendCachedDataByTag(t,typetag);
	}

	/**
	 * 将数据显示在listview中
	 * @param t
	 *            返回类型对象
	 * @param typetag
	 *            标记
	 */
	private void appendCachedDataByTag(T_BeanInterface t,int typetag){
		switch (typetag) {
		case position_cate_downMore:
			themeHotInfo_downMore = (T_ThemeListPageInfo) t;
			// Casting null is legal in Java, so the cast above cannot fail on a null result. A
			// result counts as a success only when both the object and its themeGroup are
			// non-null.
			if (t != null&&themeHotInfo_downMore.themeGroup != null) {
				downMoreGridLoadingLayout.setVisibility(View.GONE);
				themeItemInfoList_downMore = themeHotInfo_downMore.getThemeGroup();
				T_Elog.i("wei", "themeItemInfoList======" + themeItemInfoList_downMore.size());
				T_Theme_DataSet theme_DataSet = T_Theme_DataSet.getInstance();
				// The first page of a visit becomes the stored group, and later pages are added
				// onto it, so the adapter always receives the whole list. For example, 20 items
				// followed by a next page of 20 gives the adapter 40 items.
				T_ThemeListPageInfo themePage = theme_DataSet.getThemeCollection(String.valueOf(cacheTagPre)+String.valueOf(0));
				if (themePage.getThemeGroup() == null) {
					themePage.setThemeGroup(themeItemInfoList_downMore);
				}else {
					themePage.getThemeGroup().addAll(themeItemInfoList_downMore);
				}
				downMoreAdapter.setAllGroup(themePage.getThemeGroup());
				// The next URL waits in the listener until the grid scrolls far enough to call
				// callBack_downMore. An empty or null value there ends paging in
				// undateAdapterDate_downMore.
				autoLoadListener_downMore.setNextPageThemeUrl(themeHotInfo_downMore.nextPageUrl);
			}else{
				// 数据为null
				ProgressBar downmorepro = (ProgressBar) downMoreGridLoadingLayout
						.findViewById(R.id.progress_small_title);
				TextView downmoreprotextdip = (TextView) downMoreGridLoadingLayout
						.findViewById(R.id.theme_fetch_loading);
				ImageView downmoreproIv = (ImageView) downMoreGridLoadingLayout
						.findViewById(R.id.theme_fetch_loading_imageView1);
				// The spinner is swapped for the failure image and text. The whole loading layout
				// becomes a retry button that refetches the tab's first URL, not the next page.
				downmorepro.setVisibility(View.GONE);
				downmoreproIv.setVisibility(View.VISIBLE);
				// The flag is cleared only when nothing has been shown yet. A failed next page
				// leaves it true.
				if (downMoreAdapter.getGroup() == null
						|| downMoreAdapter.getGroup().size() == 0) {
					isLoading_downMore = false;
				}
				downmoreprotextdip
						.setText(R.string.t_market_listloading_fail);
				downMoreGridLoadingLayout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!T_StaticMethod
										.getNetworkConnectionStatus(CategoryItemActivity.this)) {
									Toast.makeText(
											CategoryItemActivity.this,
											getString(R.string.t_market_theme_nonet_pleasecheck),
											Toast.LENGTH_SHORT).show();
								} else {
									getNetworkData(cate_downurl,position_cate_downMore);
								}
							}
						});
			}
			// Runs after both success and failure. It releases the listener's loading lock and
			// hides the footer so that a later scroll can ask for another page.
			autoLoadListener_downMore.setLoading(false);
			autoLoadListener_downMore.loadingViewVisible(false);
			break;
		case position_cate_allTheme:
			// Same steps as the downMore case, with cache suffix 1, allThemeAdapter, and
			// cate_allurl for retry.
			themeHotInfo_allTheme = (T_ThemeListPageInfo) t;
			if (t != null&&themeHotInfo_allTheme.themeGroup != null) {
				allThemeGridLoadingLayout.setVisibility(View.GONE);
				themeItemInfoList_allTheme = themeHotInfo_allTheme.getThemeGroup();
				T_Elog.i("wei", "themeItemInfoList======" + themeItemInfoList_allTheme.size());
				T_Theme_DataSet theme_DataSet = T_Theme_DataSet.getInstance();
				T_ThemeListPageInfo themePage = theme_DataSet.getThemeCollection(String.valueOf(cacheTagPre)+String.valueOf(1));
				if (themePage.getThemeGroup() == null) {
					themePage.setThemeGroup(themeItemInfoList_allTheme);
				}else {
					themePage.getThemeGroup().addAll(themeItemInfoList_allTheme);
				}
				allThemeAdapter.setAllGroup(themePage.getThemeGroup());
				autoLoadListener_allTheme.setNextPageThemeUrl(themeHotInfo_allTheme.nextPageUrl);
			}else{
				// 数据为null
				ProgressBar downmorepro = (ProgressBar) allThemeGridLoadingLayout
						.findViewById(R.id.progress_small_title);
				TextView downmoreprotextdip = (TextView) allThemeGridLoadingLayout
						.findViewById(R.id.theme_fetch_loading);
				downmorepro.setVisibility(View.GONE);
				ImageView downmoreproIv = (ImageView) allThemeGridLoadingLayout
						.findViewById(R.id.theme_fetch_loading_imageView1);
				downmoreproIv.setVisibility(View.VISIBLE);
				downmoreprotextdip
						.setText(R.string.t_market_listloading_fail);
				if (allThemeAdapter.getGroup() == null
						|| allThemeAdapter.getGroup().size() == 0) {
					isLoading_allTheme = false;
				}
				allThemeGridLoadingLayout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!T_StaticMethod
										.getNetworkConnectionStatus(CategoryItemActivity.this)) {
									Toast.makeText(
											CategoryItemActivity.this,
											getString(R.string.t_market_theme_nonet_pleasecheck),
											Toast.LENGTH_SHORT).show();
								} else {
									getNetworkData(cate_allurl,position_cate_allTheme);
								}
							}
						});
			}
			autoLoadListener_allTheme.setLoading(false);
			autoLoadListener_allTheme.loadingViewVisible(false);
			break;
		case position_cate_recomment:
			// Same steps as the downMore case, with cache suffix 2, recommentAdapter, and
			// cate_cmturl for retry.
			themeHotInfo_recomment = (T_ThemeListPageInfo) t;
			if (t != null&&themeHotInfo_recomment.themeGroup != null) {
				recommentGridLoadingLayout.setVisibility(View.GONE);
				themeItemInfoList_recomment = themeHotInfo_recomment.getThemeGroup();
				T_Elog.i("wei", "themeItemInfoList======" + themeItemInfoList_recomment.size());
				T_Theme_DataSet theme_DataSet = T_Theme_DataSet.getInstance();
				T_ThemeListPageInfo themePage = theme_DataSet.getThemeCollection(String.valueOf(cacheTagPre)+String.valueOf(2));
				if (themePage.getThemeGroup() == null) {
					themePage.setThemeGroup(themeItemInfoList_recomment);
				}else {
					themePage.getThemeGroup().addAll(themeItemInfoList_recomment);
				}
				recommentAdapter.setAllGroup(themePage.getThemeGroup());
				autoLoadListener_recomment.setNextPageThemeUrl(themeHotInfo_recomment.nextPageUrl);
			}else{
				// 数据为null
				ProgressBar downmorepro = (ProgressBar) recommentGridLoadingLayout
						.findViewById(R.id.progress_small_title);
				TextView downmoreprotextdip = (TextView) recommentGridLoadingLayout
						.findViewById(R.id.theme_fetch_loading);
				ImageView downmoreproIv = (ImageView) recommentGridLoadingLayout
						.findViewById(R.id.theme_fetch_loading_imageView1);
				downmoreproIv.setVisibility(View.VISIBLE);
				downmorepro.setVisibility(View.GONE);
				downmoreprotextdip
						.setText(R.string.t_market_listloading_fail);
				if (recommentAdapter.getGroup() == null
						|| recommentAdapter.getGroup().size() == 0) {
					isLoading_recomment = false;
				}
				recommentGridLoadingLayout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!T_StaticMethod
										.getNetworkConnectionStatus(CategoryItemActivity.this)) {
									Toast.makeText(
											CategoryItemActivity.this,
											getString(R.string.t_market_theme_nonet_pleasecheck),
											Toast.LENGTH_SHORT).show();
								} else {
									getNetworkData(cate_cmturl,position_cate_recomment);
								}
							}
						});
			}
			autoLoadListener_recomment.setLoading(false);
			autoLoadListener_recomment.loadingViewVisible(false);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session is tracked by pairing this call with MobclickAgent.onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All three adapters are created together in iniVariable, so they exist or are missing as
		// a set. Each adapter's image loader thread is stopped and its cache cleared before the
		// grids drop their adapters.
		if (downMoreAdapter != null || allThemeAdapter != null
				|| recommentAdapter != null) {
			downMoreAdapter.imageLoader.stopThread();
			allThemeAdapter.imageLoader.stopThread();
			recommentAdapter.imageLoader.stopThread();

			downMoreAdapter.imageLoader.clearCache();
			allThemeAdapter.imageLoader.clearCache();
			recommentAdapter.imageLoader.clearCache();
		}

		downMoreDayGrid.setAdapter(null);
		allThemeWeekGrid.setAdapter(null);
		recommentGrid.setAdapter(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping only frees the image caches. The loader threads keep running until onDestroy.
		if (downMoreAdapter != null || allThemeAdapter != null
				|| recommentAdapter != null) {
			downMoreAdapter.imageLoader.clearCache();
			allThemeAdapter.imageLoader.clearCache();
			recommentAdapter.imageLoader.clearCache();
		}

	}

	/**
	 * For tab k (0, 1 or 2) the cursor slides over 100 ms from mCurrentCheckedRadioLeft to
	 * averageswith * k, and fillAfter keeps it there. Only the checked radio gets the focus text
	 * colour, and the pager moves to page k + 1. For example, picking recomment on a 720 px screen
	 * moves the cursor to x = 480 and the pager to page 3.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		AnimationSet _AnimationSet = new AnimationSet(true);
		TranslateAnimation _TranslateAnimation;

		Log.i("zj", "checkedid=" + checkedId);
		if (checkedId == R.id.text_hot_yesterday) {
			// 第一个位置，没有平移 ，直接赋值New偏移量
			_TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, 0, 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			// 保存动画在动画结束后的状态
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			cursor.startAnimation(_AnimationSet);
			downMoreRadio.setTextColor(getResources().getColor(
					R.color.t_market_radiobg_text_color_focus));
			allThemeRadio.setTextColor(getResources().getColor(
					R.color.t_market_radiobg_text_color));
			recommentRadio.setTextColor(getResources().getColor(
					R.color.t_market_radiobg_text_color));

			// Changing the page fires onPageSelected, which clicks this same radio. A RadioButton
			// that is already checked stays checked on click, so the check listener does not fire
			// again and no loop occurs.
			mPager.setCurrentItem(1);
		} else if (checkedId == R.id.text_hot_thisweek) {
			_TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, averageswith * 1, 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			cursor.startAnimation(_AnimationSet);

			downMoreRadio.setTextColor(getResources().getColor(
					R.color.t_market_radiobg_text_color));
			allThemeRadio.setTextColor(getResources().getColor(
					R.color.t_market_radiobg_text_color_focus));
			recommentRadio.setTextColor(getResources().getColor(
					R.color.t_market_radiobg_text_color));

			mPager.setCurrentItem(2);
		} else if (checkedId == R.id.text_hot_thismonth) {
			_TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, averageswith * 2, 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			cursor.startAnimation(_AnimationSet);

			downMoreRadio.setTextColor(getResources().getColor(
					R.color.t_market_radiobg_text_color));
			allThemeRadio.setTextColor(getResources().getColor(
					R.color.t_market_radiobg_text_color));
			recommentRadio.setTextColor(getResources().getColor(
					R.color.t_market_radiobg_text_color_focus));
			mPager.setCurrentItem(3);
		}

		// Must run after the branch above so that it reads the newly checked radio. The next
		// animation starts from this dimension value.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		Log.i("zj", "getCurrentCheckedRadioLeft="
				+ getCurrentCheckedRadioLeft());
		Log.i("zj", "getDimension="
				+ getResources().getDimension(R.dimen.t_market_rdo2));

	}

	/**
	 * 获取当前被选中的RadioButton距离做左侧的距离
	 * @return 返回当前被选中的RadioButton距离做左侧的距离
	 */
	private float getCurrentCheckedRadioLeft() {
		// Returns the left offset dimension of whichever radio is checked. If none is checked it
		// returns 0, so the animation starts from the left edge.
		float currentCheckedRadioLeft = 0;
		if (downMoreRadio.isChecked()) {
			T_Elog.i("pww", "======t1");
			currentCheckedRadioLeft = getResources().getDimension(
					R.dimen.t_market_rdo1);
		} else if (allThemeRadio.isChecked()) {
			T_Elog.i("pww", "======t2");
			currentCheckedRadioLeft = getResources().getDimension(
					R.dimen.t_market_rdo2);
		} else if (recommentRadio.isChecked()) {
			T_Elog.i("pww", "======t3");
			currentCheckedRadioLeft = getResources().getDimension(
					R.dimen.t_market_rdo3);
		}


		return currentCheckedRadioLeft;
	}

	/**
	 * Serves the prebuilt views in listViews. instantiateItem adds the stored view and destroyItem
	 * removes it, so a page scrolled away keeps its grid, adapter and loaded items.
	 * isViewFromObject compares identity because the view itself is the page key. saveState
	 * returns null, so nothing is restored.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View v, int position, Object obj) {
			((ViewPager) v).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(mListViews.get(position));
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * Keeps the radios in step with swipes and turns the two edge pages into a bounce back.
	 */
	private class MyPagerOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			listViews.size();
			pagerIndex = position;

			// 滑到首尾占位页时跳回相邻的有效页
			if (position == 0) {
				mPager.setCurrentItem(1);
			} else if (position == 1) {
				// Clicking an unchecked radio checks it, which runs onCheckedChanged for the
				// cursor animation and colours.
				downMoreRadio.performClick();
			} else if (position == 2) {
				allThemeRadio.performClick();
			} else if (position == 3) {
				recommentRadio.performClick();
			} else if (position == 4) {
				mPager.setCurrentItem(3);
			}

		}

	}

	/**
	 * Moves one page back from the last selected position. Reaching page 0 bounces to page 1
	 * through onPageSelected.
	 */
	class ImagePreviousOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			pagerIndex--;
			mPager.setCurrentItem(pagerIndex);
		}
	}

	/**
	 * Moves one page forward from the last selected position. Reaching page 4 bounces to page 3.
	 */
	class ImageNextOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			pagerIndex++;
			mPager.setCurrentItem(pagerIndex);
		}
	}

	/**
	 * A null or empty URL means there are no more pages, so the listener is unlocked and its
	 * footer hidden. Otherwise the listener stays locked with its footer shown until
	 * appendCachedDataByTag unlocks it when the result arrives. Exceptions from starting the
	 * request are caught here.
	 */
	private void undateAdapterDate_downMore(String nextPageUrl,LinearLayout progress) {
		try {
			if (nextPageUrl == null || nextPageUrl.equals("")) {
				autoLoadListener_downMore.setLoading(false);
				autoLoadListener_downMore.loadingViewVisible(false);
			} else {
				autoLoadListener_downMore.setLoading(true);
				autoLoadListener_downMore.loadingViewVisible(true);
				getNetworkData(nextPageUrl,position_cate_downMore);
			}
		} catch (RejectedExecutionException rejected) {
		} catch (Exception e) {
		}
	}
	
	/**
	 * Same as undateAdapterDate_downMore for the recomment tab, tag 2.
	 */
	private void undateAdapterDate_recomment(String nextPageUrl,LinearLayout progress) {
		try {
			if (nextPageUrl == null || nextPageUrl.equals("")) {
				autoLoadListener_recomment.setLoading(false);
				autoLoadListener_recomment.loadingViewVisible(false);
			} else {
				autoLoadListener_recomment.setLoading(true);
				autoLoadListener_recomment.loadingViewVisible(true);
				getNetworkData(nextPageUrl,position_cate_recomment);
			}
		} catch (RejectedExecutionException rejected) {
		} catch (Exception e) {
		}
	}
	
	/**
	 * Same as undateAdapterDate_downMore for the allTheme tab, tag 1.
	 */
	private void undateAdapterDate_allTheme(String nextPageUrl,LinearLayout progress) {
		try {
			if (nextPageUrl == null || nextPageUrl.equals("")) {
				autoLoadListener_allTheme.setLoading(false);
				autoLoadListener_allTheme.loadingViewVisible(false);
			} else {
				autoLoadListener_allTheme.setLoading(true);
				autoLoadListener_allTheme.loadingViewVisible(true);
				getNetworkData(nextPageUrl,position_cate_allTheme);
			}
		} catch (RejectedExecutionException rejected) {
		} catch (Exception e) {
		}
	}
	
}
