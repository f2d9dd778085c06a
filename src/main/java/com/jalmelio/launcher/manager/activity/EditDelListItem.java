/*
 * Lets the user mark and delete entries of one of three personal lists, messages, shares or moods,
 * chosen by the "mine" extra of the launching intent. onCreate picks the matching adapter, title
 * and cached page, and fromTag then steers both the tap handler and cancelAbaoutMine. Selection
 * flags are reached through static accessors on the adapter classes and keyed by row position. The
 * delete button checks connectivity, then a worker thread sleeps 1500 ms and signals GetHandler,
 * which runs cancelAbaoutMine on the handler's thread. Messages and moods are posted to the server
 * and close the screen with RESULT_OK on success, while shares are removed from the local list
 * only.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.adapter.T_MessageAdapter;
import com.jalmelio.launcher.manager.adapter.T_ShareAdapter;
import com.jalmelio.launcher.manager.adapter.T_ThemeMoodAdapter;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_MessageInfo;
import com.jalmelio.launcher.manager.beans.T_MessagePageInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Message_DataSet;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.network.http.T_PostMobileAgent;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_AutoLoadListener;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditDelListItem extends Activity {

	private final static String LOG_TAG = "EditDelListItem";
	private static final String FROM_MESSAGE = "minemessage";
	private static final String FROM_SHARE = "mineshare";
	private static final String FROM_MOOD = "minemood";
	private static final String MOOD_FROM_ME = "mood_fromme";
	private static final String MOOD_TO_ME = "mood_tome";
	private ListView mListView;
	private ImageView  mCollect;
	private Button mBtnToCate;
	private ProgressBar progress_loading;
	private TextView loadingTextTip;
	private LinearLayout btnLayout;
	private LinearLayout loadingLayout;
	private T_MessageAdapter messageAdapter = null;
	private T_ShareAdapter shareAdapter = null;
	private T_ThemeMoodAdapter moodAdapter = null;
	private String fromTag;
	private String userMxauth;
	private int currentIndex;
	private boolean isLoading = false;
	private boolean isloadseccuss = true;
	private T_MessagePageInfo messagePageInfo = null;
	private int mIndex;
	/**
	 * Static, so it is shared across instances of this class; onCreate resets it to false and the
	 * message and mood branches set it from the post result.
	 */
	public static boolean success;
	private T_AutoLoadListener  autoLoadListener = null;
	public T_Group<T_MessageInfo> messageInfoList = new T_Group<T_MessageInfo>();
	/**
	 * Built with the no-argument Handler constructor during activity construction, so messages
	 * from the worker thread are handled on that thread's looper.
	 */
	private Handler mGetHandler = new GetHandler();
	private long beforeTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_center_mine_layout);
		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so the activity must be started with extras; if
		// the "mine" extra matches none of the three tags, every adapter stays null and the list
		// has no adapter.
		fromTag = intent.getExtras().getString("mine");
		loadingLayout = (LinearLayout)this.findViewById(R.id.wait_layout);
		loadingLayout.setVisibility(View.GONE);
		mListView = (ListView)findViewById(R.id.list_view);
		mListView.setOnItemClickListener(onItemListener);
		mListView.setCacheColorHint(0);
		// autoLoadListener is still null here, so no scroll listener is installed.
		mListView.setOnScrollListener(autoLoadListener);
		Button backBtn = (Button) this
				.findViewById(R.id.center_backbtn);
		Button deleteBtn = (Button) this.findViewById(R.id.center_delete);
		deleteBtn.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.t_market_button_completebtn));
		// 为按钮设置监听
		backBtn.setOnClickListener(btnOnClick);
		deleteBtn.setOnClickListener(btnOnClick);

		success = false;
		
		if(FROM_MESSAGE.equals(fromTag))
		{
			messageAdapter = new T_MessageAdapter(this,true);
			mListView.setAdapter(messageAdapter);
			TextView title = (TextView) findViewById(R.id.center_title);
			title.setText(R.string.t_market_jalmelio_center_message);

			T_Message_DataSet message_DataSet = T_Message_DataSet.getInstance();
			// Reads the cached message page stored under the key built from 8195; a null or empty
			// group leaves the adapter empty and skips initIsSelected.
			T_MessagePageInfo messagePage = message_DataSet.getMessageCollection(String.valueOf(8195));
			if(messagePage != null && messagePage.getMessageGroup() != null && messagePage.getMessageGroup().size() > 0)
			{
				messageAdapter.setAllGroup(messagePage.getMessageGroup());
				messageAdapter.initIsSelected();
			}
			
		}
		else if(FROM_SHARE.equals(fromTag))
		{
			shareAdapter = new T_ShareAdapter(this,true);
			mListView.setAdapter(shareAdapter);
			TextView title = (TextView) findViewById(R.id.center_title);
			title.setText(R.string.t_market_jalmelio_center_share);
			
			// Unlike the other branches, 8198 is passed as an int rather than a String, so a
			// different getThemeCollection overload is called; initIsSelected is not called in
			// this branch.
			T_ThemeListPageInfo sharePageInfo = T_Theme_DataSet.getInstance().getThemeCollection(8198);
			if(sharePageInfo != null && sharePageInfo.getThemeGroup() != null && sharePageInfo.getThemeGroup().size() > 0)
			{
				shareAdapter.setAllGroup(sharePageInfo.getThemeGroup());
			}
		}
		else if(FROM_MOOD.equals(fromTag))
		{
			moodAdapter = new T_ThemeMoodAdapter(this,true);
			mListView.setAdapter(moodAdapter);
			TextView title = (TextView) findViewById(R.id.center_title);
			title.setText(R.string.t_market_jalmelio_center_mood);
			
			T_Theme_DataSet mood_DataSet = T_Theme_DataSet.getInstance();
			T_ThemeListPageInfo moodPageInfo = mood_DataSet.getThemeCollection(String.valueOf(8196));
			
			if(moodPageInfo != null && moodPageInfo.getThemeGroup() != null && moodPageInfo.getThemeGroup().size() > 0)
			{
				moodAdapter.setAllGroup(moodPageInfo.getThemeGroup());
				moodAdapter.initIsSelected();
			}
		}
		//放入任务管理器中，为退出做好准备
		T_ActivityTaskManager.getInstance().putActivity("editdellistitem", this);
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
				EditDelListItem.this.finish();
				break;
			case R.id.center_delete:
				boolean isHave = T_StaticMethod	.getNetworkConnectionStatus(EditDelListItem.this);
				if(isHave)
				{
					// Unlike the grid screen, the wait layout is shown only after connectivity is
					// confirmed, so the offline branch has nothing to hide.
					loadingLayout.setVisibility(View.VISIBLE);
					// The worker only delays and signals; cancelAbaoutMine and its view updates
					// run on the handler's thread.
					new Thread(){
						public void run(){
							try{
								sleep(1500);
								// This single message drives all three branches of
								// cancelAbaoutMine, which chooses its work from fromTag.
								mGetHandler.sendEmptyMessage(GetHandler.MESSAGE_MESSAGE_START_GET);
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
					Toast.makeText(EditDelListItem.this, EditDelListItem.this.getString(R.string.t_market_net_set), 2000).show();
				}
				break;
			}
		}
	};
	// 列表项点击监听器
	private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			
			// The row view's tag is cast to the holder type, and its checkbox is toggled first, so
			// the flag stored below is read back from the box's new state.
			T_ImageAndTextClass holder = (T_ImageAndTextClass)view.getTag();
			holder.delCheckBox.toggle();
			if(FROM_MESSAGE.equals(fromTag))
			{
				T_MessageAdapter.getIsSelected().put(position, holder.delCheckBox.isChecked());  
				// Asks the list to redraw its rows from the adapter after the stored flag changes.
				messageAdapter.notifyDataSetChanged();
			}
			else if(FROM_MOOD.equals(fromTag))
			{
				T_ThemeMoodAdapter.getIsSelected().put(position, holder.delCheckBox.isChecked());  
				moodAdapter.notifyDataSetChanged();
			}
			else if(FROM_SHARE.equals(fromTag))
			{
				// No notifyDataSetChanged in this branch; the toggled checkbox already shows the
				// new state.
				T_ShareAdapter.getShareIsSelected().put(position, holder.delCheckBox.isChecked());  
			}
		}
	};

	/**
	 * Reads the auth token, then builds a comma-separated id list from the rows flagged for the
	 * current fromTag. Flag i is paired with entry i of the adapter's group, so the selection size
	 * is taken to match the group. Example: for messages with ids 12, 15 and 20 where rows 0 and 2
	 * are flagged, ids grows to "12,20," and is trimmed to "12,20".
	 */
	private void cancelAbaoutMine(){
		String ids = "";
		
		SharedPreferences preferences = this.getSharedPreferences(
				"jalmelio.launcher.manager.preferences", Activity.MODE_PRIVATE);
		this.userMxauth = preferences.getString("jalmelio_user_mxauth", "");
		if(FROM_MESSAGE.equals(fromTag))
		{
			
			int count = T_MessageAdapter.getIsSelected().size();
			
			T_Elog.d("jalmelio", "messageAdapter.getIsSelected() size 333= "+ count);
			for(int i=0; i<count; i++)
			{
				if(T_MessageAdapter.getIsSelected() == null)
					T_Elog.d("jalmelio", "messageAdapter.getIsSelected() == null" + " + "+ i);
				else
					T_Elog.d("jalmelio", "messageAdapter.getIsSelected().get(" + i + ") = " + T_MessageAdapter.getIsSelected().get(i));

				// The null check on messageAdapter comes first and short-circuits, so the flag
				// lookup only happens when the message adapter exists.
				if(messageAdapter != null && T_MessageAdapter.getIsSelected().get(i))
				{
					T_MessageInfo messageInfo = messageAdapter.getGroup().get(i);
					// Messages carry a numeric id that is turned into text here, while moods use
					// getMoodId directly.
					String id = String.valueOf(messageInfo.getId());

					T_Elog.d("jalmelio", "select id = " + id);
					ids += id+",";
				}
			}
			T_Elog.d("jalmelio", "ids = "+ids);
			
			int leng=ids.length();
			if(leng>0) ids=ids.substring(0, leng-1);
			
			// 提交删除请求
			List<NameValuePair> parameter = new LinkedList<NameValuePair>();
			parameter.add(new BasicNameValuePair("mxauth", userMxauth));
			parameter.add(new BasicNameValuePair("id", ids));
			
			// With an empty id list nothing is posted and a toast asks for a selection; success
			// keeps the false set in onCreate, so the screen stays open.
			if(ids!=null&&ids.length()>0)
				success = T_PostMobileAgent.postDelMineMessagePost(this, "https://mobile.market.example/json.php?do=Message.Del", parameter);
			else
				Toast.makeText(this, getString(R.string.t_market_jalmelio_center_mine_message_select_none), Toast.LENGTH_SHORT).show();
			// Hidden on both the posted and skipped paths before deciding whether to close.
			loadingLayout.setVisibility(View.GONE);
			if(success){
				Intent mIntent = new Intent();
				setResult(RESULT_OK, mIntent);
				finish();
			}
		}
		else if(FROM_MOOD.equals(fromTag))
		{
			int count = T_ThemeMoodAdapter.getIsSelected().size();
			
			T_Elog.d("jalmelio", "messageAdapter.getIsSelected() size 333= "+ count);
			for(int i=0; i<count; i++)
			{
				// Each row is wrapped in its own try in this branch, so a row whose lookup throws
				// is skipped and the remaining rows are still collected.
				try {
					if(T_ThemeMoodAdapter.getIsSelected() == null)
						T_Elog.d("jalmelio", "messageAdapter.getIsSelected() == null" + " + "+ i);
					else
						T_Elog.d("jalmelio", "messageAdapter.getIsSelected().get(" + i + ") = " + T_ThemeMoodAdapter.getIsSelected().get(i));

					if(moodAdapter != null && T_ThemeMoodAdapter.getIsSelected().get(i))
					{
						T_ThemeItemInfo moodInfo = moodAdapter.getGroup().get(i);
						String id = moodInfo.getMoodId();

						T_Elog.d("jalmelio", "select id = " + id);
						ids += id+",";
					}
				} catch (Exception e) {
				}
			}
			T_Elog.d("jalmelio", "ids = "+ids);
			
			int leng=ids.length();
			if(leng>0) ids= ids.substring(0, leng-1);
			// 提交删除请求
			List<NameValuePair> parameter = new LinkedList<NameValuePair>();
			parameter.add(new BasicNameValuePair("mxauth", userMxauth));
			parameter.add(new BasicNameValuePair("id", ids));
			
			// Same post-and-close flow as the message branch, but through postDelMineMoodPost and
			// with the mood-specific empty-selection toast.
			if(ids!=null&&ids.length()>0)
				success = T_PostMobileAgent.postDelMineMoodPost(this, "https://mobile.market.example/json.php?do=Cmt.Del", parameter);
			else
				Toast.makeText(this, getString(R.string.t_market_jalmelio_center_mine_mood_select_none), Toast.LENGTH_SHORT).show();
			loadingLayout.setVisibility(View.GONE);
			if(success){
				Intent mIntent = new Intent();
				setResult(RESULT_OK, mIntent);
				finish();
			}
		}
		else if(FROM_SHARE.equals(fromTag))
		{
			// Share entries are only removed from the adapter's list. No request is posted and
			// success is not checked; the map is reset to the rows that remain.
			int count = T_ShareAdapter.getShareIsSelected().size();
			
			// 从后往前删除，避免删除后下标错位
			for(int i=count-1; i>=0; i--)
			{
				// Example: with rows 1 and 3 flagged among 5 entries, row 3 is removed first and
				// row 1 is still at index 1 when its turn comes.
				if(shareAdapter != null && T_ShareAdapter.getShareIsSelected().get(i))
				{
					shareAdapter.getGroup().remove(i);
				}
			}
			shareAdapter.initIsSelected();
			shareAdapter.notifyDataSetChanged();
			// No setResult or finish follows, so the screen stays open showing the shortened list.
			loadingLayout.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Only MESSAGE_MESSAGE_START_GET is dispatched, and other codes are ignored. Unlike the grid
	 * screen, exceptions from cancelAbaoutMine are not caught here.
	 */
	private class GetHandler extends Handler {
		// 开始删除
		public static final int MESSAGE_MESSAGE_START_GET     = 0;
		public static final int MESSAGE_MOOD_START_GET    = 1;
		public static final int MESSAGE_STOP_GET      = 2;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what){
			case MESSAGE_MESSAGE_START_GET:
				cancelAbaoutMine();
				break;
			}			
		}		
	}
}
