/*
 * Shows the signed-in user's list of mood entries and keeps it in step with a shared cache held by
 * T_Theme_DataSet under the key String.valueOf(8196). onCreate wires the views, the adapter and
 * the scroll-driven T_AutoLoadListener, and reads the stored auth token once. onResume either
 * shows the cached group or starts a first-page T_GetCommonTask with a T_MoodParser. Parsed pages
 * come back through appendCachedData, which appends them to the cached group, refreshes the
 * adapter and passes on the next-page URL. Scrolling then calls callBack, which fetches further
 * pages. Returning from the edit screen with RESULT_OK clears the cache and fetches again.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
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
import com.jalmelio.launcher.manager.adapter.T_ThemeMoodAdapter;
import com.jalmelio.launcher.manager.asynctask.T_GetCommonTask;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.parsers.T_MoodParser;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_AutoLoadCallBack;
import com.jalmelio.launcher.manager.util.T_AutoLoadListener;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.RejectedExecutionException;

/**
 * @function 我的心情界面
 */
public class CenterMineThemeMood extends Activity implements T_EndlessListCallBack{
	
	private static final int REQUEST_EDIT = 0;
	private static final String LOG_TAG = "CenterMinecollect";
	
	private int mIndex;
	private int fromTag;
	private ListView mListView;
	private ImageView mCollect;
	private ImageView isnotDataToFace;
	private int currentIndex;
	private TextView titleText;
	private String userMxauth;
	private LinearLayout btnLayout;
	private Button editBtn;
	private T_ThemeMoodAdapter themeMoodAdapter = null;
	private LinearLayout loadingLayout;
	private ProgressBar progress_loading;
	private TextView loadingTextTip;
	/**
	 * Set true when a first-page request starts and cleared in appendCachedData; while true, taps
	 * on the loading layout are ignored, so a slow request cannot be started twice.
	 */
	private boolean isLoading = false;
	/**
	 * Set in onActivityResult, which Android runs before onResume, so the following onResume skips
	 * its own fetch and does not start a second request alongside the one just issued; onResume
	 * always resets it.
	 */
	private boolean fromCancel;
	private boolean isloadseccuss = true;
	/**
	 * The page most recently handed to appendCachedData; its nextPageUrl drives paging.
	 */
	private T_ThemeListPageInfo moodPageInfo = null;
	private T_AutoLoadListener autoLoadListener = null;
	/**
	 * Set only in onCreate, so the time logged in appendCachedData is measured from activity
	 * creation, not from the start of each request.
	 */
	private long beforeTime;
	/**
	 * Replaced by each parsed page's group, which is then merged into the shared cached group that
	 * the adapter actually shows.
	 */
	public T_Group<T_ThemeItemInfo> moodInfoList = new T_Group<T_ThemeItemInfo>();

	// 友盟统计，参数的设置
	private String umengtongji_tag = "xinqing";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.t_market_center_mine_layout);
		
		umengtongji_tag = "xinqing";
		mListView = (ListView)findViewById(R.id.list_view);
		
		progress_loading = (ProgressBar) findViewById(R.id.progress_small_title);
		progress_loading.setVisibility(View.VISIBLE);
		loadingTextTip = (TextView) findViewById(R.id.theme_fetch_loading);
		loadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));
		loadingLayout = (LinearLayout) findViewById(R.id.wait_layout);
		loadingLayout.setOnClickListener(onRefreshDataListener);
		
		titleText = (TextView)findViewById(R.id.center_title);
		titleText.setText(R.string.t_market_jalmelio_center_mood);
		Button backBtn = (Button) findViewById(R.id.center_backbtn);
		editBtn = (Button) findViewById(R.id.center_delete);
		editBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.t_market_button_deletebtn));
		
		isnotDataToFace = (ImageView) findViewById(R.id.theme_not_data);
		backBtn.setOnClickListener(btnOnClick);
		editBtn.setOnClickListener(btnOnClick);

		// Must run before setOnScrollListener below, because it is what creates autoLoadListener;
		// with the order swapped, a null listener would be installed.
		setAdapterAndInitView();
		
		mListView.setCacheColorHint(0);
		mListView.setOnScrollListener(autoLoadListener);

		// Defaults to an empty string when no token is stored. It is URL-encoded because it is
		// appended as a query value; if encoding throws, the unencoded value is kept.
		userMxauth = getSharedPreferences("jalmelio.launcher.manager.preferences", MODE_PRIVATE).getString(
				"jalmelio_user_mxauth", "");
		try {
			userMxauth = URLEncoder.encode(userMxauth, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		beforeTime = System.currentTimeMillis();

		fromCancel = false;

		T_ActivityTaskManager.getInstance().putActivity("centerminecollect", CenterMineThemeMood.this);
	}

	/**
	 * Builds the adapter and item-click handling, then creates the scroll listener with callBack
	 * and the footer progress layout, so page requests from scrolling come back into
	 * undateAdapterDate.
	 */
	private void setAdapterAndInitView() {
		themeMoodAdapter = new T_ThemeMoodAdapter(this, false);
		mListView.setAdapter(themeMoodAdapter);
		mListView.setOnItemClickListener(onItemListener);

		LinearLayout progress_loadNextPage = (LinearLayout) findViewById(R.id.listwait_layout3);
		autoLoadListener = new T_AutoLoadListener(this, callBack, progress_loadNextPage);
	}

	/**
	 * The activity itself is handed to the task as its context and listener; the parsed page is
	 * consumed by appendCachedData, the only place that clears isLoading. Exceptions thrown while
	 * creating or starting the task are caught without further action.
	 */
	protected void getNetworkData(String url) {

		try {
			
			isLoading = true;
			T_GetCommonTask task = new T_GetCommonTask(this, new T_MoodParser(), 0);
			task.execute(url);
		} catch (RejectedExecutionException e) {
			
		} catch (Exception e) {
			
		}
	}
	
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);

		T_Elog.d("launcher", "CenterMineCollect onResume = ");

		// Skipped right after an edit result, since onActivityResult has already cleared the cache
		// and started a fetch.
		if(!fromCancel){
			
			T_Theme_DataSet themeMood_DataSet = T_Theme_DataSet.getInstance();
			T_ThemeListPageInfo themeMoodPageInfo = themeMood_DataSet.getThemeCollection(String.valueOf(8196));
			
			// A missing, null or empty cached group counts as a miss, so an empty cache always
			// triggers a network request instead of showing an empty list.
			if (themeMoodPageInfo != null && themeMoodPageInfo.getThemeGroup() != null && themeMoodPageInfo.getThemeGroup().size() > 0) {

				T_Elog.d("launcher", "11CenterMineCollect onResume = ");
				
				themeMoodAdapter.setAllGroup(themeMoodPageInfo.getThemeGroup());
				loadingLayout.setVisibility(View.GONE);
				
			} else {
				
				String url = "https://api.launcher.example/json.php?do=Cmt.My&f5=YOUR_F5_KEY&mxauth=" + userMxauth;
				T_Elog.d("launcher", "22CenterMineCollect onResume = ");
				
				getNetworkData(url);
				
				loadingLayout.setVisibility(View.VISIBLE);
				loadingTextTip.setText(R.string.t_market_jalmelio_network_data_loading);
				
			}
			
		}

		fromCancel = false;
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case Activity.RESULT_OK:
				// Only a RESULT_OK return from the edit screen (REQUEST_EDIT) changes anything;
				// cancelled or other results leave the list as it is.
				switch (requestCode) {
					case REQUEST_EDIT:
						T_Elog.d("mood", " 33spend ===================================");
						// Re-reads and encodes the token only when the field is null; otherwise
						// the value read in onCreate is reused.
						if (userMxauth == null) {
							T_Elog.d("launcher", "thememood userMxauth == null ");
							userMxauth = getSharedPreferences("jalmelio.launcher.manager.preferences", MODE_PRIVATE).getString("jalmelio_user_mxauth", "");
							try {
								userMxauth = URLEncoder.encode(userMxauth, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						T_Elog.d("launcher", "CenterMineCollect onActivityResult = ");

						// appendCachedData appends into the cached group, so the old entries must
						// be removed first or every surviving entry would appear twice after the
						// refetch.
						deleteCache();

						fromCancel = true;
						String url = "https://api.launcher.example/json.php?do=Cmt.My&f5=YOUR_F5_KEY&mxauth=" + userMxauth;
						// Logs only the part before "&mxauth=", so the user's token never reaches
						// the log.
						T_Elog.d("launcher", "collect url = " + url.substring(0, url.indexOf("&mxauth=")));
						getNetworkData(url);
						loadingLayout.setVisibility(View.VISIBLE);
						loadingTextTip.setText(R.string.t_market_jalmelio_network_data_loading);
						break;
				}
				break;
			case Activity.RESULT_CANCELED:
				break;
		}
	}

	// 清空缓存中的心情列表
	private void deleteCache() {
		// Empties the shared group in place instead of replacing it, so any holder of the same
		// group object also sees it emptied.
		T_Theme_DataSet collect_DataSet = T_Theme_DataSet.getInstance();
		T_ThemeListPageInfo collectPageInfo = collect_DataSet.getThemeCollection(String.valueOf(8196));
		if (collectPageInfo != null && collectPageInfo.getThemeGroup() != null && collectPageInfo.getThemeGroup().size() > 0) {

			collectPageInfo.getThemeGroup().removeAll(collectPageInfo.themeGroup);
		}
	}

	
	@Override
	public void appendCachedData(T_BeanInterface t, int typetag) {
		// Elapsed time since onCreate, logged for diagnostics only.
		long afterTime = System.currentTimeMillis();
		final long timeDistance = afterTime - beforeTime;
		T_Elog.d("launcher", " spend " + timeDistance + " seconds to get datas");
		moodPageInfo = (T_ThemeListPageInfo) t;

		// A result counts as success only when the page and its group are both non-null; a null
		// result from a failed request falls to the else branch.
		if (t != null && moodPageInfo.themeGroup != null) {
			T_Elog.d("mood", " 11spend " + timeDistance + " seconds to get datas");
			// A non-empty page hides the loading layout and shows the edit button; an empty page
			// shows the "no moods" image and text and hides the edit button, so there is nothing
			// to edit.
			if (moodPageInfo.themeGroup.size() > 0) {
				loadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));
				loadingLayout.setVisibility(View.GONE);
				editBtn.setVisibility(View.VISIBLE);
				isnotDataToFace.setVisibility(View.INVISIBLE);
				
			} else {
				loadingTextTip.setVisibility(View.VISIBLE);
				isnotDataToFace.setVisibility(View.VISIBLE);
				loadingTextTip.setText(getString(R.string.t_market_jalmelio_center_mine_mood_none));
				progress_loading.setVisibility(View.GONE);
				editBtn.setVisibility(View.GONE);
			}
			moodInfoList = moodPageInfo.getThemeGroup();
			
			T_Theme_DataSet collect_DataSet = T_Theme_DataSet.getInstance();
			T_ThemeListPageInfo collectPage = collect_DataSet.getThemeCollection(String.valueOf(8196));
			
			// This assumes getThemeCollection returns a non-null page for this key. Example: the
			// cache holds 10 entries and page two brings 10 more, so the cached group and the
			// adapter both end with 20, in server order.
			if (collectPage.getThemeGroup() == null)
				collectPage.setThemeGroup(moodInfoList);
			else {
				collectPage.getThemeGroup().addAll(moodInfoList);
			}
			themeMoodAdapter.setAllGroup(collectPage.getThemeGroup());

			// The scroll listener later passes this URL back through callBack; a null or empty
			// value makes undateAdapterDate stop paging.
			autoLoadListener.setNextPageThemeUrl(moodPageInfo.nextPageUrl);
		} else {
			T_Elog.d("mood", " 22spend " + timeDistance + " seconds to get datas");
			
			// A failure while entries are already listed keeps them on screen and only swaps the
			// spinner for a click-to-refresh hint; both inner branches behave the same.
			if(themeMoodAdapter.getGroup() != null && themeMoodAdapter.getGroup().size() != 0){
				T_Elog.d("mood", " 33spend " + timeDistance + " seconds to get datas");
				T_Theme_DataSet collect_DataSet = T_Theme_DataSet.getInstance();
				T_ThemeListPageInfo collectPage = collect_DataSet.getThemeCollection(String.valueOf(8196));
				if (collectPage.getThemeGroup() == null){
					T_Elog.d("mood", " 44spend " + timeDistance + " seconds to get datas");
					progress_loading.setVisibility(View.GONE);
					loadingTextTip.setText(getString(R.string.t_market_jalmelio_center_mine_mood_clickrefresh));
				}else{
					T_Elog.d("mood", " 55spend " + timeDistance + " seconds to get datas");
					progress_loading.setVisibility(View.GONE);
					loadingTextTip.setText(getString(R.string.t_market_jalmelio_center_mine_mood_clickrefresh));
				}
				
			}else{
				T_Elog.d("mood", "55spend " + timeDistance + " seconds to get datas");
				// A failure with nothing on screen shows the load-failed hint; tapping the loading
				// layout retries through onRefreshDataListener.
				isloadseccuss = false;
				isLoading = false;
				progress_loading.setVisibility(View.GONE);
				loadingTextTip.setText(getString(R.string.t_market_jalmelio_center_moodfail_clickrefresh));
			}
			
		}
		// 请求已结束，允许再次点击刷新
		isLoading = false;
		// Clears the footer's loading state on every outcome, so a failed next-page request does
		// not leave the footer spinning or block further scroll loads.
		autoLoadListener.setLoading(false);
		autoLoadListener.loadingViewVisible(false);
	}

	/**
	 * Reached only through callBack. It appends the key and auth parameters to the server-supplied
	 * next-page URL and starts the same parser task. It never sets isLoading, so a refresh tap
	 * remains possible during page loads.
	 */
	private void undateAdapterDate(String nextPageUrl, LinearLayout progress) {
		try {
			if (nextPageUrl != null && !nextPageUrl.equals("")) {
				autoLoadListener.setLoading(true);
				autoLoadListener.loadingViewVisible(true);

				// Example: a nextPageUrl ending in "&p=2" becomes that URL followed by the f5 and
				// mxauth parameters.
				String url = "&f5=YOUR_F5_KEY&mxauth="+userMxauth;
				T_GetCommonTask task = new T_GetCommonTask(this, new T_MoodParser(), 0);
				task.execute(nextPageUrl + url);
			} else {
				autoLoadListener.setLoading(false);
				autoLoadListener.loadingViewVisible(false);
			}
		} catch (RejectedExecutionException e) {
			
		} catch (Exception e) {
			
		}
	}

	/**
	 * 按钮的监听类
	 */

	View.OnClickListener btnOnClick = new View.OnClickListener() {

		// Back closes the screen. Delete opens EditDelListItem with "mine" set to "minemood", for
		// a result under REQUEST_EDIT that onActivityResult handles.
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.center_backbtn:
				finish();
				break;

			case R.id.center_delete:

				Intent intent = new Intent(CenterMineThemeMood.this, EditDelListItem.class);
				Bundle bundle = new Bundle();
				bundle.putString("mine", "minemood");
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_EDIT);
				overridePendingTransition(R.anim.t_market_zoom_in, R.anim.t_market_zoom_out);

				break;

			}
		}

	};
	private T_AutoLoadCallBack callBack = new T_AutoLoadCallBack() {

		@Override
		public void execute(String url, String nextPageUrl, LinearLayout progress) {
			undateAdapterDate(nextPageUrl, progress);
		}
	};
	private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {

		// Passes the position together with the same cache key used by this screen, so the detail
		// screen can find the entry in the shared cached group; a different tag would point it at
		// another collection.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			Intent caetListIntent = new Intent();

			caetListIntent.setClass(CenterMineThemeMood.this, Theme_OnlineDetail.class);
			bundle.putInt("position", position);
			bundle.putString("tag", String.valueOf(8196));
			bundle.putString("umengtongjitag", umengtongji_tag);
			bundle.putString("umengtongjitagother", umengtongji_tag);
			caetListIntent.putExtras(bundle);
			startActivity(caetListIntent);
		}
	};

	View.OnClickListener onRefreshDataListener = new View.OnClickListener() {

		public void onClick(View v) {

			if (!isLoading) {
				
				
				// When this network check returns false, only a toast is shown and no request is
				// made; the existing hint text stays.
				if(!T_StaticMethod.getNetWorkThemTime(CenterMineThemeMood.this)){
					Toast.makeText(CenterMineThemeMood.this, CenterMineThemeMood.this.getString(R.string.t_market_jalmelio_network_interput), Toast.LENGTH_SHORT).show();
				}
				else{
				
					String url = "https://api.launcher.example/json.php?do=Cmt.My&f5=YOUR_F5_KEY&mxauth=" + userMxauth;
					
					getNetworkData(url);
					progress_loading.setVisibility(View.VISIBLE);
					loadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));
				}
			}
		}
	};
}
