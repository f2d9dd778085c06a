/*
 * Shows the user's shared items as a paged list whose pages are cached in T_Theme_DataSet under
 * key 8198. Each onResume shows the cached group if it is non-empty. Otherwise getNetworkData
 * fetches the first page through T_GetCommonTask and T_CurrThemeListParser, using the URL-encoded
 * mxauth token. appendCachedData appends each response to the cached page, refreshes shareAdapter
 * and passes the next-page URL to autoLoadListener, whose scroll callback fetches further pages
 * through undateAdapterDate. Tapping a row opens Theme_OnlineDetail with the row position and key
 * 8198.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.adapter.T_ShareAdapter;
import com.jalmelio.launcher.manager.asynctask.T_GetCommonTask;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.parsers.T_CurrThemeListParser;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_AutoLoadCallBack;
import com.jalmelio.launcher.manager.util.T_AutoLoadListener;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.RejectedExecutionException;

/**
 * Receives parsed pages through appendCachedData, the T_EndlessListCallBack method, because the
 * activity passes itself to each T_GetCommonTask.
 */
public class CenterMineShare extends Activity implements T_EndlessListCallBack{
	/** 日志标记 */
	private final static String LOG_TAG = "CenterMineShare";
	
	private LinearLayout btnLayout;

	private int fromTag;
	
	private ImageView mCollect;
	

	private ListView mListView;
	
	/** 用户授权信息 */
	private String userMxauth;
	
	/** 我的展示列表的适配器 */
	private T_ShareAdapter shareAdapter = null;

	/** 是否正在加载中 */
	private boolean isLoading = false;

	/** 是否加载成功 */
	private boolean isloadseccuss = true;
	
	/** 下载的数据 */
	private T_ThemeListPageInfo sharePageInfo = null;
	
	/**
	 * Created in setAdapterAndInitView, which onCreate calls before installing it as the scroll
	 * listener; it keeps the next-page URL and its own loading flag.
	 */
	private T_AutoLoadListener autoLoadListener = null;

	/** 数据显示布局 */
	private LinearLayout loadingLayout;

	/** 提示文字 */
	private TextView loadingTextTip;

	/** 数据加载进度布局 */
	private ProgressBar progress_loading;
	
	
	
	/** 刷新加载数据 */
	View.OnClickListener onRefreshDataListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps are ignored while isLoading is true; getNetworkData sets it, but
			// appendCachedData clears it only when a response is empty and no rows are shown yet.
			if(!isLoading)
			{
				// A retry is sent only when T_StaticMethod.getNetWorkThemTime returns true;
				// otherwise a short toast is shown.
				if(T_StaticMethod.getNetWorkThemTime(CenterMineShare.this))
				{
					String url="https://mobile.market.example/json.php?do=Cmt.My&f5=malimalihong&mxauth="+userMxauth;	
					getNetworkData(url);
					progress_loading.setVisibility(View.VISIBLE);
					loadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));
				}
				else
	        	{
	        		Toast.makeText(CenterMineShare.this, 
	        				getString(R.string.t_market_jalmelio_network_interput), 
	        				Toast.LENGTH_SHORT).show();
	        	}
			}
			
		}
	};
	/**
	 * Set once in onCreate, so the time logged in appendCachedData is in milliseconds since
	 * creation, for the first page and for every later one.
	 */
	private long beforeTime;

	/** 返回、编辑按钮监听事件 */
	View.OnClickListener btnOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Both buttons are wired to this listener in onCreate; edit opens EditDelListItem with
			// the extra "mine" set to "mineshare".
			switch (view.getId()) {
			// 返回我的
			case R.id.center_backbtn:
				finish();
				break;
				
			case R.id.center_edit:
				Intent intentEdit = new Intent(CenterMineShare.this, EditDelListItem.class);
				Bundle bundle = new Bundle();
				bundle.putString("mine", "mineshare");
				intentEdit.putExtras(bundle);
				startActivity(intentEdit);
				overridePendingTransition(R.anim.t_market_zoom_in, R.anim.t_market_zoom_out);
				break;

			default:
				break;
			}
		}
	};
	
	private int currentIndex;
	private int mIndex;
	/**
	 * Holds only the group from the latest response; the accumulated rows live in the cached page
	 * under key 8198.
	 */
	public T_Group<T_ThemeItemInfo> shareInfoList=new T_Group<T_ThemeItemInfo>();

	/**
	 * Passed to Theme_OnlineDetail under both tag extras on every row click.
	 */
	private String umengtongji_tag="fenxiang";//主题列表umeng统计标记的主题名称

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_center_mine_layout);
		umengtongji_tag = "fenxiang";
		mListView = (ListView) findViewById(R.id.list_view);
		
		progress_loading = (ProgressBar) findViewById(R.id.progress_small_title);
		progress_loading.setVisibility(View.VISIBLE);
		loadingTextTip = (TextView) findViewById(R.id.theme_fetch_loading);
		loadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));
		
		loadingLayout = (LinearLayout) findViewById(R.id.wait_layout);
		loadingLayout.setOnClickListener(onRefreshDataListener);
		
		TextView title=(TextView) findViewById(R.id.center_title);
		title.setText(R.string.t_market_jalmelio_center_share);

		Button backBtn = (Button) findViewById(R.id.center_backbtn);
		Button editBtn = (Button) findViewById(R.id.center_edit);

		backBtn.setOnClickListener(btnOnClick);
		editBtn.setOnClickListener(btnOnClick);

		// Must come before setOnScrollListener, since this call creates autoLoadListener.
		setAdapterAndInitView();
		mListView.setCacheColorHint(0);
		mListView.setOnScrollListener(autoLoadListener);

		// A missing token reads as an empty string; encoding it lets it be appended directly as a
		// query value.
		userMxauth = getSharedPreferences("jalmelio.launcher.manager.preferences", 
				Context.MODE_PRIVATE).getString("jalmelio_user_mxauth", "");
		try {
			userMxauth = URLEncoder.encode(userMxauth, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		beforeTime=System.currentTimeMillis();
		T_ActivityTaskManager.getInstance().putActivity("centermineshare", this);
	}

	private void setAdapterAndInitView() {
		shareAdapter = new T_ShareAdapter(this,false);
		mListView.setAdapter(shareAdapter);
		mListView.setOnItemClickListener(this.onItemListener);
		// 加载下一面数据布局
		LinearLayout progress_loadNextPage = (LinearLayout) findViewById(R.id.listwait_layout3);
		autoLoadListener = new T_AutoLoadListener(this, callBack,
				progress_loadNextPage);
	}

	protected void getNetworkData(String url) {
		try {
			isLoading = true;
			T_GetCommonTask task = new T_GetCommonTask(this, new T_CurrThemeListParser(),0);
			task.execute(url );
		} catch (RejectedExecutionException e) {
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		
		// This local shadows the sharePageInfo field and only reads the cache; a null page, a null
		// group or an empty group all count as no data and trigger a first-page request.
		T_ThemeListPageInfo sharePageInfo = T_Theme_DataSet.getInstance ().getThemeCollection (8198);
		if(sharePageInfo!=null
				&&sharePageInfo.getThemeGroup()!=null
				&&sharePageInfo.getThemeGroup().size()>0){
			shareAdapter.setAllGroup(sharePageInfo.getThemeGroup());
			loadingLayout.setVisibility(View.GONE);
		}else{
			String url="https://mobile.market.example/json.php?do=Cmt.My&f5=malimalihong&mxauth="+userMxauth;			
			T_Elog.d("market","message data request");
			getNetworkData(url);
			loadingLayout.setVisibility(View.VISIBLE);
			loadingTextTip.setText(R.string.t_market_jalmelio_network_data_loading);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 自动加载下一页回调
	 */
	private T_AutoLoadCallBack callBack  = new T_AutoLoadCallBack() {
		@Override
		public void execute(String url, String nextPageUrl, LinearLayout progress) {
			undateAdapterDate(nextPageUrl, progress);
		}
	};

	@Override
	public void appendCachedData(T_BeanInterface t,int typetag) {
		long afterTime=System.currentTimeMillis();
		long timeDistance=afterTime-beforeTime;
		T_Elog.d("market"," spend "+ timeDistance +" seconds to get datas");
		// The cast expects a T_ThemeListPageInfo; a null t passes the cast and goes to the else
		// branch.
		sharePageInfo = (T_ThemeListPageInfo) t;
		if (t != null && sharePageInfo.themeGroup != null) {
			
			loadingLayout.setVisibility(View.GONE);
			
			shareInfoList = sharePageInfo.getThemeGroup();
			T_Theme_DataSet themeDataSet = T_Theme_DataSet.getInstance ();
			T_ThemeListPageInfo sharePage = themeDataSet.getThemeCollection(8198);
			// The first response sets the cached group and later ones are added with addAll; for
			// example, 15 cached items plus a next page of 15 give the adapter 30 rows.
			if (sharePage.getThemeGroup() == null) {
				sharePage.setThemeGroup(shareInfoList);
			}else{
				sharePage.getThemeGroup().addAll(shareInfoList);
			}
			shareAdapter.setAllGroup(sharePage.getThemeGroup());
			
			// A null or empty next-page URL makes the next scroll-triggered undateAdapterDate
			// fetch nothing.
			autoLoadListener.setNextPageThemeUrl(sharePageInfo.nextPageUrl);
			
		}else if(shareAdapter.getGroup()==null || shareAdapter.getGroup().size()==0){
			// Only when nothing is displayed yet does an empty response stop the spinner and clear
			// isLoading; the retry layout stays visible for another tap.
			isloadseccuss = false;
			isLoading = false;
			progress_loading.setVisibility(View.GONE);
		}
		// The listener's flag and footer are reset after every response, so scrolling can request
		// the next page again.
		autoLoadListener.setLoading(false);
		autoLoadListener.loadingViewVisible(false);
		
	}

	/**
	 * Builds the next-page request by appending the f5 and encoded mxauth parameters to
	 * nextPageUrl; the result returns through appendCachedData and is appended to the cache.
	 */
	private void undateAdapterDate(String nextPageUrl,
			LinearLayout progress) {
		try {
			// A null or empty next-page URL means no request; only the footer and the listener's
			// loading flag are cleared.
			if (nextPageUrl != null && !nextPageUrl.equals("")) {
				autoLoadListener.setLoading(true);
				autoLoadListener.loadingViewVisible(true);
				String url = "&f5=malimalihong&mxauth=" + userMxauth;
				
				T_GetCommonTask task = new T_GetCommonTask(this,
						new T_CurrThemeListParser(),0);
				task.execute(nextPageUrl + url);
			} else {
				autoLoadListener.setLoading(false);
				autoLoadListener.loadingViewVisible(false);
			}
		} catch (RejectedExecutionException e) {
		} catch (Exception e) {
		}
	}
	
	/*** 列表项的点击监听事件 */
	private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Sends the clicked position, key 8198 and the tag under two extras to
			// Theme_OnlineDetail.
			Bundle bundle=new Bundle();
			Intent caetListIntent = new Intent();
			caetListIntent.setClass(CenterMineShare.this, Theme_OnlineDetail.class);
			bundle.putInt("position", position);//把当期点击的主题 在list中的 位置传过去
			bundle.putInt("tag", 8198);// 分享
			bundle.putString("umengtongjitag", umengtongji_tag);
			bundle.putString("umengtongjitagother", umengtongji_tag);
			caetListIntent.putExtras(bundle);
			startActivity(caetListIntent);
		}
	};
}
