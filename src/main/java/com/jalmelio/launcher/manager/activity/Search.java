/*
 * Runs a theme keyword search screen: onCreate either starts a search at once from a keyword in
 * the launching Intent's extras or opens the keyboard for typing. searchToRequesetMethod checks
 * the input and the network, empties the cached list for that keyword and calls showSearchResult,
 * which builds a fresh grid adapter and starts a T_GetCommonThread for the first page. Each parsed
 * page arrives in appendCachedData and is appended to the shared T_Theme_DataSet collection keyed
 * by JALMELIO_TYPESEARCH plus the word. The grid then shows the whole list, or up to three
 * fallback items when there is no result. Scrolling asks for further pages through
 * T_AutoLoadListener and callBack, and tapping an item opens Theme_OnlineDetail with that same
 * key.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.jalmelio.launcher.manager.view.T_MyGridView;
import com.jalmelio.launcher.manager.view.T_ResizeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionException;

//搜索
public class Search extends Activity implements T_EndlessListCallBack{

	private AutoCompleteTextView pwauto_word;// 文输入

	/**
	 * Main result grid; setAdapterAndInitView gives it a new adapter and scroll listener for every
	 * new search.
	 */
	private GridView gridlistview;

	/**
	 * Secondary grid that shows the first three cached items when a search reports no result.
	 */
	private T_MyGridView gridlistviewToNotTheme;

	private ArrayAdapter<String> adapter;

	private Button pwbtnBack, pwibtn_search;// 返回/搜索按钮

	private LinearLayout pwlayout_searchresult,loadingLayout;// 搜索结果整体layout、加载layout

	private TextView newMakeTheme,loadingTextTip;

	private LinearLayout notSeachTempLayout;

	private ScrollView notThemeScrollView;

	private TextView pwtext_search_info, pwtext_search_nothing;// 所搜结果

	private String keyword;

	/**
	 * Holds the text of the current search after it passes StringFilterByRegEx; it forms the cache
	 * key, the request URL and the "tag" passed to the detail screen.
	 */
	private String pwstr_word = ""; // 输入搜索词
	/**
	 * Millisecond timestamp taken when a new search starts; appendCachedData subtracts it to log
	 * how long the data took.
	 */
	private long beforeTime;
	private boolean pwisCallBack = false;

	/**
	 * Values of the "from" extra. A missing extra reads as 0, which is fromleftmenu, and selects
	 * the no-keyword path in onCreate.
	 */
	public static final int fromleftmenu = 0;

	public static final int fromlistkeytag = 1;
	
	public static final int fromenterbtn = 2;

	private final int searchTag = 4;

	private final boolean isSearching = false;

	private final boolean hasSearchRes = false;

	private T_ListThemeDataAdapter searchAdapter, searchAdapterToNotTheme;

	private ProgressBar progress_loading;

	/**
	 * Set true when a request starts; only the empty-failure branch of appendCachedData sets it
	 * back to false, so onRefreshDataListener can retry only after a first load that failed with
	 * nothing shown.
	 */
	private boolean isLoading = false;

	private boolean isloadseccuss = true;

	private static final int JALMELIO_SEARCH_GETSEARCH_SUC = 513;

	private static final int JALMELIO_SEARCH_GETSEARCH_ERR = 514;

	private static final int JALMELIO_SEARCH_GETSEARCHKEYWORD_SUC = 769;

	private static final int JALMELIO_SEARCH_GETSEARCHKEYWORD_ERR = 770;

	private static final int MSG_RESIZE = 0x1;

	private static final int BIGGER = 0x1;

	private static final int SMALLER = 0x2;

	/**
	 * Written only by the resize listener in nokeyWordCome: false after the layout gets shorter,
	 * true otherwise.
	 */
	private boolean canBackToMenu = false;

	// 输入提示控件
	private String[] autoStr;

	private LinearLayout resultLayout = null;

	private LinearLayout guessLayout = null;

	private final LinearLayout searchBtnLayout = null;

	private Map<String, String> themetypeTAG;

	private T_ThemeItemInfo themeItemInfo;

	/**
	 * Last page parsed by appendCachedData; the local of the same name in searchToRequesetMethod
	 * shadows it and leaves this field untouched.
	 */
	private T_ThemeListPageInfo searchPageInfo = null;
	/**
	 * Items of the most recent page only, while the cached collection holds every page of the
	 * search.
	 */
	public T_Group<T_ThemeItemInfo> searchInfoList = new T_Group<T_ThemeItemInfo>();

	/**
	 * Filtered text of the last search started; a repeat of the same input is skipped in
	 * searchToRequesetMethod, so the list is not reloaded.
	 */
	private String lastSearchStr = "";

	private String typeTongjiTag;

	private String umengtongji_tag="sousuo";

	private LinearLayout rlRootView;
	private RelativeLayout mRelativeLayout01,mRelativeLayout02,mRelativeLayout03;

	/**
	 * Saved so getNetworkData knows whether to hide the keyboard by the current focus.
	 */
	private int fromwhere = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_search);
		
		// Any exception is swallowed. With no extras, aBundle is null and getInt throws, so
		// neither a search nor nokeyWordCome runs, but the activity is still registered below.
		try {
			findViews();
			Bundle aBundle = this.getIntent().getExtras();

			fromwhere = aBundle.getInt("from");
			switch (fromwhere){
			case fromlistkeytag:
			{
				keyword = aBundle.getString("keyword");
				pwauto_word.setText(keyword);
				pwauto_word.setSelection(keyword.length());
	    		// The keyboard is hidden before the request so the results are not covered.
	    		hideSoftInputFromWindow(Search.this, pwauto_word);
				searchToRequesetMethod();
				break;
			}
				
			case fromenterbtn:{
				keyword = aBundle.getString("keyword");
				pwauto_word.setText(keyword);
				pwauto_word.setSelection(keyword.length());
				hideSoftInputFromWindow(Search.this, pwauto_word);
				searchToRequesetMethod();
				break;
			}
			default:
				nokeyWordCome();
				break;
			}
		
		} catch (Exception e) {
		}
		umengtongji_tag = "sousuo";
		// Registers this instance under the "search" key so other screens can reach it through
		// T_ActivityTaskManager.
		T_ActivityTaskManager.getInstance().putActivity("search", this);

	}
	
	private void statisToYouMeng(){
	}

		//find
	private void findViews() {
		resultLayout = (LinearLayout) findViewById(R.id.search_result_layout);
		guessLayout = (LinearLayout) findViewById(R.id.search_guess_layout);
		notSeachTempLayout=(LinearLayout) findViewById(R.id.not_seach_make_theme_layout);
		pwbtnBack = (Button) findViewById(R.id.themetab_searchdetail_back);
		pwibtn_search = (Button) findViewById(R.id.imbtn_search);
		pwtext_search_info = (TextView) findViewById(R.id.text_search_info);
		newMakeTheme = (TextView) findViewById(R.id.seach_make_theme);
		pwauto_word = (AutoCompleteTextView) findViewById(R.id.auto_search);
		notThemeScrollView = (ScrollView) findViewById(R.id.not_theme_scrollView);
		gridlistview = (GridView) findViewById(R.id.grid_view);
		gridlistviewToNotTheme = (T_MyGridView) findViewById(R.id.grid_view_not_theme);

		pwbtnBack.setOnClickListener(btnOnClickListener);
		pwibtn_search.setOnClickListener(btnOnClickListener);
		newMakeTheme.setOnClickListener(btnOnClickListener);
	}

	// 无关键词进入时，监听布局大小变化并弹出输入法
	private void nokeyWordCome() {
		T_ResizeLayout layout = (T_ResizeLayout) findViewById(R.id.search_layout);
		layout.setOnResizeListener(new T_ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// Example: a height change from 800 to 500 sets false; a change from 500 to 800
				// sets true.
				if (h < oldh) {
					canBackToMenu = false;
				} else {
					canBackToMenu = true;
				}
			}
		});
		// The Timer runs the task on its own thread after 5 ms and toggles the soft keyboard so
		// the user can type at once.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) pwauto_word
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 5);
	}

	/**
	 * Entry point for every search, from onCreate and from the search button. It does nothing but
	 * show a toast when the text is empty or the network is down.
	 */
	private void searchToRequesetMethod() {
		MobclickAgent.onEvent(this, "theme_searchbtn_onclick_count");
		pwstr_word = pwauto_word.getText().toString();
		if ((pwstr_word == null) || (pwstr_word.length() == 0)) {
			T_Elog.i("sam", "search===========11==");

			Toast.makeText(this,
					getString(R.string.t_market_jalmelio_search_no_input),
					Toast.LENGTH_SHORT).show();
		} else {
			boolean conStatus = T_StaticMethod
					.getNetworkConnectionStatus(Search.this);
			if (!conStatus) {
				Toast.makeText(this, this.getString(R.string.t_market_net_set),
						Toast.LENGTH_SHORT).show();
			} else {
				loadingLayout = (LinearLayout) findViewById(R.id.wait_layout);
				progress_loading = (ProgressBar) findViewById(R.id.progress_small_title);
				loadingTextTip = (TextView) findViewById(R.id.theme_fetch_loading);
				loadingTextTip.setTextSize(15f);
				T_Elog.i("sam", "search===========44==");

				// The raw input is compared with the stored filtered text; when they match, no
				// request is made.
				if(!pwstr_word.equals(lastSearchStr)){
					loadingLayout.setVisibility(View.VISIBLE);
					pwstr_word = T_StaticMethod.StringFilterByRegEx(pwstr_word);
					lastSearchStr = pwstr_word;

					beforeTime = System.currentTimeMillis();
					loadingLayout.setOnClickListener(onRefreshDataListener);
					// The cache key is JALMELIO_TYPESEARCH followed by the filtered word. Emptying
					// its group here lets appendCachedData rebuild the list from page one instead
					// of appending to an old search.
					T_Theme_DataSet search_DataSet = T_Theme_DataSet.getInstance();
					T_ThemeListPageInfo searchPageInfo = search_DataSet
					.getThemeCollection(T_StaticConfig.JALMELIO_TYPESEARCH+pwstr_word);
					T_Elog.i("sam", "search===========33==8200"+pwstr_word);
					if(searchPageInfo != null && searchPageInfo.getThemeGroup()!= null ){
						if(searchPageInfo.getThemeGroup().size()>0){
							progress_loading.setVisibility(View.GONE);
							searchPageInfo.getThemeGroup().removeAll(
									searchPageInfo.themeGroup);
						}
					}
					showSearchResult();
				}
			}
		}
	}

	/**
	 * Starts the background fetch for one URL. The thread gets Search.this, so the parsed page
	 * comes back through appendCachedData. Both exception types are only logged.
	 */
	protected void getNetworkData(final String url) {
		try {

			// Only the no-keyword entry hides the keyboard here, taking the window token from
			// whatever view has focus.
			if (fromwhere == fromleftmenu) {
				InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
				imm.hideSoftInputFromWindow(
						(getCurrentFocus()).getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			progress_loading.setVisibility(View.VISIBLE);
			loadingTextTip.setText(this
					.getString(R.string.t_market_shop_givetheme_loading_dip));
			isLoading = true;
			T_GetCommonThread thread = new T_GetCommonThread(Search.this,
					new T_CurrThemeListParser(), url, 0);
			thread.start();
		} catch (RejectedExecutionException e) {
			T_Elog.i("test", "RejectedExecutionException = " + e.toString());
		} catch (Exception e) {
			T_Elog.i("test", "Exception = " + e.toString());
		}
	}

	// 过滤空格，\和%等
	private String strFilter(String pwstr) {
		// Escapes % and _ with a backslash and then removes spaces, for example "a_b %c" becomes
		// "a\_b\%c".
		pwstr = pwstr.replace("%", "\\%");
		pwstr = pwstr.replace("_", "\\_");
		pwstr = pwstr.replace(" ", "");

		return pwstr;
	}

	/**
	 * Sets up the grid first, because appendCachedData writes into searchAdapter and
	 * autoLoadListener, then requests the first page.
	 */
	private void showSearchResult() {
		pwisCallBack = true;
		setAdapterAndInitView();
		String url = "http://mobile.example/json.php?do=Theme.Search&q="+T_StaticMethod.StringFilterByRegEx(pwstr_word);
		T_Elog.d("acme", "message url = " + url);
		getNetworkData(url);
		progress_loading.setVisibility(View.VISIBLE);
	}

	/**
	 * 下载数据后更新适配器数据，适配器默认只有loading动画
	 */
	
	private void setAdapterAndInitView() {
		// Each search gets a new adapter, so items of the previous search are not shown while the
		// new one loads.
		searchAdapter = new T_ListThemeDataAdapter(this);
		searchAdapter.notifyDataSetChanged();
		gridlistview.setAdapter(searchAdapter);

		gridlistview.setOnItemClickListener(onItemListener);
		gridlistview.setNumColumns(3);
		LinearLayout progress_loadNextPage = (LinearLayout) findViewById(R.id.listwait_layout3);
		// Scroll listener that calls callBack with the next-page URL once the grid nears its end,
		// showing listwait_layout3 meanwhile.
		autoLoadListener = new T_AutoLoadListener(Search.this, callBack,
				progress_loadNextPage);
		gridlistview.setOnScrollListener(autoLoadListener);
	}

	private T_AutoLoadListener autoLoadListener;

	/**
	 * Receives each parsed page, the first one and every later one. On success it appends the page
	 * to the cached collection and picks the result or no-result layout. On failure it only marks
	 * the load failed when nothing is shown yet.
	 */
	@Override
	public void appendCachedData(T_BeanInterface t,
			final int typetag) {
		
		long afterTime = System.currentTimeMillis();
		
		// The value is in milliseconds, from System.currentTimeMillis.
		long timeDistance=afterTime - beforeTime; 
		T_Elog.d("acme", " spend "+timeDistance+" seconds to get datas" );
		// The cast happens before the null check; casting null is allowed, and the check that
		// follows handles it.
		searchPageInfo = (T_ThemeListPageInfo) t;
		if (t != null && searchPageInfo.themeGroup!=null) {
				
				loadingLayout.setVisibility(View.GONE);
				searchInfoList = searchPageInfo.getThemeGroup();
				//每次搜索后，将所有记录存在这里
				T_Theme_DataSet search_DataSet = T_Theme_DataSet.getInstance();
				// This collection is taken to exist for the key, since its group is read without a
				// null check.
				T_ThemeListPageInfo searchPage = search_DataSet
				.getThemeCollection(T_StaticConfig.JALMELIO_TYPESEARCH+pwstr_word);
				// 总的数据中没有开始缓存过数据
				if (searchPage.getThemeGroup() == null) {
					searchPage.setThemeGroup(searchInfoList);
				} else {
					searchPage.getThemeGroup().addAll(
							searchInfoList);
				}
				
				T_Elog.d("acme", " total = "+searchPageInfo.getTotal() );
				// getResult drives the layout. True shows the total count and hides the fallback
				// views; false makes the count text transparent.
				if (searchPageInfo.getResult()) {
					resultLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.t_market_search_result_guess_bg));
					pwtext_search_info.setText(""+searchPageInfo.getTotal()+getResources().getString(R.string.t_market_jalmelio_search_total));
					pwtext_search_info.setTextColor(getResources().getColor(R.color.t_market_white));
					notSeachTempLayout.setVisibility(View.GONE);
					guessLayout.setVisibility(View.GONE);
				}
				else {
					pwtext_search_info.setTextColor(getResources().getColor(R.color.t_market_transparent));
				}
					//有搜索结果
				if (searchPageInfo.getResult()) {
					
					// The adapter gets the whole accumulated list, not just the new page, so each
					// page keeps the earlier ones in place.
					searchAdapter.setAllGroup(searchPage.getThemeGroup());
					
					autoLoadListener.setNextPageThemeUrl(searchPageInfo.nextPageUrl);
					notThemeScrollView.setVisibility(View.GONE);
					resultLayout.setVisibility(View.VISIBLE);
					gridlistview.setVisibility(View.VISIBLE);
				} else {
					//无搜索结果
					guessLayout.setVisibility(View.VISIBLE);
					resultLayout.setVisibility(View.GONE);
					// Example: a cached group of 5 items shows items 0, 1 and 2 in the fallback
					// grid; a group of 2 hides every result view.
					if(searchPage.getThemeGroup().size()>=3){
						searchAdapterToNotTheme = new T_ListThemeDataAdapter(this);
						notSeachTempLayout.setVisibility(View.VISIBLE);
						notThemeScrollView.setVisibility(View.VISIBLE);
						T_Group<T_ThemeItemInfo> groupTemp = new T_Group<T_ThemeItemInfo>();
						groupTemp.add(searchPage.getThemeGroup().get(0));
						groupTemp.add(searchPage.getThemeGroup().get(1));
						groupTemp.add(searchPage.getThemeGroup().get(2));
						searchAdapterToNotTheme.setAllGroup(groupTemp);
						autoLoadListener.setNextPageThemeUrl(searchPageInfo.nextPageUrl);
						gridlistviewToNotTheme.setAdapter(searchAdapterToNotTheme);
						gridlistviewToNotTheme.setOnItemClickListener(onItemListener);
					}else{
						notSeachTempLayout.setVisibility(View.GONE);
						gridlistview.setVisibility(View.GONE);
						notThemeScrollView.setVisibility(View.GONE);
						guessLayout.setVisibility(View.GONE);
					}
					
				}
				// 收起键盘
				hideSoftInputFromWindow(Search.this, pwauto_word);

		} else {
			// A failure counts only when the adapter shows nothing. A failed later page leaves the
			// loaded items and flags alone.
			if(searchAdapter.getGroup()==null || searchAdapter.getGroup().size()==0){
				isloadseccuss = false;
				isLoading = false;
				progress_loading.setVisibility(View.GONE);
			}
		}
		// Runs on both paths so the auto-loader accepts the next scroll trigger and hides its
		// progress view.
		autoLoadListener.setLoading(false);
		
		autoLoadListener.loadingViewVisible(false);

	}

	

	/**
	 * Bridges T_AutoLoadListener to undateAdapterDate; only the next-page URL and progress view
	 * are used.
	 */
	private final T_AutoLoadCallBack callBack = new T_AutoLoadCallBack() {

		@Override
		public void execute(String url, String nextPageUrl, LinearLayout progress) {

			undateAdapterDate(nextPageUrl, progress);
		}
	};

	/**
	 * Fetches the next page when a URL exists and hands the result to appendCachedData. A null or
	 * empty URL means the last page, so loading is switched off.
	 */
	private void undateAdapterDate(String nextPageUrl, LinearLayout progress) {
		
		try {
			
			// 有下一页时加载下一页
			if (nextPageUrl != null && !nextPageUrl.equals("")) {

				autoLoadListener.setLoading(true);

				autoLoadListener.loadingViewVisible(true);

				
				T_Elog.d("acme", "nextPageUrl = " + nextPageUrl);
				T_GetCommonThread thread = new T_GetCommonThread(Search.this,
						new T_CurrThemeListParser(), nextPageUrl, 0);
				thread.start();
				
			} else {
				autoLoadListener.setLoading(false);
				autoLoadListener.loadingViewVisible(false);
			}
		} catch (RejectedExecutionException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the detail screen for the tapped item. position indexes the cached group for the key,
	 * which matches both grids, since the fallback grid holds that group's first three items.
	 */
	private final AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			boolean isHave = T_StaticMethod
					.getNetworkConnectionStatus(Search.this);
			if (isHave) {
				Bundle bundle = new Bundle();
				Intent caetListIntent = new Intent();
				caetListIntent.setClass(Search.this, Theme_OnlineDetail.class);
				bundle.putInt("position", position);
				// Same key used for the cache in searchToRequesetMethod, so the detail screen can
				// find the list the position refers to.
				bundle.putString("tag",new StringBuilder(String.valueOf(T_StaticConfig.JALMELIO_TYPESEARCH)).append(pwstr_word).toString());
				bundle.putString("umengtongjitag", umengtongji_tag);
				bundle.putString("umengtongjitagother", umengtongji_tag);
				caetListIntent.putExtras(bundle);
				startActivity(caetListIntent);
			} else {
				Toast.makeText(Search.this,
						Search.this.getString(R.string.t_market_net_set),
						2000).show();
			}
		}

	};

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

	/**
	 * Frees cached images when the screen is hidden; the adapter loads them again when needed.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (searchAdapter != null) {
			searchAdapter.imageLoader.clearCache();
		}
	}

	/**
	 * Stops the image loader thread and detaches the adapter from the grid.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (searchAdapter != null) {
			searchAdapter.imageLoader.stopThread();
			searchAdapter.imageLoader.clearCache();
		}
		gridlistview.setAdapter(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断键盘事件
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back runs changeMenuPage on the search layout, then the default handling, which also
			// closes the activity.
			T_StaticMethod.changeMenuPage(this, R.id.search_layout,true);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Listener set on the loading layout so a tap re-requests the first page of the current word.
	 */
	View.OnClickListener onRefreshDataListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ignored while a request is marked as running; getNetWorkThemTime decides whether a
			// retry is allowed.
			if (!isLoading) {
				if (!T_StaticMethod.getNetWorkThemTime(Search.this)) {

					Toast.makeText(
							Search.this,
							getString(R.string.t_market_jalmelio_network_interput),
							Toast.LENGTH_SHORT).show();

				} else {
					String url = "http://mobile.example/json.php?do=Theme.Search&q="+T_StaticMethod.StringFilterByRegEx(pwstr_word);
					getNetworkData(url);
					progress_loading.setVisibility(View.VISIBLE);
					loadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));
				}
			}
		}
	};

	/**
	 * Handles the search button, the back button and the make-theme link; the link opens
	 * ThemeDiyYinDao only with a network connection.
	 */
	private final View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.imbtn_search:
				searchToRequesetMethod();
				break;
			case R.id.themetab_searchdetail_back:
				finish();
				break;
			case R.id.seach_make_theme:
				boolean isHave = T_StaticMethod.getNetworkConnectionStatus(Search.this);
				if (isHave) {
					// umeng+debug event tag
					MobclickAgent.onEvent(Search.this, "search_notheme_diydip_327");
					// 跳转到简介页面
					Intent intent = new Intent(Search.this, ThemeDiyYinDao.class);
					startActivity(intent);
				} else {
					Toast.makeText(Search.this, Search.this
							.getString(R.string.t_market_net_set),
							2000).show();
				}
			break;
			}
		}
	};
	

	/**
	 * The context argument is not used; the activity's own input manager hides the keyboard for
	 * the view's window.
	 */
	private void hideSoftInputFromWindow(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
