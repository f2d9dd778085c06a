/*
 * Shows the message list for the account whose token is stored in preferences, drawing first on a
 * shared T_Message_DataSet cache entry keyed by String.valueOf(8195) and fetching from the network
 * when that entry is empty. Requests run through T_GetCommonTask with a T_MessageParser.
 * appendCachedData takes each parsed page, appends it to the cached group, gives the whole group
 * to the adapter and passes the page's next link to T_AutoLoadListener. Scrolling to the end
 * reaches undateAdapterDate through callBack, which requests that link the same way, so pages
 * accumulate. The delete button opens EditDelListItem for a result; on RESULT_OK the cache is
 * emptied and the first page is requested again, and fromCancel stops the following onResume from
 * requesting it a second time.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.jalmelio.launcher.manager.adapter.T_MessageAdapter;
import com.jalmelio.launcher.manager.asynctask.T_GetCommonTask;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_MessageInfo;
import com.jalmelio.launcher.manager.beans.T_MessagePageInfo;
import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Message_DataSet;
import com.jalmelio.launcher.manager.parsers.T_MessageParser;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_AutoLoadCallBack;
import com.jalmelio.launcher.manager.util.T_AutoLoadListener;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.RejectedExecutionException;

public class CenterMineMessage extends Activity implements T_EndlessListCallBack {

	/** View Object **/
	private ListView mListView;
	/**
	 * Always receives the whole cached group, never a single page, so it shows every page loaded
	 * so far.
	 */
	private T_MessageAdapter messageAdapter = null;
	private LinearLayout loadingLayout;
	private TextView loadingTextTip;
	private ProgressBar progress_loading;
	/**
	 * Set to true when getNetworkData starts a request and checked by the retry click; in this
	 * class it is set back to false only in the empty-result branch of appendCachedData.
	 */
	private boolean isLoading = false;
	private boolean isloadseccuss = true;
	private TextView titleText;
	private ImageView isnotDataToFace;
	private LinearLayout btnLayout;
	private Button editBtn;
	private int mIndex;
	/**
	 * URL-encoded value of jalmelio_user_mxauth, appended as the mxauth query parameter to every
	 * request.
	 */
	private String userMxauth;
	private int currentIndex;

	private T_MessagePageInfo messagePageInfo = null;

	/**
	 * Created in setAdapterAndInitView; holds the next page link and the footer loading state
	 * between pages.
	 */
	private T_AutoLoadListener autoLoadListener = null;
	private ImageView mCollect;

	private static final String LOG_TAG = "CenterMineMessage";
	/**
	 * Value of the "from" extra; when it equals FROMMENU, back goes through
	 * T_StaticMethod.changeMenuPage instead of finish().
	 */
	private String fromTag="";
	private static final String FROMMENU="menu";

	// 请求码
	private static final int REQUEST_EDIT = 0;

	/**
	 * Replaced by each received page's group and then merged into the cached group.
	 */
	public T_Group<T_MessageInfo> messageInfoList = new T_Group<T_MessageInfo>();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_center_mine_layout);
		mListView = (ListView) findViewById(R.id.list_view);

		progress_loading = (ProgressBar) findViewById(R.id.progress_small_title);
		progress_loading.setVisibility(View.VISIBLE);

		loadingTextTip = (TextView) findViewById(R.id.theme_fetch_loading);
		loadingTextTip
				.setText(getString(R.string.t_market_shop_givetheme_loading_dip));

		loadingLayout = (LinearLayout) findViewById(R.id.wait_layout);
		// Tapping the loading area retries the first-page request.
		loadingLayout.setOnClickListener(onRefreshDataListener);

		titleText = (TextView) findViewById(R.id.center_title);
		titleText.setText(R.string.t_market_jalmelio_center_message);

		Button backBtn = (Button) findViewById(R.id.center_backbtn);
		editBtn = (Button) findViewById(R.id.center_delete);
		editBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.t_market_button_deletebtn));
		backBtn.setOnClickListener(btnOnClick);
		editBtn.setOnClickListener(btnOnClick);

		isnotDataToFace=(ImageView)findViewById(R.id.theme_not_data);
		// Must run before the scroll listener is set below, because autoLoadListener is created
		// here and would otherwise still be null.
		setAdapterAndInitView();
		// A cache color hint of 0 (transparent) keeps the list from drawing an opaque fill while
		// it scrolls.
		mListView.setCacheColorHint(0);
		mListView.setOnScrollListener(autoLoadListener);
		Bundle extras=this.getIntent().getExtras();
		if(extras!=null){
			fromTag=extras.getString("from");
		}
		
		SharedPreferences setting = getSharedPreferences(
				"jalmelio.launcher.manager.preferences",
				MODE_PRIVATE);
		// Opening this screen resets the stored new-message count to 0 before any message is
		// loaded.
		setting.edit().putInt("jalmelio_user_message_newtotal",0).commit();
	    userMxauth = setting.getString("jalmelio_user_mxauth", "");
		try {
			// Encoded because the token goes into a query string; if encoding throws, the raw
			// value is kept.
			userMxauth=URLEncoder.encode(userMxauth, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Start time for the elapsed time logged in appendCachedData; it is set only here, so
		// later pages log the time since the screen was created.
		beforeTime=System.currentTimeMillis();
		fromCancel=false;
		T_ActivityTaskManager activityManager = T_ActivityTaskManager.getInstance();
		// Registers this screen with T_ActivityTaskManager under "centerminemessage".
		activityManager.putActivity("centerminemessage",CenterMineMessage.this);
	}

	/**
	 * 设置Adapter,初始化相关的view
	 */
	private void setAdapterAndInitView() {
		messageAdapter=new T_MessageAdapter(CenterMineMessage.this,false);
		mListView.setAdapter(messageAdapter);
		mListView.setOnItemClickListener(onItemListener);
		LinearLayout progress_loadNextPage = (LinearLayout) findViewById(R.id.listwait_layout3);
		// callBack routes the listener's next-page requests into undateAdapterDate; the layout is
		// the footer progress shown while a page loads.
		autoLoadListener = new T_AutoLoadListener(CenterMineMessage.this,
				callBack, progress_loadNextPage);
	}

	/**
	 * 开启线程获取数据
	 * 
	 * @param url
	 */
	protected void getNetworkData(String url) {

		// Exceptions from building or starting the task, including RejectedExecutionException from
		// the executor, are caught and dropped here.
		try {

			isLoading = true;
			T_GetCommonTask task = new T_GetCommonTask(CenterMineMessage.this,
					new T_MessageParser(), 0);
			task.execute(url);

		} catch (RejectedExecutionException e) {
		} catch (Exception e) {
		}

	}
	private long beforeTime;
	/**
	 * True only between onActivityResult starting a reload and the onResume that follows it.
	 */
	private boolean fromCancel;

	@Override
	protected void onResume() {
		super.onResume();
		// 设置应用程序为前台状态
		MobclickAgent.onResume(this);
		T_Elog.d("jalmelio", "CenterMineMessage onResume = ");
		if(!fromCancel){
			T_Message_DataSet messageDataSet=T_Message_DataSet.getInstance();
			// Same cache key as deleteCache and appendCachedData; all three must use it for the
			// cache to be shared.
			T_MessagePageInfo messagePage=messageDataSet.getMessageCollection(String.valueOf(8195));
			// The cache is used only when its group is non-null and non-empty; otherwise the first
			// page is requested.
			if(messagePage!=null&&messagePage.getMessageGroup()!=null&&messagePage.getMessageGroup().size()>0){
				messageAdapter.setAllGroup(messagePage.getMessageGroup());
				loadingLayout.setVisibility(View.GONE);
			}else{
			String url= null;
				url = "https://api.launcher.example/json.php?do=Message.List&f5=malimalihong&mxauth="+userMxauth;
				T_Elog.d("jalmelio", "message list requested");
				getNetworkData(url);
			loadingLayout.setVisibility(View.VISIBLE);
			loadingTextTip.setText(R.string.t_market_jalmelio_network_data_loading);
			} 
		}
		// Cleared so that later resumes check the cache again.
		fromCancel=false;
    }
	@Override
	protected void onPause() {
		super.onPause();
		// 当前onPause的activity必须和onResume中是同一个，否则统计不到数据
		MobclickAgent.onPause(this);
    }

    public boolean onKeyDown(int keycode, KeyEvent event) {
		
		// The back key either returns to the menu page or finishes; other keys go straight to
		// super.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			//关闭当前页
			if (FROMMENU.equals(fromTag)) {
				T_StaticMethod.changeMenuPage(this, R.id.center_mine_some_layout, true);
			} else {
				finish();
			}
		}
		
		return super.onKeyDown(keycode, event);
	}

	/**
	 * 接受编辑界面返回的请求码
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for REQUEST_EDIT reloads; a cancelled edit leaves the list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_EDIT:
				// Rebuilds the encoded token the same way onCreate does when the field is null.
				if(userMxauth==null){
					T_Elog.d("jalmelio", "thememood userMxauth == null ");
					SharedPreferences setting = getSharedPreferences(
							"jalmelio.launcher.manager.preferences",
							MODE_PRIVATE);
					userMxauth = setting.getString("jalmelio_user_mxauth", "");
					try {
						userMxauth=URLEncoder.encode(userMxauth, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				T_Elog.d("jalmelio", "CenterMineMessage onActivityResult = ");
				// The cache is emptied first so the reloaded first page is not appended after the
				// old entries in appendCachedData.
				deleteCache();
				// onActivityResult runs before onResume, so this flag makes that onResume skip its
				// own cache check and request.
				fromCancel=true;
				String url= "https://api.launcher.example/json.php?do=Message.List&f5=malimalihong&mxauth="+userMxauth;
				T_Elog.d("jalmelio", "message list requested");
				getNetworkData(url);
				loadingLayout.setVisibility(View.VISIBLE);
				loadingTextTip.setText(R.string.t_market_jalmelio_network_data_loading);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 删除缓存数据
	 */

	private void deleteCache() {
			T_Message_DataSet messageDataSet=T_Message_DataSet.getInstance();
			T_MessagePageInfo messagePage=messageDataSet.getMessageCollection(String.valueOf(8195));
			if(messagePage!=null&&messagePage.getMessageGroup()!= null&&messagePage.getMessageGroup().size()>0){
				// Empties the cached group in place by removing every element of
				// messagePage.messageGroup; the group object stays attached, so the next page
				// takes the addAll branch in appendCachedData, while a null or already empty group
				// is left alone.
				messagePage.getMessageGroup().removeAll(messagePage.messageGroup);
			}
	}

	/**
	 * 首次装载数据
	 * 
	 */
	public void appendCachedData(T_BeanInterface bean, int type) {
		// Elapsed milliseconds since onCreate set beforeTime.
		long afterTime = System.currentTimeMillis();
		long timeDistance = afterTime - beforeTime;
		T_Elog.d("jalmelio", " spend " + timeDistance + " seconds to get datas");
		// The cast happens before the null check; a null bean casts to null and takes the else
		// branch.
		messagePageInfo = (T_MessagePageInfo) bean;
		if (bean!=null&&messagePageInfo.messageGroup != null) {
			T_Elog.d("jalmelio", " 111spend " + timeDistance+ " seconds to get datas");
			// A non-empty page hides the loading area and shows the edit button; an empty page
			// shows the no-messages text and image and hides the spinner and the edit button.
			if(messagePageInfo.messageGroup!= null && messagePageInfo.messageGroup.size()>0){
			loadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));
			loadingLayout.setVisibility(View.GONE);
			editBtn.setVisibility(View.VISIBLE);
			}
			else{
				T_Elog.d("jalmelio", "222 spend " + timeDistance+ " seconds to get datas");
				loadingTextTip.setVisibility(View.VISIBLE);
				loadingTextTip.setText(getString(R.string.t_market_jalmelio_center_mine_message_none));
				progress_loading.setVisibility(View.GONE);
				editBtn.setVisibility(View.GONE);
				isnotDataToFace.setVisibility(View.VISIBLE);
			}
			
			// An empty page still goes through the cache merge below.
			messageInfoList = messagePageInfo.getMessageGroup();

			T_Message_DataSet messageDataSet=T_Message_DataSet.getInstance();
			T_MessagePageInfo messagePage=messageDataSet.getMessageCollection(String.valueOf(8195));
			// With no cached group, the page's group becomes the cache's group; later pages are
			// appended to it, so pages of 20 and 20 leave 40 entries in the adapter.
			if(messagePage.getMessageGroup() == null){
				messagePage.setMessageGroup(messageInfoList);
			}else {
				messagePage.getMessageGroup().addAll(messageInfoList);
			}
			messageAdapter.setAllGroup(messagePage.getMessageGroup());
			// /下一页的链接地址
			String nextUrl = messagePageInfo.getNext();
			T_Elog.d("jalmelio", " nextUrl = " + nextUrl);
			autoLoadListener.setNextPageThemeUrl(nextUrl);
		} else {
			T_Elog.d("jalmelio", "333 spend " + timeDistance + " seconds to get datas");
			// With no page, a list that already holds entries (a later page failed) is kept; only
			// an empty list switches to the no-messages view.
			if (messageAdapter.getGroup() != null&&messageAdapter.getGroup().size() != 0) {
				isnotDataToFace.setVisibility(View.INVISIBLE);
			} else {
				isloadseccuss = false;
				isLoading = false;
				progress_loading.setVisibility(View.GONE);
				loadingTextTip.setText(getString(R.string.t_market_jalmelio_center_mine_message_none));
				editBtn.setVisibility(View.GONE);
				isnotDataToFace.setVisibility(View.VISIBLE);
			}
		}
		// Runs on every path so the footer progress is hidden and the listener can trigger another
		// page.
		autoLoadListener.setLoading(false);
		autoLoadListener.loadingViewVisible(false);
	}

	/*--------------------创建按钮----------------------*/
	View.OnClickListener onRefreshDataListener = new View.OnClickListener() {
		public void onClick(View v) {

			// Clicks are ignored while isLoading is true.
			if (!isLoading) {

				// When T_StaticMethod.getNetWorkThemTime returns false, a toast is shown and no
				// request is made.
				if (!T_StaticMethod.getNetWorkThemTime(CenterMineMessage.this)) {
					Toast.makeText(
							CenterMineMessage.this,
							getString(R.string.t_market_jalmelio_network_interput),
							Toast.LENGTH_SHORT).show();
				} else {
					String url="";
						url = "https://api.launcher.example/json.php?do=Message.List&f5=malimalihong&mxauth="+userMxauth;
						getNetworkData(url);
					progress_loading.setVisibility(View.VISIBLE);
					loadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));
					}
			
			}
		}

	};

	View.OnClickListener btnOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.center_backbtn:
				if (FROMMENU.equals(fromTag)) {
					T_StaticMethod.changeMenuPage(CenterMineMessage.this, R.id.center_mine_some_layout, true);
				} else {
					CenterMineMessage.this.finish();
				}
				break;
			// EditDelListItem is opened with mine=minemessage and REQUEST_EDIT, so its OK result
			// reloads the list in onActivityResult.
			case R.id.center_delete:
				// 创建Intent对象
				Intent intent = new Intent(CenterMineMessage.this,
						EditDelListItem.class);

				// 创建Bundle对象
				Bundle bundle = new Bundle();
				bundle.putString("mine", "minemessage");
				
				// 将Bundle对象添加到Intent中
				intent.putExtras(bundle);

				startActivityForResult(intent, REQUEST_EDIT);
				overridePendingTransition(R.anim.t_market_zoom_in,
						R.anim.t_market_zoom_out);
				break;
			}
		}

	};

	/**
	 * 下拉监听
	 */
	private T_AutoLoadCallBack callBack = new T_AutoLoadCallBack() {

		public void execute(String url, String nextPageUrl,
				LinearLayout layout) {
			undateAdapterDate(nextPageUrl, layout);

		}

	};

	/*-------------------变更adapter中对应的数组-------------------*/
	private void undateAdapterDate(String nextPageUrl,
			final LinearLayout layout) {

		try {
			// Any non-empty link is requested; a null or empty one just clears the loading state
			// and hides the footer.
			if (nextPageUrl != null && !nextPageUrl.equals("")) {
				autoLoadListener.setLoading(true);
				autoLoadListener.loadingViewVisible(true);
				// Extra parameters are joined with '&', so the link is expected to already carry a
				// query string.
				String url=nextPageUrl+ "&f5=malimalihong&mxauth="+userMxauth;
				T_GetCommonTask task = new T_GetCommonTask(
						CenterMineMessage.this, new T_MessageParser(), 0);
				task.execute(url);
			} else {
				autoLoadListener.setLoading(false);
				autoLoadListener.loadingViewVisible(false);
			}
		} catch (RejectedExecutionException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Listview 监听
	 */
	private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the adapter's group directly, which needs a one-to-one match
			// between list rows and group entries.
			T_MessageInfo messageBean = messageAdapter.getGroup().get(position);
			new AlertDialog.Builder(CenterMineMessage.this)
					.setTitle(R.string.t_market_jalmelio_center_message_system_title)
					.setMessage(messageBean.getContenStr()).setPositiveButton(
							R.string.t_market_menu_dialog_OK, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).show();
		}
	};
}
