/*
 * Lets the user pick entries from a cached theme collection shown in a grid and ask the server to
 * remove them. onCreate fills the adapter from the shared theme data set and gives it one
 * selection flag per entry, and taps toggle those flags through the adapter. The delete button
 * shows the wait layout and checks connectivity. A worker thread then waits 1500 ms and posts a
 * message to GetHandler, which calls cancelCollect on the handler's thread. cancelCollect joins
 * the ids of the flagged entries, posts them with the stored auth token, and on success returns
 * RESULT_OK and finishes.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jalmelio.launcher.manager.adapter.T_CollectAdapter;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_MessageInfo;
import com.jalmelio.launcher.manager.beans.T_MessagePageInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.network.http.T_PostMobileAgent;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_AutoLoadListener;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditDelGridItem extends Activity {

	private final static String LOG_TAG = "EditDelGridItem";
	private static final String FROM_MESSAGE = "minemessage";
	private static final String FROM_SHARE = "mineshare";
	private GridView mGridView;
	private ImageView  mCollect;
	private Button mBtnToCate;
	private ProgressBar progress_loading;
	private TextView loadingTextTip;
	private LinearLayout btnLayout;
	private LinearLayout loadingLayout;
	private T_CollectAdapter collectAdapter = null;
	private String fromTag;
	private String userMxauth;
	private int currentIndex;
	private boolean isLoading = false;
	private boolean isloadseccuss = true;
	private T_MessagePageInfo messagePageInfo = null;
	private int mIndex;
	/**
	 * Static, so it is shared by every instance and readable without a reference to this activity;
	 * onCreate resets it to false and cancelCollect sets it from the post result.
	 */
	public static boolean success;
	private T_AutoLoadListener  autoLoadListener = null;
	public T_Group<T_MessageInfo> messageInfoList = new T_Group<T_MessageInfo>();
	/**
	 * Built with the no-argument Handler constructor while the activity is constructed, so it
	 * binds to that thread's looper and messages sent from the worker thread are handled there.
	 */
	private Handler mGetHandler = new GetHandler();
	private long beforeTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_center_mine_collect_layout);
		loadingLayout = (LinearLayout)this.findViewById(R.id.wait_layout);
		loadingLayout.setVisibility(View.GONE);
		mGridView = (GridView)findViewById(R.id.grid_view);
		mGridView.setOnItemClickListener(onItemListener);
		mGridView.setCacheColorHint(0);
		// autoLoadListener is still null at this point, so no scroll listener is installed by this
		// call.
		mGridView.setOnScrollListener(autoLoadListener);
		Button backBtn = (Button) this
				.findViewById(R.id.center_backbtn);
		Button deleteBtn = (Button) this.findViewById(R.id.center_delete);
		deleteBtn.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.t_market_button_completebtn));
		// 为按钮设置监听
		backBtn.setOnClickListener(btnOnClick);
		deleteBtn.setOnClickListener(btnOnClick);

		collectAdapter = new T_CollectAdapter(this,true);
		mGridView.setAdapter(collectAdapter);
		TextView title = (TextView) findViewById(R.id.center_title);
		title.setText(R.string.t_market_jalmelio_center_collect);
		
		success = false;
		
		T_Theme_DataSet collect_DataSet = T_Theme_DataSet.getInstance();
		// Reads the cached collection page stored under the key built from 8199; a null page, null
		// group or empty group leaves the adapter without entries and count at 0.
		T_ThemeListPageInfo collectPageInfo = collect_DataSet.getThemeCollection(String.valueOf(8199));
		
		int count = 0;
		if(collectPageInfo != null && collectPageInfo.getThemeGroup() != null && collectPageInfo.getThemeGroup().size() > 0){
			collectAdapter.setAllGroup(collectPageInfo.getThemeGroup());
			// count comes from the adapter's group after setAllGroup, so the flag array matches
			// what the grid shows; for example 5 cached themes give a 5-element array.
			count = collectAdapter.getGroup().size();
		}
		
		// Every flag starts false so nothing is selected when the screen opens; with an empty
		// collection the array has length 0 and cancelCollect finds no ids.
		boolean[] mThemesSelected = new boolean[count];
		for(int i=0; i<count; i++)
		{
			mThemesSelected[i]= false;
		}
		collectAdapter.setmThemesSelected(mThemesSelected);
		
		//放入任务管理器中，为推出做好准备
		T_ActivityTaskManager.getInstance().putActivity("editdelgriditem", this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	// 添加按钮监听器
	View.OnClickListener btnOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.center_backbtn:
				EditDelGridItem.this.finish();
				break;
			case R.id.center_delete:
				T_Elog.d("jalmelio", "center_delete ======= "); 
				// The wait layout is shown before the connectivity check, so the offline branch
				// below hides it again.
				loadingLayout.setVisibility(View.VISIBLE);
				boolean isHave = T_StaticMethod.getNetworkConnectionStatus(EditDelGridItem.this);
				if(isHave)
				{
					T_Elog.d("jalmelio", "center_delete isHave ======= "+isHave); 
					// The thread only sleeps 1500 ms and then signals the handler; the deletion
					// itself runs in cancelCollect on the handler's thread, not on this worker.
					new Thread(){
						public void run(){
							try{
								T_Elog.d("jalmelio", "sleep 1500 ======= ");
								sleep(1500);
								
								mGetHandler.sendEmptyMessage(GetHandler.MESSAGE_START_GET);
							}
							catch(Exception e)
							{
								T_Elog.d("jalmelio", "thread error = "+e.toString());
							}	
						}
					}.start();
				}
				else
				{
					loadingLayout.setVisibility(View.GONE);
					Toast.makeText(EditDelGridItem.this, EditDelGridItem.this.getString(R.string.t_market_net_set), 2000).show();
				}
				break;
			}
		}
	};
	// 网格项点击监听器
	private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The adapter owns the selection flags; changeState is given the tapped position, so
			// cancelCollect later reads the updated flag at the same index.
			collectAdapter.changeState(position);
		}
	};

	/**
	 * Flag index i is paired with group entry i, which holds because the array was sized from the
	 * same group in onCreate. Example: flags [true, false, true] over category ids a, b, c build
	 * "a,c," and trimming gives "a,c". With no flags set the string stays empty, nothing is
	 * posted, a toast asks for a selection and success is left unchanged, so the screen stays
	 * open.
	 */
	private void cancelCollect(){
		String ids = "";
		boolean[] themeSelected = collectAdapter.getmThemesSelected();
		for(int i=0; i<themeSelected.length; i++){
			if(themeSelected[i] == true){
				T_ThemeItemInfo collectInfo = collectAdapter.getGroup().get(i);
				String id = collectInfo.getCateid();
				ids += id+",";
			}
		}
		SharedPreferences preferences = this.getSharedPreferences(
				"jalmelio.launcher.manager.preferences", Activity.MODE_PRIVATE);
		// The auth token is read on each call, so a token saved after onCreate is used; a missing
		// key yields an empty string that is still sent.
		this.userMxauth = preferences.getString("jalmelio_user_mxauth", "");
		
		int leng=ids.length();
		// Drops the trailing comma added after every id; skipped when nothing was selected so
		// substring is not called with -1.
		if(leng>0) ids=ids.substring(0, leng-1);
		
		T_Elog.d("jalmelio", "cancelCollect ids ======= "+ids);
		// 提交删除请求
		List<NameValuePair> parameter = new LinkedList<NameValuePair>();
		parameter.add(new BasicNameValuePair("mxauth", userMxauth));
		parameter.add(new BasicNameValuePair("id", ids));
		
		if(ids!=null&&ids.length()>0)
			success = T_PostMobileAgent.postDelMineCollectPost(this, "https://mobile.market.example/json.php?do=Mo.Del", parameter);
		else
			Toast.makeText(this, getString(R.string.t_market_jalmelio_center_mine_collect_select_none), Toast.LENGTH_SHORT).show();
		
		T_Elog.d("jalmelio", "cancelCollect  ======= loadingLayout.setVisibility(View.GONE) "); 
		// Reached on both the posted and the skipped path, so the wait layout shown by the delete
		// button is hidden either way.
		loadingLayout.setVisibility(View.GONE);
		if(success){
			Intent mIntent = new Intent();
			// RESULT_OK with an empty intent tells the calling activity that entries were removed
			// before this screen closes.
			setResult(RESULT_OK, mIntent);
			finish();
		}
	}
	
	/**
	 * Only MESSAGE_START_GET is acted on; any exception from cancelCollect is caught and dropped
	 * here so it does not reach the looper.
	 */
	private class GetHandler extends Handler {
		// 开始删除
		public static final int MESSAGE_START_GET     = 1;
		public static final int MESSAGE_STOP_GET      = 2;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
			case MESSAGE_START_GET:
				try
				{
					cancelCollect();
				}
				catch(Exception e)
				{
					
				}
				
				break;
			}			
		}		
	}
}
