/*
 * Shows album categories in a GridView that pages in more items as the user scrolls. onCreateView
 * drops the cached album collection for JALMELIO_TYPEALBUMCATE. initView and iniVariable then wire
 * up the adapter, the T_AutoLoadListener scroll listener and the first request. Each request runs
 * on a T_GetFragmentThread with a T_AlbumThemeListParser, and the result comes back through
 * appendCachedData. That method appends the page to the shared T_Theme_DataSet collection, hands
 * the whole list to the adapter and stores the next-page URL in the scroll listener. When the
 * listener fires, callBack calls undateAdapterDate, which fetches that URL or stops.
 */
package com.jalmelio.launcher.manager.slidingmenu.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.CateSingleItemActivity;
import com.jalmelio.launcher.manager.activity.MainActivity;
import com.jalmelio.launcher.manager.adapter.T_AlbumCateAdapter;
import com.jalmelio.launcher.manager.asynctask.T_GetFragmentThread;
import com.jalmelio.launcher.manager.beans.T_AlbumThemeInfo;
import com.jalmelio.launcher.manager.beans.T_AlbumThemePageInfo;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.parsers.T_AlbumThemeListParser;
import com.jalmelio.launcher.manager.util.T_AutoLoadCallBack;
import com.jalmelio.launcher.manager.util.T_AutoLoadListener;
import com.jalmelio.launcher.manager.util.T_Elog;

import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public class T_JalmelioMainMenuAlbumCate extends Fragment implements T_EndlessListCallBack {
	MainActivity mActivity;
	private GridView mGridView;
	// 知道一张专辑属于哪个分类的全局变量
	private int whichCategory = 0;
	private TextView categorytitle;
	private TextView loadingTextTip;
	private ProgressBar progress_loading;
	private AlertDialog mAlertDialog;
	private Map<String, String> themetypeTAG;
	private LinearLayout mainloadingLayout;
	private View mainAlbumItemView;	
	private T_AlbumCateAdapter albumCateItmeAdapter = null;
	private T_AlbumThemePageInfo themeAlbumCateInfo = null;
	public T_Group<T_AlbumThemeInfo> albumthemeInfoList = new T_Group<T_AlbumThemeInfo>();

	public static final int comefromHomeSpecial = 2;
	public static final int comefromPushSpecial = 3;
	public static final int comefromBanner = 1;
	public static final int comefromSpecialCacheTag = 0x4001;
	public static final int comefromBannerCacheTag = 0x3001;
	public static final int comefromPushSpecialCacheTag = 0x5001;
	private int fromWhich = 0;
	private boolean isLoading = false;
	/**
	 * Holds the first-page URL so the retry tap in appendCachedData can request it again.
	 */
	private String dataurl = "";
	private String mcate_title = "";
	private String typeTongjiTag;
	private String umengtongji_tag = "zhuanjifenlei";
	
	private T_AutoLoadListener autoLoadListener = null;
	/**
	 * Tag passed with every request made by this fragment, for both the first page and later
	 * pages.
	 */
	private final int MenuChannel_AlbumCate=0x1003;

	@Override
	public void onAttach(Activity activity) {
		T_Elog.i("xx", "AlbumCate=SampleListFragment==onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		T_Elog.i("xx", "AlbumCate==SampleListFragment==onCreate");
		super.onCreate(savedInstanceState);
		
	}		

	@Override
	public void onDestroy() {
		T_Elog.i("xx", "AlbumCate==SampleListFragment=onDestroy");
		super.onDestroy();
		onDetach();
		// The adapter is null if the view was never created. Otherwise its image loader thread is
		// stopped and its cache cleared.
		if(albumCateItmeAdapter != null){
			albumCateItmeAdapter.imageLoader.stopThread();
			albumCateItmeAdapter.imageLoader.clearCache();
		}
	}

	@Override
	public void onDetach() {
		T_Elog.i("xx", "AlbumCate==SampleListFragment=onDetach");
		super.onDetach();
	}

	@Override
	public void onPause() {
		T_Elog.i("xx", "AlbumCate==SampleListFragment=onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		T_Elog.i("xx", "AlbumCate==SampleListFragment=onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		T_Elog.i("xx", "AlbumCate=SampleListFragment==onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		T_Elog.i("xx", "AlbumCate=SampleListFragment==onStop");
		super.onStop();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle aBundle){
		mActivity = (MainActivity) getActivity();
		mainAlbumItemView = inflater.inflate(R.layout.t_market_leftmenu_album_cate, null);
		
		// Runs before initView starts the first fetch, so the album cache for this type is dropped
		// before appendCachedData merges new pages into the collection under the same key.
		T_StaticMethod.deleteAlbumCache(mActivity, String.valueOf(T_StaticConfig.JALMELIO_TYPEALBUMCATE));
		// 初始化专辑页面
		initView();
		return mainAlbumItemView;
	}
	 
	/**
	 * 初始化专辑页面
	 */
	private void initView() {
		
		mGridView = (GridView) mainAlbumItemView.findViewById(R.id.gridview);
		// A transparent selector stops the grid from drawing its default highlight on touched
		// cells.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mainloadingLayout = (LinearLayout) mainAlbumItemView.findViewById(R.id.allthemes_wait_layout);
		loadingTextTip = (TextView) mainAlbumItemView.findViewById(R.id.theme_fetch_loading);
		progress_loading = (ProgressBar) mainAlbumItemView.findViewById(R.id.progress_small_title);
		
		iniVariable();
	}

	private void iniVariable() {
		
		albumCateItmeAdapter = new T_AlbumCateAdapter(mActivity);
		mGridView.setAdapter(albumCateItmeAdapter);
		mGridView.setOnItemClickListener(onGridClick);
		
		LinearLayout progress_loadNextPage = (LinearLayout)mainAlbumItemView.findViewById(R.id.listwait_layout3);
		// The listener gets callBack to call when more items are needed, plus the footer layout it
		// shows while a page loads.
		autoLoadListener = new T_AutoLoadListener(mActivity , callBack , progress_loadNextPage);
		mGridView.setOnScrollListener(autoLoadListener);
		
		// The first page's URL is the fixed list endpoint with MainActivity.mobiledata appended.
		dataurl = "http://mobile.vendor.example/json.php?do=Album.List"+ MainActivity.mobiledata;
		getNetworkData(dataurl,MenuChannel_AlbumCate);
	}
	
	/**
	 * 网络获取列表数据
	 * 
	 * @param url
	 * @param tag
	 */
	protected void getNetworkData(String url, int tag) {
		// Sets the flag, then starts the fetch thread; the parsed page arrives later through
		// appendCachedData with the same tag.
		isLoading = true;
		T_GetFragmentThread thread = new T_GetFragmentThread(T_JalmelioMainMenuAlbumCate.this,
				new T_AlbumThemeListParser(), url, tag);
		thread.start();
	}

	@Override
	public void appendCachedData(T_BeanInterface t, int typetag) {
		// The cast is made before the null check. A null t casts to null, and the first operand of
		// the condition stops the field access.
		themeAlbumCateInfo = (T_AlbumThemePageInfo) t;
		if (t == null || themeAlbumCateInfo.pageAlbumThemeItemList == null) {
			// isLoading is cleared here only when the grid has nothing to show yet.
			if (albumCateItmeAdapter.getGroup() == null
					|| albumCateItmeAdapter.getGroup().size() == 0) {

				isLoading = false;
			}

			// Failure path: hide the spinner, show the failure text and make the whole loading
			// layout act as a retry button.
			final ProgressBar downmorepro = (ProgressBar) mainloadingLayout
					.findViewById(R.id.progress_small_title);
			final TextView downmoreprotextdip = (TextView) mainloadingLayout
					.findViewById(R.id.theme_fetch_loading);
			downmorepro.setVisibility(View.GONE);
			downmoreprotextdip.setText(R.string.t_market_listloading_fail);

			mainloadingLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// An offline retry only shows a toast. Otherwise it shows the spinner, hides
					// the text and requests dataurl again, which is always the first page.
					if (!T_StaticMethod.getNetworkConnectionStatus(mActivity)) {
						Toast.makeText(mActivity, getString(R.string.t_market_theme_nonet_pleasecheck),
								Toast.LENGTH_SHORT).show();
					} else {

						downmorepro.setVisibility(View.VISIBLE);
						downmoreprotextdip.setVisibility(View.GONE);
						getNetworkData(dataurl, MenuChannel_AlbumCate);
					}
				}
			});
		}else {
			mainloadingLayout.setVisibility(View.GONE);
			// Success path: this page's items are merged into the shared collection for
			// JALMELIO_TYPEALBUMCATE.
			albumthemeInfoList = themeAlbumCateInfo.getPageAlbumThemeItemList();
			T_Theme_DataSet theme_DataSet = T_Theme_DataSet.getInstance();
			T_AlbumThemePageInfo albumPage = theme_DataSet.getAlbumCollection(String.valueOf(T_StaticConfig.JALMELIO_TYPEALBUMCATE));
			// The first page's list object itself becomes the collection's list, and later pages
			// are appended to it. For example, pages of 20 and then 20 leave the adapter with 40
			// items.
			if(albumPage.getPageAlbumThemeItemList() == null){
				albumPage.setPageAlbumThemeItemList(albumthemeInfoList);
			}else{
				albumPage.getPageAlbumThemeItemList().addAll(albumthemeInfoList);
			}
			
			albumCateItmeAdapter.setAllGroup(albumPage.getPageAlbumThemeItemList());
			// The next URL comes from the page just parsed, so each load moves the listener one
			// page forward.
			autoLoadListener.setNextPageThemeUrl(themeAlbumCateInfo.nextPageUrl);
			
			T_Elog.i("json", "1111parser=====nextPageUrl======" + albumPage.nextPageUrl);
		}
		// Both paths clear the listener's loading state and hide its footer once a response has
		// been handled.
		autoLoadListener.setLoading(false);
		autoLoadListener.loadingViewVisible(false);
		
	}

	private void undateAdapterDate(String nextPageUrl, LinearLayout progress) {
		try {
			// A null or empty next URL means there is no further page, so no request is sent and
			// the footer is hidden.
			if (nextPageUrl != null && !nextPageUrl.equals("")) {
				autoLoadListener.setLoading(true);
				autoLoadListener.loadingViewVisible(true);
				getNetworkData(nextPageUrl, MenuChannel_AlbumCate);
			} else {
				// 恢复标志，不让再加载了
				autoLoadListener.setLoading(false);
				autoLoadListener.loadingViewVisible(false);
			}
		} catch (RejectedExecutionException e) {
		}catch(Exception e){
			
		}		
	}
	private T_AutoLoadCallBack callBack = new T_AutoLoadCallBack() {

		@Override
		public void execute(String url, final String nextPageUrl,LinearLayout progress) {
			T_Elog.d("jalmelio", "nextPageUrl = " + nextPageUrl);
			undateAdapterDate(nextPageUrl,progress);
		}
	};
	private AdapterView.OnItemClickListener onGridClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// When offline, a toast is shown and nothing opens.
			if (!T_StaticMethod.getNetworkConnectionStatus(mActivity)) {
				T_StaticMethod.toast(mActivity,getString(R.string.t_market_net_set));
			} else {
				System.gc();
				Intent i = new Intent(mActivity, CateSingleItemActivity.class);
				Bundle bundle = new Bundle();
				// CateSingleItemActivity receives only the source marker comefromAlbumCate and the
				// clicked grid position, not the album item itself.
				bundle.putInt("from", CateSingleItemActivity.comefromAlbumCate);
				bundle.putInt("position", position);
				i.putExtras(bundle);
				mActivity.startActivity(i);
			}
			
		}
	};
	

}
