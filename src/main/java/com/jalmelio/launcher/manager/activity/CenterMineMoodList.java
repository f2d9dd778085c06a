/*
 * Shows a paged list of the signed-in user's comment entries, either the outbox set or the inbox
 * set, chosen by tag, which onCreate reads from the launching Intent's flags. On every onResume,
 * toLoadMoodData shows the page cached in T_Comment_DataSet under the string key for that tag; if
 * that page is empty, it starts a T_GetCommonTask with the URL-encoded mxauth token. Parsed pages
 * come back through appendCachedData. It appends them to the cached page, gives the whole group to
 * moodAdapter and passes the next-page URL to autoLoadListener. Scrolling near the end then calls
 * callBack, which fetches that URL the same way.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.adapter.T_MoodAdapter;
import com.jalmelio.launcher.manager.asynctask.T_GetCommonTask;
import com.jalmelio.launcher.manager.beans.T_CommentInfoBean;
import com.jalmelio.launcher.manager.beans.T_CommentPageInfoBean;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Comment_DataSet;
import com.jalmelio.launcher.manager.parsers.T_ThemeCommentListParser;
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
 * activity passes itself to each T_GetCommonTask it creates.
 */
public class CenterMineMoodList extends Activity implements
        T_EndlessListCallBack {
    /**
     * 日志标记
     */
    private final static String LOG_TAG = "CenterMineMoodList";

    private LinearLayout btnLayout;

    private int fromTag;

    private ImageView mCollect;

    private ListView mListView;

    /**
     * 用户授权信息
     */
    private String userMxauth;

    /**
     * 我的展示列表的适配器
     */
    private T_MoodAdapter moodAdapter = null;
    /**
     * 是否正在加载中
     */
    private boolean isLoading = false;

    /**
     * 是否加载成功
     */
    private boolean isloadseccuss = true;
    /**
     * 下载的数据
     */
    private T_CommentPageInfoBean moodPageInfo = null;

    /**
     * Created in setAdapterAndInitView and installed as the list's scroll listener; it keeps the
     * next-page URL and its own loading flag, which must be reset after every response or no
     * further page is requested.
     */
    private T_AutoLoadListener autoLoadListener = null;

    /**
     * 数据显示布局
     */
    private LinearLayout loadingLayout;

    /**
     * 提示文字
     */
    private TextView loadingTextTip;

    /**
     * 数据加载进度布局
     */
    private ProgressBar progress_loading;

    /**
     * Empty-state image: for tag 2 it is shown while a first request runs, and for either tag it
     * is shown when a response is empty and the adapter holds no rows; it is hidden as soon as
     * rows arrive.
     */
    private ImageView isnotDataToFace;
    private int currentIndex;
    private int mIndex;

    /**
     * 刷新加载数据
     */
    View.OnClickListener onRefreshDataListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while a request is outstanding; getNetworkData sets isLoading and
            // appendCachedData clears it, so a tap during a fetch cannot start a second one.
            if(!isLoading)
            {
                // When T_StaticMethod.getNetWorkThemTime returns false, only a toast is shown and
                // the loading views are left unchanged.
                if(T_StaticMethod.getNetWorkThemTime(CenterMineMoodList.this))
                {
                    // Rebuilds the same URL that toLoadMoodData uses for the current tag; a tag
                    // other than 1 or 2 sends no request but still switches the views below to the
                    // loading state.
                    switch (tag) {
                        case 1:// 我的已发布
                            String url = "https://mobile.market.example/json.php?do=Cmt.My&f5=malimalihong&mxauth="
                                    + userMxauth + "&set=outbox";
                            getNetworkData(url,tag);
                            break;

                        case 2:// 楼层
                            String url1 = "https://mobile.market.example/json.php?do=Cmt.My&f5=malimalihong&mxauth="
                                    + userMxauth + "&set=inbox";
                            getNetworkData(url1,tag);
                            break;
                    }
                    progress_loading.setVisibility(View.VISIBLE);
                    loadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));
                }
                else
                {
                    Toast.makeText(
                            CenterMineMoodList.this,
                            getString(R.string.t_market_jalmelio_network_interput),
                            Toast.LENGTH_SHORT).show();
                }
            }

        }
    };
    /**
     * Set once in onCreate, so the elapsed time logged in appendCachedData is counted from
     * activity creation for every page, not from the request that produced it.
     */
    private long beforeTime;

    /**
     * 返回、编辑按钮监听事件
     */
    View.OnClickListener btnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Back closes the activity; edit opens EditDelListItem with the extra "mine" set to
            // "minemood" and a zoom transition.
            switch (view.getId()) {
                // 返回我的
                case R.id.center_backbtn:
                    finish();
                    break;

                case R.id.center_edit:
                    Intent intentEdit = new Intent(CenterMineMoodList.this,
                            EditDelListItem.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("mine", "minemood");
                    intentEdit.putExtras(bundle);
                    startActivity(intentEdit);
                    overridePendingTransition(R.anim.t_market_zoom_in,
                            R.anim.t_market_zoom_out);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * 标识   1 :我已发布    2:楼层
     */
    private int tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_market_center_mine_mood_list_layout);


        mListView = (ListView) findViewById(R.id.list_view);

        progress_loading = (ProgressBar) findViewById(R.id.progress_small_title);
        progress_loading.setVisibility(View.VISIBLE);
        loadingTextTip = (TextView) findViewById(R.id.theme_fetch_loading);
        loadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));

        loadingLayout = (LinearLayout) findViewById(R.id.wait_layout);
        isnotDataToFace = (ImageView) findViewById(R.id.theme_not_data);
        loadingLayout.setOnClickListener(onRefreshDataListener);

        // Must run before setOnScrollListener below, because setAdapterAndInitView is what creates
        // autoLoadListener; called later, a null listener would be installed.
        setAdapterAndInitView();
        mListView.setCacheColorHint(0);
        mListView.setOnScrollListener(autoLoadListener);

        // A missing token reads as an empty string; encoding it lets every request append it
        // directly as a query value.
        userMxauth = getSharedPreferences("jalmelio.launcher.manager.preferences",
                Context.MODE_PRIVATE).getString("jalmelio_user_mxauth", "");

        try {
            userMxauth=URLEncoder.encode(userMxauth, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        beforeTime = System.currentTimeMillis();
        // The list type comes from the Intent flags rather than an extra: 1 selects the outbox set
        // and 2 the inbox set; any other value makes toLoadMoodData request nothing.
        tag = getIntent().getFlags();
        T_ActivityTaskManager.getInstance().putActivity("centerminemoodlist",
                this);
    }

    /**
     * Connects the adapter, the item click listener and the paging listener; the autoload listener
     * gets callBack and the footer layout it shows while a next page loads.
     */
    private void setAdapterAndInitView() {
        moodAdapter = new T_MoodAdapter(this,false);
        mListView.setAdapter(moodAdapter);
        mListView.setOnItemClickListener(this.onItemListener);
        // 加载下一面数据布局
        LinearLayout progress_loadNextPage = (LinearLayout) findViewById(R.id.listwait_layout3);
        autoLoadListener = new T_AutoLoadListener(this, callBack,
                progress_loadNextPage);
    }

    /**
     * Sets isLoading before starting the task, so the refresh handler stays inert until
     * appendCachedData clears it; exceptions from creating or executing the task, including a
     * rejected executor, are caught and ignored.
     */
    protected void getNetworkData(String url,int tag) {
        try {
            T_Elog.d("market","mood data request, type = "+tag);
            isLoading = true;
            T_GetCommonTask task = new T_GetCommonTask(this,
                    new T_ThemeCommentListParser(),tag);
            task.execute(url);
        } catch (RejectedExecutionException e) {
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);

        // Runs on every return to the activity, so cached rows are redrawn each time and a network
        // request is made only while the cache for the current tag is empty.
        toLoadMoodData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 有缓存数据时直接显示，否则从网络加载
     */
    private void toLoadMoodData() {

        String url;
        switch (tag) {
            case 1:// 已发布
                T_Comment_DataSet mood_DataSet = T_Comment_DataSet.getInstance();
                // Cached pages live in the T_Comment_DataSet singleton under string keys: tag 1
                // reads 8196 and tag 2 reads 8197, the same keys appendCachedData writes to.
                T_CommentPageInfoBean moodPage = mood_DataSet.getCommentCollection(String.valueOf(8196));
                // Only a non-empty group counts as data; a null page, a null group or zero items
                // all fall through to a network request.
                if (moodPage != null
                        && moodPage.getCommentGroup() != null
                        && moodPage.getCommentGroup().size() > 0) {
                    /** 说明有数据*/
                    moodAdapter.setAllGroup(moodPage.getCommentGroup());
                    loadingLayout.setVisibility(View.GONE);
                } else {

                    url = "https://mobile.market.example/json.php?do=Cmt.My&f5=malimalihong&mxauth="
                            + userMxauth + "&set=outbox";
                    T_Elog.d("market","mood data request, type = "+tag);
                    getNetworkData(url,tag);
                    // The tap-to-retry layout is shown with a loading text; appendCachedData hides
                    // it once a response with a non-null group arrives.
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingTextTip.setText(R.string.t_market_jalmelio_network_data_loading);
                }
                break;
            case 2:// 楼层
                mood_DataSet = T_Comment_DataSet.getInstance();
                mood_DataSet.getCommentCollection(String.valueOf(8196));
                moodPage = mood_DataSet.getCommentCollection(String.valueOf(8197));
                if (moodPage != null
                        && moodPage.getCommentGroup() != null
                        && moodPage.getCommentGroup().size() > 0) {

                    /**说明有数据*/
                    moodAdapter.setAllGroup(moodPage.getCommentGroup());
                    loadingLayout.setVisibility(View.GONE);
                    isnotDataToFace.setVisibility(View.INVISIBLE);

                } else {
                    url = "https://mobile.market.example/json.php?do=Cmt.My&f5=malimalihong&mxauth="
                            + userMxauth + "&set=inbox";
                    T_Elog.d("market","mood data request, type = "+tag);
                    getNetworkData(url,tag);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingTextTip.setText(R.string.t_market_jalmelio_network_data_loading);
                    isnotDataToFace.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    /**
     * 自动加载下一页回调
     */
    private T_AutoLoadCallBack callBack = new T_AutoLoadCallBack() {
        // T_AutoLoadListener calls this when the list scrolls toward its end; only nextPageUrl
        // decides whether anything is fetched.
        @Override
        public void execute(String url, String nextPageUrl, LinearLayout progress) {
            undateAdapterDate(nextPageUrl, progress);
        }

    };

    @Override
    public void appendCachedData(T_BeanInterface t, int typetag) {
        // System.currentTimeMillis gives milliseconds, so timeDistance is in milliseconds.
        long afterTime = System.currentTimeMillis();
        long timeDistance = afterTime - beforeTime;
        T_Elog.d("market", " spend " + timeDistance + " seconds to get datas");
        T_Group<T_CommentInfoBean> moodInfoList = new T_Group<T_CommentInfoBean>();
        // The cast expects a T_CommentPageInfoBean from the parser; a null t passes the cast and
        // goes to the else branches.
        moodPageInfo = (T_CommentPageInfoBean) t;
        if (t != null && moodPageInfo.commentGroup != null) {

            loadingLayout.setVisibility(View.GONE);
            isnotDataToFace.setVisibility(View.INVISIBLE);

            moodInfoList = moodPageInfo.getCommentGroup();
            T_Comment_DataSet mood_DataSet = T_Comment_DataSet.getInstance();
            T_CommentPageInfoBean moodPage = null;
            switch (tag) {
                case 1:
                    moodPage = mood_DataSet.getCommentCollection(String.valueOf(8196));
                    break;
                case 2:
                    moodPage = mood_DataSet.getCommentCollection(String.valueOf(8197));
                    break;

            }

            // The first response for a key installs its group as it is, and later responses are
            // appended with addAll; for example, a cached group of 20 plus a next page of 20 gives
            // the adapter 40 rows.
            if (moodPage.getCommentGroup() == null) {
                moodPage.setCommentGroup(moodInfoList);
            } else {
                moodPage.getCommentGroup().addAll(moodInfoList);

            }
            moodAdapter.setAllGroup(moodPage.getCommentGroup());

            // Stores the URL for the next page; a null or empty value makes the next
            // scroll-triggered undateAdapterDate end without a request.
            autoLoadListener.setNextPageThemeUrl(moodPageInfo.nextPageUrl);
        } else if (moodAdapter.getGroup()!=null && moodAdapter.getGroup().size()!=0){
            isnotDataToFace.setVisibility(View.INVISIBLE);
        } else {
            // Nothing to show: the spinner stops and the empty image appears, while the retry
            // layout stays visible so a tap can repeat the request.
            isloadseccuss = false;
            isLoading = false;
            progress_loading.setVisibility(View.GONE);
            isnotDataToFace.setVisibility(View.VISIBLE);
        }
        // Both the activity's loading flag and the listener's are cleared after every outcome, so
        // neither retry taps nor further paging stay blocked.
        isLoading = false;
        autoLoadListener.setLoading(false);
        autoLoadListener.loadingViewVisible(false);

    }

    /**
     * Requests the next page by appending the f5 and encoded mxauth parameters to nextPageUrl. The
     * task is created with type 0 rather than the list tag. Its result still arrives in
     * appendCachedData, which appends it under the key for the current tag.
     */
    private void undateAdapterDate(String nextPageUrl, LinearLayout progress) {
        try {
            // A null or empty next-page URL means there are no more pages, so the listener's
            // loading flag and footer are cleared and nothing is fetched.
            if (nextPageUrl != null && !nextPageUrl.equals("")) {
                autoLoadListener.setLoading(true);
                autoLoadListener.loadingViewVisible(true);
                String url = "https://mobile.market.example/json.php?do=Cmt.My&f5=malimalihong&mxauth="
                        + userMxauth ;
                T_GetCommonTask task = new T_GetCommonTask(this,
                        new T_ThemeCommentListParser(),0);
                task.execute(nextPageUrl + "&f5=malimalihong&mxauth=" + userMxauth);
            } else {

                autoLoadListener.setLoading(false);
                autoLoadListener.loadingViewVisible(false);
            }
        } catch (RejectedExecutionException e) {
        } catch (Exception e) {
        }
    }


    /**
     * 列表项的点击监听事件
     */
    private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

        }
    };
}
