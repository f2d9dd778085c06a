/*
 * Shows the themes collected by the user whose stored mxauth value is sent with each request, in a
 * grid that loads page by page from the network. Each fetch runs through T_GetCommonTask with a
 * T_CollectParser, and appendCachedData takes each parsed T_ThemeListPageInfo, appends its items
 * to the shared T_Theme_DataSet group under the key "8199" and rebinds the adapter to that group.
 * onResume either shows the cached group or starts the first fetch. Scrolling hands the next page
 * URL through T_AutoLoadListener to callBack. Returning from the editor clears the cache and
 * refetches, and fromCancel stops the following onResume from loading a second time.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.adapter.T_ListThemeDataAdapter;
import com.jalmelio.launcher.manager.asynctask.T_GetCommonTask;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.parsers.T_CollectParser;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_AutoLoadCallBack;
import com.jalmelio.launcher.manager.util.T_AutoLoadListener;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.RejectedExecutionException;

public class CenterMineCollect extends Activity implements T_EndlessListCallBack{
	private static final String LOG_TAG="CenterMinecollect";
	/**
	 * Request code shared by startActivityForResult and the switch in onActivityResult.
	 */
	private static final int REQUEST_EDIT=0x00;	
	/**
	 * First-page address; callers append "&mxauth=" plus the encoded value, while later pages
	 * start from the server's nextPageUrl instead.
	 */
	private static final String COLLECT_URL="https://api.themestore.example/json.php?do=Mo.List&f5=malimalihong";
	private Button editBtn;
	private GridView mGridView;
	private ProgressBar progress_loading;
	private TextView loadingTextTip;
	private LinearLayout loadingLayout;
	private TextView titleText;
	private T_ListThemeDataAdapter collectAdapter=null;
	/**
	 * Blocks the tap-to-retry handler while a first-page request is running; getNetworkData sets
	 * it and appendCachedData clears it.
	 */
	private boolean isLoading = false;
	private boolean isloadseccuss = true;
	private ImageView isnotDataToFace;
	private int fromTag;
	/**
	 * Holds only the most recently parsed page, not the accumulated list, which lives in
	 * T_Theme_DataSet.
	 */
	private T_ThemeListPageInfo collectPageInfo = null;
	private LinearLayout btnLayout;
	private T_AutoLoadListener autoLoadListener = null;
	/**
	 * Replaced by each page's items in appendCachedData, so it never holds more than one page.
	 */
	public T_Group<T_ThemeItemInfo> collectInfoList = new T_Group<T_ThemeItemInfo>();
	private String userMxauth;
	private ImageView mCollect;
	private long beforeTime;
	private int mIndex;
	private int currentIndex;
	/**
	 * True only between onActivityResult and the onResume that follows it, which then skips its
	 * own load.
	 */
	private boolean fromCancel;
	/**
	 * Sent to the detail screen under both analytics keys.
	 */
	private String umengtongji_tag="shoucang"; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_center_mine_collect_layout);
		umengtongji_tag="shoucang";
		mGridView = (GridView) findViewById(R.id.grid_view);	
		progress_loading = (ProgressBar) findViewById(R.id.progress_small_title);
		progress_loading.setVisibility(View.VISIBLE);
		loadingTextTip = (TextView) findViewById(R.id.theme_fetch_loading);
		loadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));
		loadingLayout = (LinearLayout) findViewById(R.id.wait_layout);
		loadingLayout.setOnClickListener(onRefreshDataListener);
		isnotDataToFace = (ImageView) findViewById(R.id.theme_not_data);
		titleText=(TextView)findViewById(R.id.center_title);
		titleText.setText(R.string.t_market_jalmelio_center_collect);
		Button backBtn=(Button)findViewById(R.id.center_backbtn);
		editBtn=(Button)findViewById(R.id.center_delete);
		editBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.t_market_button_deletebtn));
		backBtn.setOnClickListener(btnOnClick);
		editBtn.setOnClickListener(btnOnClick);
		setAdapterAndInitView();
		mGridView.setCacheColorHint(0);
		// autoLoadListener is created inside setAdapterAndInitView, so that call must come first
		// or a null listener would be attached.
		mGridView.setOnScrollListener(autoLoadListener);			
		SharedPreferences preferences = this.getSharedPreferences("jalmelio.launcher.manager.preferences", Context.MODE_PRIVATE);
		// Defaults to an empty string when nothing is stored. It is URL-encoded once here so it
		// can be appended directly as a query value; if encoding throws, the raw value is kept.
		userMxauth =preferences.getString("jalmelio_user_mxauth","");
		try {
			userMxauth = URLEncoder.encode(userMxauth, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Taken once at creation, so the time logged in appendCachedData is counted from here and
		// grows for every later page.
		beforeTime = System.currentTimeMillis();
		fromCancel = false;	
		T_ActivityTaskManager.getInstance().putActivity("centerminecollect",this);
	}

	/**
	 * set adapter and initView
	 */
	private void setAdapterAndInitView() {		
		collectAdapter = new T_ListThemeDataAdapter(this);
		mGridView.setAdapter(collectAdapter);
		mGridView.setOnItemClickListener(onItemListener);
		LinearLayout progress_loadNextPage = (LinearLayout) findViewById(R.id.listwait_layout3);
		// Scroll events go to autoLoadListener, which reports the next page through callBack and
		// shows the progress_loadNextPage footer.
		autoLoadListener = new T_AutoLoadListener(this,callBack, progress_loadNextPage);
	}
	
    View.OnClickListener onRefreshDataListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ignores taps while a request is in flight, so repeated taps cannot start parallel
			// fetches that would each append to the cache.
			if (isLoading)
				return;
			if (!T_StaticMethod.getNetWorkThemTime(CenterMineCollect.this)) {
				Toast.makeText(CenterMineCollect.this, getString(R.string.t_market_jalmelio_network_interput),
						Toast.LENGTH_SHORT).show();
			} else {
				String url = COLLECT_URL+"&mxauth="+userMxauth;
				getNetworkData(url);
				progress_loading.setVisibility(View.VISIBLE);
				loadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));
			}			
		}
    	
    };      
    /**
     * 添加异步任务获取数据
     * @param url
     */
	protected void getNetworkData(String url) {
		try{
			isLoading = true;			
			T_GetCommonTask task = new T_GetCommonTask(this,new T_CollectParser(),0);
			task.execute(new String[] { url });
		}catch(RejectedExecutionException e){
		}catch(Exception e){
		}
	}
	/**
	 * Activity results are delivered before onResume, which is why fromCancel set in
	 * onActivityResult is still true when this method checks it.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//使用了友盟数据分析
		T_Elog.d("launcher", "CenterMineCollect onResume = ");
		if(!fromCancel){
			T_Theme_DataSet collect_DataSet = T_Theme_DataSet.getInstance();
			// This local shadows the collectPageInfo field, which stays unchanged here.
			T_ThemeListPageInfo collectPageInfo = collect_DataSet.getThemeCollection(String.valueOf(8199));
			// A non-empty cache is shown immediately with no request. Otherwise the first page is
			// fetched and the loading layout is shown.
			if(collectPageInfo!=null&&collectPageInfo.getThemeGroup()!=null&&collectPageInfo.getThemeGroup().size()>0){//如果缓存有数据
				collectAdapter.setAllGroup(collectPageInfo.getThemeGroup());
				loadingLayout.setVisibility(View.GONE);
			}else{
				String url = COLLECT_URL+"&mxauth="+userMxauth;
				T_Elog.d("launcher", "collect url = "+COLLECT_URL);
				getNetworkData(url);
				loadingLayout.setVisibility(View.VISIBLE);
				loadingTextTip.setText(R.string.t_market_jalmelio_network_data_loading);
			}
		}
		// Reset after the check so later resumes use the cache again.
		fromCancel = false;		
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//使用了友盟数据分析
	}
	
	/**
	 * 处理编辑页面返回的结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Only RESULT_OK from the editor triggers a reload; any other result leaves the grid as it
        // is.
        if (resultCode == RESULT_OK) {//返回时监听
            switch (requestCode) {
            	case REQUEST_EDIT:{//当删除收藏后，重新加载收藏列表	
            		if(userMxauth == null){
            			T_Elog.d("launcher", "thememood userMxauth == null ");
            			SharedPreferences preferences = this.getSharedPreferences("jalmelio.launcher.manager.preferences", Context.MODE_PRIVATE);
            			userMxauth =preferences.getString("jalmelio_user_mxauth","");
            			try {
            				userMxauth = URLEncoder.encode(userMxauth, "UTF-8");
            			} catch (UnsupportedEncodingException e) {
            				e.printStackTrace();
            			}
            		}
            		T_Elog.d("launcher", "CenterMineCollect onActivityResult = ");
            		// Must run before the fetch: appendCachedData appends to the cached group, so
            		// old items would otherwise show up twice next to the reloaded ones.
            		deleteCache();//删除缓存
            		fromCancel = true;
            		String url = COLLECT_URL+"&mxauth="+userMxauth;
    				T_Elog.d("launcher", "collect url = "+COLLECT_URL);
            		getNetworkData(url);
            		loadingLayout.setVisibility(View.VISIBLE);
    				loadingTextTip.setText(R.string.t_market_jalmelio_network_data_loading);
            		break;
            	}
            }
        }
    }
	private void deleteCache(){
		T_Theme_DataSet collect_DataSet = T_Theme_DataSet.getInstance();
		T_ThemeListPageInfo collectPageInfo = collect_DataSet.getThemeCollection(String.valueOf(8199));
		if(collectPageInfo!=null&&collectPageInfo.getThemeGroup()!=null&&collectPageInfo.getThemeGroup().size()>0){//如果缓存有数据
			// Removes every element of the group from itself, leaving the same group object in the
			// cache, now empty.
			collectPageInfo.getThemeGroup().removeAll(collectPageInfo.themeGroup);//全部移除
		}
	}
	/**
	 * Handles three cases: a null bean or null group keeps the current grid if it already has
	 * items and otherwise shows the empty state; an empty group shows the empty state; a non-empty
	 * group hides the loading layout and shows the edit button. In the last two cases the items
	 * are appended to the cache.
	 */
	public void appendCachedData(T_BeanInterface bean,int typetag) {
		long afterTime = System.currentTimeMillis();
		long timeDistance = afterTime - beforeTime;
		// timeDistance is in milliseconds.
		T_Elog.d("launcher", " spend " + timeDistance + " seconds to get datas");	
		collectPageInfo = (T_ThemeListPageInfo)bean;
		if (bean == null || collectPageInfo.themeGroup == null) {
			if (collectAdapter.getGroup() == null
					|| collectAdapter.getGroup().size() == 0) {
				isloadseccuss = false;
				isLoading = false;
				progress_loading.setVisibility(View.GONE);
				loadingTextTip.setText(getString(R.string.t_market_jalmelio_center_mine_collect_none));
				editBtn.setVisibility(View.GONE);
				isnotDataToFace.setVisibility(View.VISIBLE);
			}else{
				isnotDataToFace.setVisibility(View.INVISIBLE);
			}
			// Clearing the listener's loading flag lets scrolling request another page even after
			// a failed load.
			autoLoadListener.setLoading(false);
			autoLoadListener.loadingViewVisible(false);
			return;
		} else {
			if( collectPageInfo.themeGroup.size()>0 ){
				loadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));
				loadingLayout.setVisibility(View.GONE);	
				editBtn.setVisibility(View.VISIBLE);
				isnotDataToFace.setVisibility(View.INVISIBLE);
				
			}else{
				loadingTextTip.setVisibility(View.VISIBLE);
				loadingTextTip.setText(getString(R.string.t_market_jalmelio_center_mine_collect_none));
				isnotDataToFace.setVisibility(View.VISIBLE);
				progress_loading.setVisibility(View.GONE);
				editBtn.setVisibility(View.GONE);
			}
		}
		// For example, with 20 cached items and a page of 20 more, addAll grows the cached group
		// to 40 and the adapter is rebound to all 40.
		collectInfoList = collectPageInfo.getThemeGroup();	
		T_Theme_DataSet collect_DataSet = T_Theme_DataSet.getInstance();
		T_ThemeListPageInfo collectPage = collect_DataSet.getThemeCollection(String.valueOf(8199));
		if (collectPage.getThemeGroup() == null) {
			collectPage.setThemeGroup(collectInfoList);
		} else {
			collectPage.getThemeGroup().addAll(collectInfoList);
		}		
		collectAdapter.setAllGroup(collectPage.getThemeGroup());
		// A null or empty URL here makes the next scroll-triggered call hide the footer without
		// fetching.
		autoLoadListener.setNextPageThemeUrl(collectPageInfo.nextPageUrl);
		isLoading = false;
		autoLoadListener.setLoading(false);
		autoLoadListener.loadingViewVisible(false);
	}
    /**
     * Only nextPageUrl is used; the url argument is ignored.
     */
    private T_AutoLoadCallBack callBack = new T_AutoLoadCallBack() {
		@Override
		public void execute(String url, String nextPageUrl,
				LinearLayout progress) {
			T_Elog.d("launcher", "nextPageUrl = " + nextPageUrl);	
			undateAdapterDate( nextPageUrl,progress);
		}
	};			
	
	private void undateAdapterDate(String nextPageUrl,LinearLayout progress) {   
		try{
			// A null or empty next URL means there are no more pages, so the footer is hidden and
			// no task starts.
			if(nextPageUrl!=null&&!nextPageUrl.equals("")){
				autoLoadListener.setLoading(true);
				autoLoadListener.loadingViewVisible(true);
				// nextPageUrl does not carry these parameters, so the same f5 and encoded mxauth
				// pairs used for the first page are appended to it.
				String url = "&f5=malimalihong"+"&mxauth="+userMxauth;				
				T_GetCommonTask task = new T_GetCommonTask(this,new T_CollectParser(),0);
				task.execute(new String[] { nextPageUrl+url });							
			}else{
				autoLoadListener.setLoading(false);
				autoLoadListener.loadingViewVisible(false);
			}
		}catch(RejectedExecutionException e){
		}catch(Exception e){
		}						
	}
		
	View.OnClickListener btnOnClick=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.center_backbtn:
					finish();
					break;
					
				case R.id.center_delete:		
					Intent intent_Edit = new Intent(CenterMineCollect.this,EditDelGridItem.class);// 监听是否要刷新数据
					// The edit screen's RESULT_OK comes back to onActivityResult, which clears the
					// cache and reloads the list.
					startActivityForResult(intent_Edit,REQUEST_EDIT);
					overridePendingTransition(R.anim.t_market_zoom_in, R.anim.t_market_zoom_out);	
					break;				
			}
		}	
	};
	  
	private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Bundle bundle = new Bundle();
			Intent caetListIntent = new Intent();
			caetListIntent.setClass(CenterMineCollect.this,Theme_OnlineDetail.class);
			// The grid position and the cache key "8199" go to the detail screen together, so the
			// position refers to the same accumulated cached group the adapter shows.
			bundle.putInt("position", position);
			bundle.putString("tag",String.valueOf(8199));
			bundle.putString("umengtongjitag",umengtongji_tag);
			bundle.putString("umengtongjitagother",umengtongji_tag);
			caetListIntent.putExtras(bundle);/* 由bundle传递值 */
			startActivity(caetListIntent);
		}
	};
}
