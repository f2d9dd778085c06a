/*
 * Builds the home screen's theme pages and loads their lists: a ViewPager of four pages (an empty
 * grid, a category list, a digest grid and a hot grid) kept in step with three radio buttons and a
 * sliding cursor. Each of the three tabs starts its first load in onCheckedChanged, guarded by the
 * jump flags. Worker threads or T_GetFragmentThread instances fetch lists and report back in one
 * of two ways: as messages to mhandler or tthandler, or as parsed pages to appendCachedData, keyed
 * by the home_channel_* tags. appendCachedData appends each page to a shared T_Theme_DataSet
 * collection, points the adapter at the whole collection and gives the next-page URL to that
 * list's T_AutoLoadListener, whose callback fetches the following page on scroll. The file also
 * holds setup, paging and failure-and-retry code for a special-topic list headed by a timed
 * banner, a star list and a search-tag panel, plus click handlers that open detail, category and
 * search activities.
 */
package com.jalmelio.launcher.manager.slidingmenu.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.CateSingleItemActivity;
import com.jalmelio.launcher.manager.activity.CategoryItemActivity;
import com.jalmelio.launcher.manager.activity.Local;
import com.jalmelio.launcher.manager.activity.MainActivity;
import com.jalmelio.launcher.manager.activity.Refer;
import com.jalmelio.launcher.manager.activity.Search;
import com.jalmelio.launcher.manager.activity.SpecialSingleItemActivity;
import com.jalmelio.launcher.manager.activity.Theme_OnlineDetail;
import com.jalmelio.launcher.manager.adapter.T_BannerImageAdapter;
import com.jalmelio.launcher.manager.adapter.T_CategoryAdapter;
import com.jalmelio.launcher.manager.adapter.T_HomeMakerStarListViewAdapter;
import com.jalmelio.launcher.manager.adapter.T_HomeSpecilListViewAdapter;
import com.jalmelio.launcher.manager.adapter.T_ListThemeDataAdapter;
import com.jalmelio.launcher.manager.adapter.T_MainHomeSearchTagAdapter;
import com.jalmelio.launcher.manager.asynctask.T_GetFragmentThread;
import com.jalmelio.launcher.manager.beans.T_BannerInfo;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_MakerStarThemeInfo;
import com.jalmelio.launcher.manager.beans.T_SpecialThemeInfo;
import com.jalmelio.launcher.manager.beans.T_SpecialThemePageInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.beans.T_makerStarPageInfo;
import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.parsers.T_CurrThemeListParser;
import com.jalmelio.launcher.manager.parsers.T_ThemeMakerStarListParser;
import com.jalmelio.launcher.manager.parsers.T_ThemeSpecialListParser;
import com.jalmelio.launcher.manager.util.T_AutoLoadCallBack;
import com.jalmelio.launcher.manager.util.T_AutoLoadListener;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.view.CircleFlowIndicator;
import com.jalmelio.launcher.manager.view.T_MyBannerGallery;
import com.jalmelio.launcher.manager.view.ViewFlow;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * Implements T_EndlessListCallBack so that fetch threads can hand parsed pages to
 * appendCachedData, and is itself the tab RadioGroup's OnCheckedChangeListener.
 */
@SuppressLint("UseSparseArrays")
public class T_JalmelioMainHomeFragment extends Fragment implements T_EndlessListCallBack,
        OnCheckedChangeListener {
    public final static int THEME_ADVISE_SUCCESS = 0;
    public static final int MARGIN_BOTTOM = 2;
    /**
     * Static, so the banner list outlives one fragment instance: initLoadSpecialData reuses it
     * when a later view finds it non-empty instead of fetching again. It is written from worker
     * threads by loadBannerListThread and MyAsyncTask, and setJumpActivityByTag indexes it with
     * the banner gallery's position.
     */
    public static T_Group<T_BannerInfo> bannerInfoList = null;
    protected LinearLayout categoryMainLayout, digestMainLayout, hotMainLayout, specialMainLayout,
            makerStarMainLayout, searchMainLayout;
    protected LinearLayout categoryLoadlayout, digestGridLoadingLayout, hotGridLoadingLayout,
            speicailLoadingLayout, makerStarLoadingLayout, katongGridLoadingLayout1,
            otherGridLoadingLayout1;
    protected GridView digestHomeGrid, hotHomeGrid;
    protected ListView categoryListView;
    /**
     * Four pages in fixed order, built in iniVariable: 0 an empty grid page, 1 categories, 2
     * digest grid, 3 hot grid. onGridClick, onPageSelected and onCheckedChanged all rely on these
     * indexes.
     */
    public ViewPager mPager;
    /**
     * Set in onCreateView by casting the host, so the fragment can only live in a MainActivity;
     * getMenu and the static channel tag come from it.
     */
    MainActivity mActivity;
    
    private RadioGroup mRadioGroup;
    private RadioButton scenicRadioButton, animalRadioButton, lifestyleRadioButton;
    private ImageView cursor;
    /**
     * Screen width divided by three, the width of one tab and of the cursor; onCheckedChanged
     * slides the cursor to averageswith times 0, 1 or 2.
     */
    private int averageswith;
    private View mainHomeView;
    
    /**
     * Page views in pager order; MyPagerAdapter holds this same list, so an item's index here is
     * its page index.
     */
    private List<View> listViews;
    private static final int REQUEST_GUIGE = 0;
    /**
     * Sent as the tag of every category-list request, so the first load and each retry ask for the
     * same list.
     */
    private final int homeCateRequestTag = 0;

    private ImageView nextImageView, preImageView;

    private T_HomeSpecilListViewAdapter homespecialAdapter;
    private T_HomeMakerStarListViewAdapter homeMakerStarAdapter;
    private ListView themetab_homecate_listview, themetab_makerstar_listview;
    /**
     * Scroll listener of the special-topic list. setAdapterAndInitView replaces it, and
     * appendCachedData feeds it the next-page URL and clears its loading state.
     */
    private T_AutoLoadListener autoLoadListener = null;
    /**
     * Set true by getNetworkData and getNetworkMakerStarData when a special-topic or star fetch
     * starts.
     */
    private boolean isLoading = false, isMakerStarLoading = false;
    private LinearLayout wait_layout, makerstar_layout;
    private View footerView;
    private View makerstar_footerView;
    public ProgressBar footerprogress;
    public TextView footertext;
    public ProgressBar makerstar_footerprogress;
    public TextView makerstar_footertext;
    /**
     * After each fetch this holds only the items of the latest special-topic page; the accumulated
     * list is the collection kept in T_Theme_DataSet.
     */
    public T_Group<T_SpecialThemeInfo> specialInfoList = new T_Group<T_SpecialThemeInfo>();
    private T_SpecialThemePageInfo specialThemePageInfo;
    public T_Group<T_MakerStarThemeInfo> makerStarInfoList = new T_Group<T_MakerStarThemeInfo>();
    private T_makerStarPageInfo makerStarThemePageInfo;
    protected LinearLayout newGridLoadingLayout;
    private LinearLayout searchLoadingLayout, loadingLayout;
    private RadioButton channelRadioButton6, channelRadioButton7, channelRadioButton8,
            channelRadioButton9, channelRadioButton10,channelRadioButton1,channelRadioButton2,
            channelRadioButton11,channelRadioButton12;
    private ImageView main_home_local_imagetag;
    /**
     * Last page index passed to onPageSelected; the previous and next listeners step it by one and
     * hand it to the pager.
     */
    private int pagerIndex = 0;
    private T_BannerImageAdapter bannerImageAdapter;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * X offset of the checked tab, read from dimension resources. onCheckedChanged starts the
     * cursor's slide from it and then reads it again for the newly checked tab.
     */
    private float mCurrentCheckedRadioLeft;
    /**
     * Both lists are written on worker threads before those threads post a message to mhandler.
     * They are read on the handler side, and later by item clicks, to build adapters and pick the
     * row that was tapped.
     */
    private List<Map<String, String>> home_cateListMapHaveMap = null,
            home_searChListMapHaveMap = null;
    private ListView gridSearchListview;
    private T_CategoryAdapter homeCategoryAdatpter;
    private LinearLayout clicksearchlayout;
    private LinearLayout mapLayout;
    private TextView searchLoadingTextTip;
    private ProgressBar searchProgress_loading;
    private T_ListThemeDataAdapter katongAdapter = null, homeDigestAdapter = null, homeHotAdapter = null,
            homeNewAdapter = null;
    /**
     * Distinct keys passed to T_GetFragmentThread and handed back to appendCachedData, which
     * switches on them to decide which list a parsed page belongs to.
     */
    private final int home_channel_Special = 4097, home_channel_digest = 8194, home_channel_hot = 8195,
            home_channel_search = 8197, home_channel_makerstar = 8198;
    /**
     * Each holds the items of the latest page parsed for its channel; what the grid shows is the
     * whole collection kept in T_Theme_DataSet.
     */
    public T_Group<T_ThemeItemInfo> themeItemInfoList_Digest = new T_Group<T_ThemeItemInfo>(),
            themeItemInfoList_Hot = new T_Group<T_ThemeItemInfo>(),
            themeItemInfoList_New = new T_Group<T_ThemeItemInfo>(),
            themeItemInfoList_Search = new T_Group<T_ThemeItemInfo>();
    private T_ThemeListPageInfo themeDigestInfo_HomeDigest, themeDigestInfo_HomeHot,
            themeDigestInfo_HomeNew, themeDigestInfo_HomeSearch;
    /**
     * One auto-load scroll listener per paged list; each is created when its list is first set up
     * and stays null until then.
     */
    private T_AutoLoadListener autoLoadListener_HomeDigest = null,
            autoLoadListener_HomeHot = null, autoLoadListener_MakerStar = null,
            autoLoadListener_Search = null;
    /**
     * Set by getChannelNetworkData when a fetch starts. appendCachedData clears the digest and hot
     * flags only when a fetch fails while the grid is still empty.
     */
    private boolean channel_digest_isLoading = false, channel_hot_isLoading = false,
            channel_newest_isLoading = false;
    /**
     * Reused parameter map for the tab-switch analytics event; each switch overwrites its one
     * chaneltongji entry before sending.
     */
    private Map<String, String> themetypeTAG;
    /**
     * Analytics label passed to the detail screen. onGridClick sets it for pages 2 and 3, so a
     * click on any other page reuses the last value.
     */
    private String umengtongji_tag = "jingping";
    /**
     * Keys of the digest, hot and newest collections in T_Theme_DataSet. The digest and hot keys
     * also go to Theme_OnlineDetail as its tag extra, together with a position into the collection
     * under that key.
     */
    private final String digest_cacheTag = "digest458754", hot_cacheTag = "hot524290",
            new_cacheTag = "newest589826";
    private T_MyBannerGallery gallery;
    private final Boolean is_displayimagetag = true;
    private Drawable drawable;
    private long beforeTime;
    private Dialog guideDialog = null;
    private View guideViewLayout = null;
    /**
     * Six entries, all true until a tab's first load has been started.
     */
    private boolean[] jump = new boolean[] { true, true, true, true, true, true };
    private AutoCompleteTextView pwauto_word;
    private LinearLayout pwibtn_search,guessLayout,resultLayout;
    private TextView pwtext_search_info, pwtext_search_nothing;
    /**
     * Last search text read from pwauto_word; empty until a search button is pressed, and used to
     * build the search request URL.
     */
    private String pwstr_word = "";
    protected LinearLayout bannerLinearLayout;
    /**
     * 推荐频道banner的viewflow
     */
    private ViewFlow viewFlow;
    private T_MainHomeSearchTagAdapter searchAdapter;

    public void onAttach(Activity activity) {
        Log.i("xx", "home=JalmelioMainHomeFragment==onAttach");
        super.onAttach(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.i("xx", "home=JalmelioMainHomeFragment==onCreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * Each grid adapter's image loader stops its thread and drops its cache here. The null checks
     * cover a fragment destroyed before its view was ever created.
     * The cached digest and hot pages go too, so a new home starts again from their first page.
     */
    public void onDestroy() {
        Log.i("xx", "home=JalmelioMainHomeFragment=onDestroy");
        super.onDestroy();
        if (homeDigestAdapter != null) {
            homeDigestAdapter.imageLoader.stopThread();
            homeDigestAdapter.imageLoader.clearCache();
        }
        if (homeHotAdapter != null) {
            homeHotAdapter.imageLoader.stopThread();
            homeHotAdapter.imageLoader.clearCache();
        }
        T_Theme_DataSet.getInstance().getThemeCollection(digest_cacheTag).setThemeGroup(null);
        T_Theme_DataSet.getInstance().getThemeCollection(hot_cacheTag).setThemeGroup(null);
    }

    public void onDetach() {
        T_Elog.i("xx", "home=JalmelioMainHomeFragment=onDetach");
        super.onDetach();
    }

    public void onPause() {
        T_Elog.i("xx", "home=JalmelioMainHomeFragment=onPause");
        super.onPause();
    }

    public void onResume() {
        T_Elog.i("xx", "home=JalmelioMainHomeFragment==onResume");
        
        super.onResume();
    }

    public void onStart() {
        T_Elog.i("xx", "home=JalmelioMainHomeFragment==onStart");
        super.onStart();
    }

    public void onStop() {
        T_Elog.i("xx", "home=JalmelioMainHomeFragment==onStop");
        super.onStop();
    }

    /**
     * Both branches inflate a fresh layout and run the full setup, so a saved state is never read
     * and any earlier view and its adapters are replaced. A host that is not a MainActivity makes
     * the cast throw.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        T_Elog.i("guanjia", "home=MoxiuMainHomeFragment==onCreateView======null===");
        if (savedInstanceState == null) {
            T_Elog.i("xx", "home11=MoxiuMainHomeFragment==onCreateView");
            
            mActivity = (MainActivity) getActivity();
            if (mainHomeView != null) {
                mainHomeView = null;
            }
            mainHomeView = inflater.inflate(R.layout.t_market_jalmelio_main_home, container,false);
            // Must run after mainHomeView is set, since every lookup in the setup goes through
            // that view.
            initSettingData();
        }
        else
        {
            T_Elog.i("xx", "home22=MoxiuMainHomeFragment==onCreateView");
            if (mainHomeView != null) {
                mainHomeView = null;
            }
            mActivity = (MainActivity) getActivity();
            mainHomeView = inflater.inflate(R.layout.t_market_jalmelio_main_home, container, false);
            initSettingData();
        }
        return mainHomeView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initSettingData() {
        initHomeLoadData();
    }

    /**
     * fragment home分类信息
     */
    private void initHomeLoadData() {
        // Must exist before iniVariable checks a tab, because that check sends an analytics event
        // with this map.
        themetypeTAG = new HashMap<String, String>();
        // a view made again has new, empty grids: each tab loads again from its first page
        jump = new boolean[] { true, true, true, true, true, true };
        // Without this, a new view's first digest or hot page would be appended to the pages kept
        // from an earlier view, and the fresh grid would show old items followed by the first page
        // again.
        T_Theme_DataSet.getInstance().getThemeCollection(digest_cacheTag).setThemeGroup(null);
        T_Theme_DataSet.getInstance().getThemeCollection(hot_cacheTag).setThemeGroup(null);
        // Order matters. iniController finds the pager and radio group, and initHomeChangeListener
        // attaches the listeners. Only then does iniVariable check the digest tab, so that check
        // reaches onCheckedChanged and starts the first digest load.
        iniController();
        initHomeChangeListener();
        iniVariable();
    }

    /**
     * iniController 初始化组件
     */
    private void iniController() {
        mRadioGroup = (RadioGroup) mainHomeView.findViewById(R.id.text_categoryall);
        scenicRadioButton = (RadioButton) mainHomeView.findViewById(R.id.text_meilifengjing);
        animalRadioButton = (RadioButton) mainHomeView.findViewById(R.id.text_dongwuchongwu);
        lifestyleRadioButton = (RadioButton) mainHomeView.findViewById(R.id.text_shishangshenghuo);

        Display displaey = T_StaticMethod.getDisplay(mActivity);
        cursor = (ImageView) mainHomeView.findViewById(R.id.img1_indcator);
        cursor = (ImageView) mainHomeView.findViewById(R.id.img1_indcator);
        // Worked example: a display 1080 pixels wide gives averageswith 360 and a 360-pixel
        // cursor, so the cursor's end offsets for the three tabs are 0, 360 and 720.
        final int swith = displaey.getWidth();
        averageswith = swith / 3;
        ViewGroup.LayoutParams para;
        para = cursor.getLayoutParams();
        para.width = swith / 3;
        cursor.setLayoutParams(para);
        mPager = (ViewPager) mainHomeView.findViewById(R.id.vPager);
    }

    /**
     * 添加切换listener
     */
    private void initHomeChangeListener() {
        // The fragment handles tab changes itself, and the page listener turns swipes into tab
        // clicks, so swiping and tapping both run the same onCheckedChanged code.
        mRadioGroup.setOnCheckedChangeListener(this);
        mPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    /**
     * Builds the four pager pages and gives the digest and hot grids their adapters and click
     * listener, then selects the digest tab and page. No fetch starts directly here;
     * onCheckedChanged starts each tab's first load the first time that tab is chosen.
     */
    private void iniVariable() {
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = mActivity.getLayoutInflater();
        View katongGridView1 = mInflater.inflate(R.layout.t_market_themelist_child_gridview_commen, null);
        View mainHomeCategory = mInflater.inflate(R.layout.t_market_main_home_category, null);
        View mainHomeDigest = mInflater.inflate(R.layout.t_market_themelist_child_gridview_commen, null);
        View mainHomeHot = mInflater.inflate(R.layout.t_market_themelist_child_gridview_commen, null);
        View otherGridView1 = mInflater.inflate(R.layout.t_market_themelist_child_gridview_commen, null);

        // categoryMainLayout
        categoryMainLayout = (LinearLayout) mainHomeCategory.findViewById(R.id.main_home_category);
        digestMainLayout = (LinearLayout) mainHomeDigest.findViewById(R.id.market_gridlist_themeid);
        hotMainLayout = (LinearLayout) mainHomeHot.findViewById(R.id.market_gridlist_themeid);

        digestHomeGrid = (GridView) mainHomeDigest.findViewById(R.id.gridview);
        hotHomeGrid = (GridView) mainHomeHot.findViewById(R.id.gridview);

        katongGridLoadingLayout1 = (LinearLayout) katongGridView1.findViewById(R.id.allthemes_wait_layout);
        digestGridLoadingLayout = (LinearLayout) mainHomeDigest.findViewById(R.id.allthemes_wait_layout);
        hotGridLoadingLayout = (LinearLayout) mainHomeHot.findViewById(R.id.allthemes_wait_layout);

        otherGridLoadingLayout1 = (LinearLayout) otherGridView1.findViewById(R.id.allthemes_wait_layout);

        katongGridLoadingLayout1.setVisibility(View.GONE);
        otherGridLoadingLayout1.setVisibility(View.GONE);

        // adapter
        homeDigestAdapter = new T_ListThemeDataAdapter(mActivity);
        homeHotAdapter = new T_ListThemeDataAdapter(mActivity);
        digestHomeGrid.setAdapter(homeDigestAdapter);
        hotHomeGrid.setAdapter(homeHotAdapter);
        digestHomeGrid.setWillNotCacheDrawing(true);
        hotHomeGrid.setWillNotCacheDrawing(true);

        // 点击事件
        digestHomeGrid.setOnItemClickListener(onGridClick);
        hotHomeGrid.setOnItemClickListener(onGridClick);

        // Insertion order fixes the page indexes used elsewhere: 0 empty grid, 1 categories, 2
        // digest, 3 hot.
        listViews.add(katongGridView1);
        listViews.add(mainHomeCategory);
        listViews.add(mainHomeDigest);
        listViews.add(mainHomeHot);
        mPager.setAdapter(new MyPagerAdapter(listViews));
        // When this check changes the group's selection, it fires onCheckedChanged. That starts
        // the digest load and slides the cursor, before the pager is moved to the same page below.
        animalRadioButton.setChecked(true);
        mPager.setCurrentItem(2);
        // Static tab tag kept on MainActivity; onCheckedChanged writes 1, 2 or 3 to match the
        // page.
        MainActivity.change_channel_tag = 2;
        T_Elog.i("channel", "change_channel_tag==================1===="
                + MainActivity.change_channel_tag);
        
        // Read after the check, so the next cursor slide starts from the digest tab's offset.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
    }

    /**
     * Wires the search box and both search controls inside searchMainLayout, then loads the
     * suggested tags. With no network, it posts the failure message straight to mhandler instead
     * of starting the thread.
     */
    private void initLoadSearchData() {
        resultLayout = (LinearLayout) searchMainLayout.findViewById(R.id.search_result_layout);
        guessLayout = (LinearLayout) searchMainLayout.findViewById(R.id.search_guess_layout);
        pwibtn_search = (LinearLayout) searchMainLayout.findViewById(R.id.imbtn_search);
        pwtext_search_info = (TextView) searchMainLayout.findViewById(R.id.text_search_info);
        pwauto_word = (AutoCompleteTextView) searchMainLayout.findViewById(R.id.auto_search);
        clicksearchlayout = (LinearLayout) searchMainLayout.findViewById(R.id.main_home_search_keytaglayout_layout);
        clicksearchlayout.setOnClickListener(btnOnClickListener_Search);
        pwibtn_search.setOnClickListener(btnOnClickListener_Search);
        gridSearchListview = (ListView) searchMainLayout.findViewById(R.id.main_searchkeytag_listview);
        gridSearchListview.setDivider(null);
        boolean conStatus = T_StaticMethod.getNetworkConnectionStatus(mActivity);
        if (!conStatus) {
            Message m = new Message();
            m.what = GET_SEARCHTAG_LIST_HTTPERR;
            mhandler.sendMessage(m);
        } else {
            loadSearchTagListThread(0);
        }
    }

    /**
     * Sets up the special-topic list: a hidden footer for next-page progress, then divider and
     * focus settings. Next comes the banner: with a network it reuses the static banner list if
     * one is loaded, or runs MyAsyncTask, whose result reaches refresh to add the header, set the
     * adapter and fetch topics. With no network it shows the failure view, and taps on it go to
     * BtnItemOnClick.
     */
    private void initLoadSpecialData() {
        footerView = View.inflate(mActivity, R.layout.t_market_listview_footer, null);
        footerprogress = (ProgressBar) footerView.findViewById(R.id.footer_progress_bar);
        footerprogress.setIndeterminate(true);
        footertext = (TextView) footerView.findViewById(R.id.footer_textview);
        footertext.setTextColor(getResources().getColor(
                R.color.t_market_detail_themename_unhint));
        footertext.setTextSize(15);
        footerView.setVisibility(View.GONE);
        makerstar_layout = (LinearLayout) mainHomeView.findViewById(R.id.wait_layout);
        wait_layout.setVisibility(View.VISIBLE);
        themetab_homecate_listview = (ListView) specialMainLayout.findViewById(R.id.themetab_homecate_listview);
        // Added with isSelectable false, so taps on the footer produce no item click.
        themetab_homecate_listview.addFooterView(footerView, null, false);
        themetab_homecate_listview.setDivider(getResources().getDrawable(R.drawable.t_market_album_driver));
        themetab_homecate_listview.setDividerHeight(1);
        // Blocking descendant focus keeps focusable children inside rows from taking the clicks,
        // so onSpecialItemListener still receives them.
        themetab_homecate_listview.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        boolean isHaveNet = T_StaticMethod.getNetworkConnectionStatus(mActivity);
        if (isHaveNet) {
            if (null != wait_layout) {
                wait_layout.setVisibility(View.VISIBLE);
            }
            // Makes a new, unattached adapter and scroll listener; the adapter is set on the list
            // only after the banner header is added.
            setAdapterAndInitView();
            // 如果banner数据已经存在
            if (null != bannerInfoList && bannerInfoList.size() > 0) {
                // 为listview添加头的方法。
                themetab_homecate_listview.addHeaderView(initBanner(bannerInfoList));
                // The header was added just above, before setAdapter, as older ListView versions
                // require; with a banner list already loaded, only the topic list is fetched.
                themetab_homecate_listview.setAdapter(homespecialAdapter);
                getNetworkData("http://mobile.market.example/json.php?do=Topic.List"+MainActivity.mobiledata,
                        home_channel_Special);
            } else {
                // 启动线程，加载Banner。并且加载专题模块数据。
                new MyAsyncTask(mActivity).execute();
            }
        } else {
            if (null != wait_layout) {
                wait_layout.setVisibility(View.VISIBLE);
            }
            ProgressBar loadingBar = (ProgressBar) mainHomeView.findViewById(R.id.progress_small_title);
            TextView loadingtext = (TextView) mainHomeView.findViewById(R.id.theme_fetch_loading);
            ImageView ii = (ImageView) mainHomeView.findViewById(R.id.theme_fetch_loading_imageView1);
            ii.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            loadingtext.setText(R.string.t_market_listloading_fail);
            loadingtext.setVisibility(View.VISIBLE);
            ii.setOnClickListener(BtnItemOnClick);
            wait_layout.setOnClickListener(BtnItemOnClick);
            loadingtext.setOnClickListener(BtnItemOnClick);
            T_StaticMethod.toastAtBottom(getString(R.string.t_market_net_set));
        }
    }

    /**
     * Hooks the wait layout to BtnItemOnClick and starts the category fetch. With no network it
     * shows the wait layout and posts GET_CATEGORY_LIST_HTTPERR, so the offline case gets the same
     * failure view and retry listener as a failed fetch.
     */
    private void initLoadCategoryData() {
        categoryLoadlayout = (LinearLayout) categoryMainLayout.findViewById(R.id.allthemes_wait_layout);
        ProgressBar bar = (ProgressBar) categoryMainLayout.findViewById(R.id.progress_small_title);
        TextView view = (TextView) categoryMainLayout.findViewById(R.id.theme_fetch_loading);
        categoryLoadlayout.setOnClickListener(BtnItemOnClick);
        boolean conStatus = T_StaticMethod.getNetworkConnectionStatus(mActivity);
        if (!conStatus) {
            categoryLoadlayout.setVisibility(View.VISIBLE);
            Message m = new Message();
            m.what = GET_CATEGORY_LIST_HTTPERR;
            mhandler.sendMessage(m);
        } else {
            T_Elog.i("aimarket", "1==============text_meilifengjing");
            loadHomeCateListThread(homeCateRequestTag);
        }
    }

    /**
     * Gives the digest grid an auto-load scroll listener whose progress view is the grid's own
     * listwait_layout3, then fetches the first page, position 0. With no network it posts
     * GET_DIGEST_LIST_HTTPERR, so mhandler shows the failure view with a retry.
     */
    private void initLoadDigestData() {
        LinearLayout progress_loadNextPage_homedigest = (LinearLayout) digestMainLayout
                .findViewById(R.id.listwait_layout3);
        autoLoadListener_HomeDigest = new T_AutoLoadListener(mActivity, callBack_HomeDigest, progress_loadNextPage_homedigest);
        digestHomeGrid.setOnScrollListener(autoLoadListener_HomeDigest);
        digestGridLoadingLayout = (LinearLayout) digestMainLayout.findViewById(R.id.allthemes_wait_layout);
        ProgressBar bar = (ProgressBar) digestMainLayout.findViewById(R.id.progress_small_title);
        TextView view = (TextView) digestMainLayout.findViewById(R.id.theme_fetch_loading);
        digestGridLoadingLayout.setOnClickListener(BtnItemOnClick);
        boolean conStatus = T_StaticMethod.getNetworkConnectionStatus(mActivity);
        if (!conStatus) {
            digestGridLoadingLayout.setVisibility(View.VISIBLE);
            Message m = new Message();
            m.what = GET_DIGEST_LIST_HTTPERR;
            mhandler.sendMessage(m);
        } else {
            loadHomeSingleChannelThread(home_channel_digest, 0);
        }

    }

    /**
     * Same setup as initLoadDigestData for the hot grid, its listener, its callback and
     * GET_HOT_LIST_HTTPERR.
     */
    private void initLoadHotThemeData() {
    	LinearLayout progress_loadNextPage_homehot = (LinearLayout) hotMainLayout
                .findViewById(R.id.listwait_layout3);
        autoLoadListener_HomeHot = new T_AutoLoadListener(mActivity, callBack_HomeHot, progress_loadNextPage_homehot);
        hotHomeGrid.setOnScrollListener(autoLoadListener_HomeHot);
        hotGridLoadingLayout = (LinearLayout) hotMainLayout.findViewById(R.id.allthemes_wait_layout);
        ProgressBar bar = (ProgressBar) hotMainLayout.findViewById(R.id.progress_small_title);
        TextView view = (TextView) hotMainLayout.findViewById(R.id.theme_fetch_loading);
        hotGridLoadingLayout.setOnClickListener(BtnItemOnClick);
        boolean conStatus = T_StaticMethod.getNetworkConnectionStatus(mActivity);
        if (!conStatus) {
            hotGridLoadingLayout.setVisibility(View.VISIBLE);
            Message m = new Message();
            m.what = GET_HOT_LIST_HTTPERR;
            mhandler.sendMessage(m);
        } else {
            loadHomeSingleChannelThread(home_channel_hot, 0);
        }

    }

    /**
     * Builds the star list's footer and list settings. With a network, setMakerStarAndInitView
     * attaches the adapter and fetches the first page. With none, it shows the wait layout and
     * calls refreshMakerStarChannel(1), whose retry runs that full setup later.
     */
    private void initLoadMakerStarData() {
        makerstar_footerView = View.inflate(mActivity, R.layout.t_market_listview_footer, null);
        makerstar_footerprogress = (ProgressBar) makerstar_footerView.findViewById(R.id.footer_progress_bar);
        makerstar_footerprogress.setIndeterminate(true);
        makerstar_footertext = (TextView) makerstar_footerView.findViewById(R.id.footer_textview);
        makerstar_footertext.setTextColor(getResources().getColor(
                R.color.t_market_detail_themename_unhint));
        makerstar_footertext.setTextSize(15);
        makerstar_footerView.setVisibility(View.GONE);
        makerstar_layout = (LinearLayout) makerStarMainLayout.findViewById(R.id.allthemes_wait_layout);
        themetab_makerstar_listview = (ListView) makerStarMainLayout.findViewById(R.id.themetab_homecate_listview);
        // Not selectable, so the footer gets no item clicks.
        themetab_makerstar_listview.addFooterView(makerstar_footerView, null, false);
        themetab_makerstar_listview.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        themetab_makerstar_listview.setDivider(null);
        themetab_makerstar_listview.setDividerHeight(0);
        ProgressBar bar = (ProgressBar) makerStarMainLayout.findViewById(R.id.progress_small_title);
        TextView view = (TextView) makerStarMainLayout.findViewById(R.id.theme_fetch_loading);
        makerstar_layout.setOnClickListener(BtnItemOnClick);
        boolean isHaveNet = T_StaticMethod.getNetworkConnectionStatus(mActivity);
        if (isHaveNet) {
            setMakerStarAndInitView();
        } else {
            if (null != makerstar_layout) {
                makerstar_layout.setVisibility(View.VISIBLE);
            }
            refreshMakerStarChannel(1);
        }
    }

    /**
     * Resolves a channel's data URL for the given page position on a worker thread, then passes
     * the URL to getChannelNetworkData with the same tag. Only the digest and hot tags are
     * handled; any other tag starts nothing.
     */
    private void loadHomeSingleChannelThread(final int tag, final int position) {
        switch (tag) {
        case home_channel_digest:
            T_Elog.i("json", "11home_channel_digest===========" + home_channel_digest);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> currenttype = new HashMap<String, String>();
                    currenttype = T_StaticMethod.getOnlinelist_HomeDigest(mActivity,
                            position);
                    Message m = new Message();
                    // A null or empty map sends nothing: no fetch starts and no message reaches
                    // mhandler, so the grid keeps whatever loading view it shows.
                    if (null != currenttype && !currenttype.isEmpty()) {
                        String currenturl = currenttype.get("dataurl");
                        String s = currenttype.get("tag");
                        T_Elog.i("diushi", "11currenturl===========" + currenturl);
                        // Runs on this worker thread; getChannelNetworkData only starts another
                        // thread and touches no view.
                        getChannelNetworkData(currenturl, tag);
                    }
                }
            }).start();
            break;
        case home_channel_hot:
            T_Elog.i("json", "home_channel_hot===========" + home_channel_hot);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> currenttype = new HashMap<String, String>();
                    currenttype = T_StaticMethod.getOnlinelist_Hotcategory(mActivity,
                            position);
                    Message m = new Message();
                    if (null != currenttype && !currenttype.isEmpty()) {
                        String currenturl = currenttype.get("dataurl");
                        String s = currenttype.get("tag");
                        getChannelNetworkData(currenturl, tag);
                    }
                }
            }).start();
            break;

        }
    }
    
    // 获取分类列表线程
    private void loadHomeCateListThread(final int tag) {
        // The list is stored in the field before the message is sent, so the handler's OK case can
        // read it; a null or empty list is reported as GET_CATEGORY_LIST_HTTPERR.
        new Thread(new Runnable() {
            @Override
            public void run() {
                home_cateListMapHaveMap = T_StaticMethod.getOnlinelist_category(mActivity, tag);
                Message m = new Message();
                if (null != home_cateListMapHaveMap && home_cateListMapHaveMap.size() > 0) {
                    m.what = GET_CATEGORY_LIST_HTTPOK;
                    mhandler.sendMessage(m);
                } else {
                    m.what = GET_CATEGORY_LIST_HTTPERR;
                    mhandler.sendMessage(m);
                }
            }
        }).start();
    }

    /**
     * Same pattern as the category thread: the tag list is stored first, then
     * GET_SEARCHTAG_LIST_HTTPOK or HTTPERR is posted, with an empty list counting as failure.
     */
    private void loadSearchTagListThread(final int tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                home_searChListMapHaveMap = T_StaticMethod.getOnlineList_SearchTag(mActivity, tag);
                Message m = new Message();
                if (null != home_searChListMapHaveMap && home_searChListMapHaveMap.size() > 0) {
                    m.what = GET_SEARCHTAG_LIST_HTTPOK;
                    mhandler.sendMessage(m);
                } else {
                    m.what = GET_SEARCHTAG_LIST_HTTPERR;
                    mhandler.sendMessage(m);
                }
            }
        }).start();
    }

    // 初始化数据
    protected void getChannelNetworkData(String url, int tag) {
        // Marks the digest or hot channel as loading and starts a T_GetFragmentThread with a
        // theme-list parser; the parsed page returns through appendCachedData with the same tag.
        // Any other tag is ignored.
        switch (tag) {
        case home_channel_digest:
            channel_digest_isLoading = true;
            T_GetFragmentThread digestthread = new T_GetFragmentThread(this,
                    new T_CurrThemeListParser(), url, tag);
            digestthread.start();
            break;
        case home_channel_hot:
            channel_hot_isLoading = true;
            T_GetFragmentThread hotthread = new T_GetFragmentThread(this, new T_CurrThemeListParser(),
                    url, tag);
            hotthread.start();
            break;
        default:
            break;
        }
    }

    // 回调设置
    private final T_AutoLoadCallBack callBack_HomeDigest = new T_AutoLoadCallBack() {
        // Called by the digest grid's T_AutoLoadListener with the next-page URL that
        // appendCachedData last gave it.
        public void execute(String url, String nextPageUrl, LinearLayout progress) {
            T_Elog.d("market", "nextPageUrl = " + nextPageUrl);
            undateAdapterDate_homedigest(nextPageUrl, progress);
        }
    };

    private final T_AutoLoadCallBack callBack_HomeHot = new T_AutoLoadCallBack() {
        public void execute(String url, String nextPageUrl, LinearLayout progress) {
            T_Elog.d("market", "nextPageUrl = " + nextPageUrl);
            undateAdapterDate_homeHot(nextPageUrl, progress);
        }
    };

    private final T_AutoLoadCallBack callBack_HomeNew = new T_AutoLoadCallBack() {
        public void execute(String url, String nextPageUrl, LinearLayout progress) {
            T_Elog.d("market", "nextPageUrl = " + nextPageUrl);
            undateAdapterDate_homeNew(nextPageUrl, progress);
        }
    };

    /**
     * Callback of the special-topic list's listener, which setAdapterAndInitView creates anew on
     * each call.
     */
    private final T_AutoLoadCallBack callBack = new T_AutoLoadCallBack() {
        public void execute(String url, String nextPageUrl, LinearLayout progress) {
            T_Elog.d("market", "nextPageUrl = " + nextPageUrl);
            undateAdapterDate(nextPageUrl, progress);
        }
    };

    /**
     * Callback of the star list's listener; it leads to undateAdapterData_MakerStar, which either
     * fetches the next page or stops paging.
     */
    private final T_AutoLoadCallBack callBack_MakerStar = new T_AutoLoadCallBack() {
        public void execute(String url, String nextPageUrl, LinearLayout progress) {
            T_Elog.d("market", "nextPageUrl = " + nextPageUrl);
            undateAdapterData_MakerStar(nextPageUrl, progress);
        }
    };

    /**
     * Message codes for mhandler, one success and one failure code per fetch. They must stay
     * distinct from each other because mhandler switches on them; they may share values with code
     * 0 of tthandler, which is a separate handler.
     */
    public static final int GET_CATEGORY_LIST_HTTPERR = 0x00000108,
            GET_CATEGORY_LIST_HTTPOK = 0x00000109, GET_BANNER_LIST_HTTPERR = 0x00000110,
            GET_BANNER_LIST_HTTPOK = 0x00000111, GET_DIGEST_LIST_HTTPERR = 0x00000113,
            GET_DIGEST_LIST_HTTPOK = 0x00000112, GET_HOT_LIST_HTTPERR = 0x00000115,
            GET_HOT_LIST_HTTPOK = 0x00000114, GET_NEW_LIST_HTTPERR = 0x00000117,
            GET_NEW_LIST_HTTPOK = 0x00000116, GET_SEARCHTAG_LIST_HTTPERR = 0x00000118,
            GET_SEARCHTAG_LIST_HTTPOK = 0x00000119, GET_MAKERSTAR_LIST_HTTPERR = 0x00000201;

    /**
     * Opens the detail screen for a digest or hot grid item. The page on screen picks the cache
     * key, and the position indexes the collection that fills that page's grid: position 5 on page
     * 2 goes with the digest key, and on page 3 with the hot key. With no network it only shows a
     * toast.
     */
    private final OnItemClickListener onGridClick = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!T_StaticMethod.getNetworkConnectionStatus(mActivity)) {
                T_StaticMethod.toast(mActivity, getString(R.string.t_market_net_set));
            } else {
                System.gc();
                int currentPage = mPager.getCurrentItem();
                Bundle bundle = new Bundle();
                Intent caetListIntent = new Intent();
                caetListIntent.setClass(mActivity, Theme_OnlineDetail.class);
                String typetag = "";
                switch (currentPage) {
                case 2:
                    typetag = digest_cacheTag;
                    umengtongji_tag = "jingping";
                    break;
                case 3:
                    typetag = hot_cacheTag;
                    umengtongji_tag = "remen";
                    break;
                // Any other page leaves typetag empty and keeps the previous analytics label.
                default:
                    break;
                }

                bundle.putInt("position", position);
                bundle.putString("tag", typetag);
                bundle.putString("umengtongjitag", umengtongji_tag);
                bundle.putString("umengtongjitagother", umengtongji_tag);
                caetListIntent.putExtras(bundle);
                startActivity(caetListIntent);
            }
        }
    };
    /**
     * Shared click handler, dispatched by view id, for the local-themes button, the special list's
     * failure views and a back button. Every allthemes_wait_layout that still has this listener
     * takes the special-topic reload path below. That includes the category, digest and hot wait
     * layouts wired in their init methods, until a refresh method replaces the listener with a
     * channel-specific retry.
     */
    View.OnClickListener BtnItemOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            System.gc();
            switch (v.getId()) {
            // Stores the time of this tap through T_StaticMethod, records an analytics event and
            // opens the Local screen.
            case R.id.main_home_local_image:
                T_StaticMethod.setHomeToLocalBtnImageTime(mActivity);
                MobclickAgent.onEvent(mActivity, "home_tolocal_btn_onclickcount");
                Intent intent = new Intent();
                intent.setClass(mActivity, Local.class);
                mActivity.startActivity(intent);
                break;
            // Retry for the special-topic list. In order, it shows the spinner and hides the retry
            // image, then empties the shared topic collection so that the reloaded first page is
            // not appended to old items. Last, it rebuilds the adapter and scroll listener and
            // reloads. Any exception ends the retry silently.
            case R.id.theme_fetch_loading:
                boolean isHaveNetWork = T_StaticMethod.getNetworkConnectionStatus(mActivity);
                if (!isHaveNetWork) {
                    Toast.makeText(mActivity, getString(R.string.t_market_home_refresh_btn_err),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                try{
                	ProgressBar wloadingBar = (ProgressBar) mainHomeView
                            .findViewById(R.id.progress_small_title);
                    TextView loadingtext = (TextView) mainHomeView.findViewById(R.id.theme_fetch_loading);
                    wloadingBar.setVisibility(View.VISIBLE);
                    ImageView ii  = (ImageView) mainHomeView.findViewById(R.id.theme_fetch_loading_imageView1);
    				ii.setVisibility(View.GONE);
                    loadingtext.setText(R.string.t_market_online_data_loading);
                    refreshDeleteCache();
                    setAdapterAndInitView();
                    // A header means the banner is already in place, so only the topic list is
                    // fetched; without one, the banner task runs first and refresh adds the
                    // header.
                    if (themetab_homecate_listview.getHeaderViewsCount() > 0) {
                        // 为listview添加头的方法。
                        themetab_homecate_listview.setAdapter(homespecialAdapter);
                        getNetworkData("http://mobile.market.example/json.php?do=Topic.List"+MainActivity.mobiledata,
                                home_channel_Special);
                    } else {
                        // 启动线程，加载Banner。并且加载专题模块数据。
                        new MyAsyncTask(mActivity).execute();
                    }
                }
                catch(Exception e)
                {
                	
                }
                break;
            // Same steps as the text case; the retry image, the text and the wait layouts all lead
            // to an identical reload.
            case R.id.theme_fetch_loading_imageView1:
                boolean isHaveNetWork2 = T_StaticMethod.getNetworkConnectionStatus(mActivity);
                if (!isHaveNetWork2) {
                    Toast.makeText(mActivity, getString(R.string.t_market_home_refresh_btn_err),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                try{
                	ProgressBar wloadingBar = (ProgressBar) mainHomeView
                            .findViewById(R.id.progress_small_title);
                    TextView loadingtext = (TextView) mainHomeView.findViewById(R.id.theme_fetch_loading);
                    wloadingBar.setVisibility(View.VISIBLE);
                    ImageView ii  = (ImageView) mainHomeView.findViewById(R.id.theme_fetch_loading_imageView1);
    				ii.setVisibility(View.GONE);
                    loadingtext.setText(R.string.t_market_online_data_loading);
                    refreshDeleteCache();
                    setAdapterAndInitView();
                    if (themetab_homecate_listview.getHeaderViewsCount() > 0) {
                        // 为listview添加头的方法。
                        themetab_homecate_listview.setAdapter(homespecialAdapter);
                        getNetworkData("http://mobile.market.example/json.php?do=Topic.List"+MainActivity.mobiledata,
                                home_channel_Special);
                    } else {
                        // 启动线程，加载Banner。并且加载专题模块数据。
                        new MyAsyncTask(mActivity).execute();
                    }
                }catch(Exception e)
                {}
                break;
            case R.id.allthemes_wait_layout:
                boolean isHaveNetWork3 = T_StaticMethod.getNetworkConnectionStatus(mActivity);
                if (!isHaveNetWork3) {
                    Toast.makeText(mActivity, getString(R.string.t_market_home_refresh_btn_err),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                try{
                	ProgressBar wloadingBar = (ProgressBar) mainHomeView
                            .findViewById(R.id.progress_small_title);
                    TextView loadingtext = (TextView) mainHomeView.findViewById(R.id.theme_fetch_loading);
                    wloadingBar.setVisibility(View.VISIBLE);
                    ImageView ii  = (ImageView) mainHomeView.findViewById(R.id.theme_fetch_loading_imageView1);
    				ii.setVisibility(View.GONE);
                    loadingtext.setText(R.string.t_market_online_data_loading);
                    refreshDeleteCache();
                    setAdapterAndInitView();
                    if (themetab_homecate_listview.getHeaderViewsCount() > 0) {
                        // 为listview添加头的方法。
                        themetab_homecate_listview.setAdapter(homespecialAdapter);
                        getNetworkData("http://mobile.market.example/json.php?do=Topic.List"+MainActivity.mobiledata,
                                home_channel_Special);
                    } else {
                        // 启动线程，加载Banner。并且加载专题模块数据。
                        new MyAsyncTask(mActivity).execute();
                    }
                }catch(Exception e)
                {}
                break;
            // Returns to the main layout through T_StaticMethod.changeMenuPage.
            case R.id.localtheme_backbtn:
                T_StaticMethod.changeMenuPage(mActivity, R.id.main_layout, false);
                break;
            default:
                break;
            }
        }
    };
    /**
     * Created without a Looper, so it runs on the looper of the thread that constructed the
     * fragment; worker threads post here so that the view changes in these cases happen there.
     * Cases with an empty body do nothing.
     */
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case GET_CATEGORY_LIST_HTTPOK:
                try {
                    // Wrapped in try, so a failure here does not stop the category list from being
                    // shown.
                    wait_layout.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                categoryLoadlayout.setVisibility(View.GONE);
                categoryListView = (ListView) categoryMainLayout.findViewById(R.id.main_homecate_listview); 
                // The adapter gets the list that the worker thread stored before posting this
                // message.
                homeCategoryAdatpter = new T_CategoryAdapter(mActivity,
                        home_cateListMapHaveMap);
                categoryListView.setAdapter(homeCategoryAdatpter);
                homeCategoryAdatpter.notifyDataSetChanged();
                // Each click reads home_cateListMapHaveMap again, so a later reload changes what a
                // given position opens.
                categoryListView.setOnItemClickListener(onCategoryItemListener);
                categoryListView.setDivider(null);
                break;
            case GET_CATEGORY_LIST_HTTPERR:
                try {
                    wait_layout.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                // Failure view: the spinner is hidden, and the retry image and failure text are
                // shown. The wait layout's click listener is replaced by one that reruns only the
                // category fetch after a network check.
                ProgressBar downmorepro = (ProgressBar) categoryMainLayout
                        .findViewById(R.id.progress_small_title);
                TextView downmoreprotextdip = (TextView) categoryMainLayout
                        .findViewById(R.id.theme_fetch_loading);
                ImageView ii  = (ImageView) categoryMainLayout.findViewById(R.id.theme_fetch_loading_imageView1);
				ii.setVisibility(View.VISIBLE);
                downmorepro.setVisibility(View.GONE);
                downmoreprotextdip.setText(R.string.t_market_listloading_fail);
                categoryLoadlayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!T_StaticMethod.getNetworkConnectionStatus(mActivity)) {
                            Toast.makeText(mActivity,
                                    getString(R.string.t_market_theme_nonet_pleasecheck),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            loadHomeCateListThread(homeCateRequestTag);
                        }

                    }
                });
                break;
            case GET_BANNER_LIST_HTTPOK:
            	bannerImageAdapter = new T_BannerImageAdapter(mActivity, bannerInfoList,1);
            	viewFlow.setmSideBuffer(bannerInfoList.size());
            	viewFlow.setAdapter(bannerImageAdapter,bannerInfoList.size());
                viewFlow.setmSideBuffer(bannerInfoList.size());
                viewFlow.setFlowIndicator(indic);
                indic.requestLayout();
                viewFlow.setAdapter(bannerImageAdapter, 0);
                viewFlow.startAutoFlowTimer();
                bannerImageAdapter.notifyDataSetChanged();
                break;
            case GET_BANNER_LIST_HTTPERR:
                
                break;
            case GET_DIGEST_LIST_HTTPOK:

                break;
            // A failed digest fetch and the offline start both end in this same failure view with
            // its retry.
            case GET_DIGEST_LIST_HTTPERR:
                refreshDigstChannel();
                break;
            case GET_HOT_LIST_HTTPOK:

                break;

            case GET_HOT_LIST_HTTPERR:
                refreshHotChannel();
                break;

            case GET_NEW_LIST_HTTPOK:

                break;

            case GET_NEW_LIST_HTTPERR:

                break;
            // The tag list field was set before this message was posted, so the view can be filled
            // from it.
            case GET_SEARCHTAG_LIST_HTTPOK:
                initSearchTagView();
                break;
            case GET_SEARCHTAG_LIST_HTTPERR:

                break;
            // Tag 0 makes the retry only fetch again, because the star adapter and listeners
            // already exist.
            case GET_MAKERSTAR_LIST_HTTPERR:
                refreshMakerStarChannel(0);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Starts a special-topic fetch with a T_ThemeSpecialListParser. The result is always tagged
     * home_channel_Special, so appendCachedData handles it in that case whatever requesttag holds.
     * Exceptions from creating or starting the thread are caught and ignored.
     */
    protected void getNetworkData(String url, int requesttag) {
        try {
            isLoading = true;

            T_GetFragmentThread taskThread = new T_GetFragmentThread(this,
                    new T_ThemeSpecialListParser(), url,
                    home_channel_Special);
            taskThread.start();

        } catch (RejectedExecutionException e) {

        } catch (Exception e) {

        }
    }

    /**
     * Star-list counterpart of getNetworkData: a T_ThemeMakerStarListParser, results always tagged
     * home_channel_makerstar, and exceptions caught and ignored.
     */
    protected void getNetworkMakerStarData(String url, int requesttag) {
        try {
            isMakerStarLoading = true;
            T_GetFragmentThread taskThread = new T_GetFragmentThread(this,
                    new T_ThemeMakerStarListParser(), url,
                    home_channel_makerstar);
            taskThread.start();

        } catch (RejectedExecutionException e) {

        } catch (Exception e) {

        }
    }

    /**
     * Checks the tabs in order and returns the dimension-resource offset of the first one checked;
     * with none checked it returns 0, so the next slide starts at the left edge.
     */
    private float getCurrentCheckedRadioLeft() {

        float currentCheckedRadioLeft = 0;
        if (scenicRadioButton.isChecked()) {
            T_Elog.i("cursor", "======t1");
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.t_market_rdo1);
        } else if (animalRadioButton.isChecked()) {
            T_Elog.i("cursor", "======t2");
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.t_market_rdo2);

        } else if (lifestyleRadioButton.isChecked()) {
            T_Elog.i("cursor", "======t3");
            currentCheckedRadioLeft = getResources().getDimension(R.dimen.t_market_rdo3);
        }
        return currentCheckedRadioLeft;
    }

    /**
     * 设置适配器，并且绑定监听
     */
    private void setAdapterAndInitView() {
        // Each call makes a fresh, empty special-topic adapter and a new scroll listener but
        // leaves the adapter unattached, as callers set it only after any banner header is in
        // place. footerView must already exist, so initLoadSpecialData has to have run first.
        homespecialAdapter = new T_HomeSpecilListViewAdapter(mActivity);
        themetab_homecate_listview.setOnItemClickListener(onSpecialItemListener);
        LinearLayout progress_loadNextPage = (LinearLayout) footerView
                .findViewById(R.id.listwait_layout3);
		autoLoadListener = new T_AutoLoadListener(mActivity, callBack,
				progress_loadNextPage);
        themetab_homecate_listview.setOnScrollListener(autoLoadListener);
    }

    /**
     * The star list has no header, so its adapter is attached at once, and then the first page is
     * fetched. Each call makes a new adapter, so star items shown earlier are dropped from view.
     */
    private void setMakerStarAndInitView() {
    	homeMakerStarAdapter = new T_HomeMakerStarListViewAdapter(mActivity);
    	themetab_makerstar_listview.setAdapter(homeMakerStarAdapter);
    	themetab_makerstar_listview.setOnItemClickListener(onMakerStarItemListener);
        LinearLayout progress_loadNextPage = (LinearLayout) makerstar_footerView
                .findViewById(R.id.listwait_layout3);
		autoLoadListener_MakerStar = new T_AutoLoadListener(mActivity,
		callBack_MakerStar, progress_loadNextPage);
        themetab_makerstar_listview.setOnScrollListener(autoLoadListener_MakerStar);
        getNetworkMakerStarData("http://mobile.market.example/json.php?do=Star.List"+MainActivity.mobiledata, home_channel_makerstar);
    }
    
    /**
     * Next-page step of the special-topic list. A non-blank URL marks the listener busy, shows the
     * footer and fetches the page, which appendCachedData appends. A null or empty URL means there
     * are no more pages, so the listener is cleared and the footer hidden.
     */
    private void undateAdapterDate(String nextPageUrl, LinearLayout progress) {
        try {
            if (null != nextPageUrl && !nextPageUrl.equals("")) {
                autoLoadListener.setLoading(true);
                autoLoadListener.loadingViewVisible(true);
                T_GetFragmentThread taskThread = new T_GetFragmentThread(this,
                        new T_ThemeSpecialListParser(), nextPageUrl,
                        home_channel_Special);
                taskThread.start();
            } else {
                autoLoadListener.setLoading(false);
                autoLoadListener.loadingViewVisible(false);// 没有数据去掉啊
            }
        } catch (RejectedExecutionException e) {

        } catch (Exception e) {
        }
    }

    /**
     * Same next-page step for the star list, with its own listener and a
     * T_ThemeMakerStarListParser.
     */
    private void undateAdapterData_MakerStar(String nextPageUrl, LinearLayout progress) {
        try {
            if (null != nextPageUrl && !nextPageUrl.equals("")) {
            	autoLoadListener_MakerStar.setLoading(true);
            	autoLoadListener_MakerStar.loadingViewVisible(true);
                T_GetFragmentThread taskThread = new T_GetFragmentThread(this,
                        new T_ThemeMakerStarListParser(), nextPageUrl,
                        home_channel_makerstar);
                taskThread.start();
            } else {
            	autoLoadListener_MakerStar.setLoading(false);
            	autoLoadListener_MakerStar.loadingViewVisible(false);// 没有数据去掉啊
            }
        } catch (RejectedExecutionException e) {

        } catch (Exception e) {

        }
    }

    /**
     * Runs for taps, for the setChecked call in iniVariable and for the pager listener's
     * performClick calls. Each branch records an analytics event and starts its tab's first load
     * if it has not started. It then slides the cursor over 100 ms from the last tab's offset to
     * averageswith times 0, 1 or 2. Last, it highlights the tab text, moves the pager and stores
     * the channel tag.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        AnimationSet _AnimationSet = new AnimationSet(true);
        Log.i("radio", "checkedid=" + checkedId);
        // This tab is page 1, the category list, and the only one that asks hideSoftInputByChange
        // to show the keyboard; the other two hide it.
        if (checkedId == R.id.text_meilifengjing) {
            themetypeTAG.put("chaneltongji", "sousuo");
            MobclickAgent.onEvent(mActivity, "theme_homechanel_count325", themetypeTAG);
            // The jump flags make each tab's initial load run only once per view of the fragment.
            // Index 0 is the category tab, 1 the digest tab and 2 the hot tab. onCreateView sets
            // them back, as its new grids are empty.
            if (jump[0]) {
                T_Elog.i("diushi", "00==============text_meilifengjing");
                initLoadCategoryData();
            }
            // Cleared even when the load fails, so later visits to the tab rely on the failure
            // view's retry rather than on this branch.
            jump[0] = false;
            TranslateAnimation _TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
                    0, 0, 0);
            _AnimationSet.addAnimation(_TranslateAnimation);
            // fillAfter keeps the cursor drawn at the end offset once the animation stops; the
            // view's layout position itself does not change.
            _AnimationSet.setFillBefore(false);
            _AnimationSet.setFillAfter(true);
            _AnimationSet.setDuration(100);
            changerRadioTextColor(1);
            cursor.startAnimation(_AnimationSet);
            mPager.setCurrentItem(1);
            
            MainActivity.change_channel_tag = 1;
            hideSoftInputByChange(0);
        } else if (checkedId == R.id.text_dongwuchongwu) {
            themetypeTAG.put("chaneltongji", "zhuanti");
            MobclickAgent.onEvent(mActivity, "theme_homechanel_count325", themetypeTAG);
            if (jump[1]) {
                T_Elog.i("diushi", "11==============text_meilifengjing");
                initLoadDigestData();
            }
            jump[1] = false;
            // Worked example: with averageswith 360, the cursor slides from the previous tab's
            // offset to x = 360.
            TranslateAnimation _TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
                    averageswith * 1, 0, 0);
            _AnimationSet.addAnimation(_TranslateAnimation);
            _AnimationSet.setFillBefore(false);
            _AnimationSet.setFillAfter(true);
            _AnimationSet.setDuration(100);
            changerRadioTextColor(2);
            cursor.startAnimation(_AnimationSet);
            mPager.setCurrentItem(2);
            
            MainActivity.change_channel_tag = 2;
            hideSoftInputByChange(1);
        } else if (checkedId == R.id.text_shishangshenghuo) {
            themetypeTAG.put("chaneltongji", "fenlei");
            MobclickAgent.onEvent(mActivity, "theme_homechanel_count325", themetypeTAG);
            if (jump[2]) {
                T_Elog.i("diushi", "22==============text_meilifengjing");
                initLoadHotThemeData();
            }
            jump[2] = false;
            TranslateAnimation _TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
                    averageswith * 2, 0, 0);
            _AnimationSet.addAnimation(_TranslateAnimation);
            _AnimationSet.setFillBefore(false);
            _AnimationSet.setFillAfter(true);
            _AnimationSet.setDuration(100);
            changerRadioTextColor(3);
            cursor.startAnimation(_AnimationSet);
            mPager.setCurrentItem(3);
          
            MainActivity.change_channel_tag = 3;
            hideSoftInputByChange(1);
        } 
        // Read after the branch, so the next slide starts from the tab now checked.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();

    }

    /**
     * Gives the focus color to the tab numbered position, 1 to 3, and the normal color to the
     * other two; any other value changes nothing.
     */
    @SuppressLint("ResourceAsColor")
    private void changerRadioTextColor(int position) {
        switch (position) {
        case 1:
            scenicRadioButton
                    .setTextColor(getResources().getColor(R.color.t_market_radiobg_text_color_focus));
            animalRadioButton.setTextColor(getResources().getColor(R.color.t_market_radiobg_text_color));
            lifestyleRadioButton.setTextColor(getResources()
                    .getColor(R.color.t_market_radiobg_text_color));
            break;
        case 2:
            scenicRadioButton.setTextColor(getResources().getColor(R.color.t_market_radiobg_text_color));
            animalRadioButton
                    .setTextColor(getResources().getColor(R.color.t_market_radiobg_text_color_focus));
            lifestyleRadioButton.setTextColor(getResources()
                    .getColor(R.color.t_market_radiobg_text_color));
            break;
        case 3:
            scenicRadioButton.setTextColor(getResources().getColor(R.color.t_market_radiobg_text_color));
            animalRadioButton.setTextColor(getResources().getColor(R.color.t_market_radiobg_text_color));
            lifestyleRadioButton.setTextColor(getResources().getColor(
                    R.color.t_market_radiobg_text_color_focus));
            break;

        }
    }

    /**
     * Handles only RESULT_OK for REQUEST_GUIGE: the wait layout stays visible while neither the
     * banner adapter nor the special adapter exists, and is hidden otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_GUIGE:
                mapLayout.setVisibility(View.GONE);
                if (bannerImageAdapter == null && homespecialAdapter == null) {
                    wait_layout.setVisibility(View.VISIBLE);
                    break;
                }
                wait_layout.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Keeps the tabs in step with swipes by clicking the matching radio button, which runs
     * onCheckedChanged. It also sets the sliding menu's touch mode, full screen on the category
     * page and margin only on the digest and hot pages.
     */
    private class MyPagerOnPageChangeListener implements OnPageChangeListener {

        public void onPageSelected(int position) {
            int countsize = listViews.size();
            pagerIndex = position;
            // 菜单触摸模式：1为全屏，0为边缘
            if (position == 0) {
                // Page 0 is not kept on screen: moving to page 1 fires this listener again with
                // position 1, which checks the category tab.
                mPager.setCurrentItem(1);
            } else if (position == 1) {
                scenicRadioButton.performClick();
                mActivity.getMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            } else if (position == 2) {
                animalRadioButton.performClick();
                mActivity.getMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            } else if (position == 3) {
                lifestyleRadioButton.performClick();
                mActivity.getMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            } else if (position == 4) {
            	mPager.setCurrentItem(3);
                mActivity.getMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        	

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        	 
        }

    }

    /**
     * Pager adapter over a fixed list of prebuilt views, using the View-based PagerAdapter
     * methods. Each page's key object is its own view, so isViewFromObject is an identity test.
     * Nothing is saved or restored across state changes.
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
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View v, int position) {
            // addView throws when the view still has a parent; the exception is caught, and the
            // same view is returned as the page key either way.
            try {
                ((ViewPager) v).addView(mListViews.get(position));
            } catch (Exception e) {
            }
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    private final boolean isSearching = false;
    private final boolean canBackToMenu = false;
    private boolean pwisCallBack = false;
    private final String lastSearchStr = "";

    /**
     * 搜索结果
     */
    private boolean isSearChLoading = false;
    private final boolean isSearChloadseccuss = true;

    /**
     * Both the key-tag layout and the search button run the same steps. They read the text, and
     * stop with a toast if it is empty or there is no network. Otherwise they open Search with the
     * text passed through StringFilterByRegEx and the from value Search.fromenterbtn.
     */
    private final OnClickListener btnOnClickListener_Search = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.main_home_search_keytaglayout_layout:
                MobclickAgent.onEvent(mActivity, "home_onclick_search_count");
                pwstr_word = pwauto_word.getText().toString();
                if (pwstr_word == null || pwstr_word.length() == 0) {
                    Toast.makeText(mActivity, getString(R.string.t_market_jalmelio_search_no_input), Toast.LENGTH_SHORT).show();
                } else {
                    boolean conStatus = T_StaticMethod.getNetworkConnectionStatus(mActivity);
                    if (!conStatus) {
                        Toast.makeText(mActivity, getString(R.string.t_market_net_set), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!pwstr_word.equals("")) {
                            Bundle bundle = new Bundle();
                            Intent searchListIntent = new Intent();
                            searchListIntent.setClass(mActivity, Search.class);
                            bundle.putString("keyword", T_StaticMethod.StringFilterByRegEx(pwstr_word));
                            bundle.putInt("from", Search.fromenterbtn);
                            searchListIntent.putExtras(bundle);
                            startActivity(searchListIntent);
                        }
                    }
                }
                break;
            case R.id.imbtn_search:
            	MobclickAgent.onEvent(mActivity, "home_onclick_search_count");
                pwstr_word = pwauto_word.getText().toString();
                if (pwstr_word == null || pwstr_word.length() == 0) {
                    Toast.makeText(mActivity, getString(R.string.t_market_jalmelio_search_no_input), Toast.LENGTH_SHORT).show();
                } else {
                    boolean conStatus = T_StaticMethod.getNetworkConnectionStatus(mActivity);
                    if (!conStatus) {
                        Toast.makeText(mActivity, getString(R.string.t_market_net_set), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!pwstr_word.equals("")) {
                            Bundle bundle = new Bundle();
                            Intent searchListIntent = new Intent();
                            searchListIntent.setClass(mActivity, Search.class);
                            bundle.putString("keyword", T_StaticMethod.StringFilterByRegEx(pwstr_word));
                            bundle.putInt("from", Search.fromenterbtn);
                            searchListIntent.putExtras(bundle);
                            startActivity(searchListIntent);
                        }
                    }
                }
                break;
            
            default:
                break;
            }

        }
    };
    
    // 重新加载
    OnClickListener onRefreshSearchDataListener = new OnClickListener() {
        // Reruns the search for pwstr_word unless one is already loading, after a network check
        // through getNetWorkThemTime; the loading text is shown as the request starts.
        @Override
        public void onClick(View v) {
            if (!isSearChLoading) {
                boolean isHaveNetWork2 = T_StaticMethod.getNetWorkThemTime(mActivity);
                if (!isHaveNetWork2) {
                    Toast.makeText(mActivity, getString(R.string.t_market_jalmelio_network_interput),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                String url = "http://mobile.market.example/json.php?do=Theme.Search&q="
                        + T_StaticMethod.StringFilterByRegEx(pwstr_word);
                getNetworkSearchData(url, home_channel_search);
                searchProgress_loading.setVisibility(View.VISIBLE);
                searchLoadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));
            }
            iniVariable();
        }
    };

    private final T_AutoLoadCallBack callBack_search = new T_AutoLoadCallBack() {
        public void execute(String url, String nextPageUrl, LinearLayout progress) {
            undateAdapterDate_search(nextPageUrl, progress);
        }
    };

    /**
     * Marks that a search was made, prepares the result view and fetches results for pwstr_word,
     * filtered through StringFilterByRegEx, under the search tag.
     */
    private void showSearchResult() {
        pwisCallBack = true;
        setSearchResultAdapterAndInitView();
        String url = "http://mobile.market.example/json.php?do=Theme.Search&q="
                + T_StaticMethod.StringFilterByRegEx(pwstr_word);
        T_Elog.d("market", "message url = " + url);
        getNetworkSearchData(url, home_channel_search);
        searchProgress_loading.setVisibility(View.VISIBLE);
    }

    private void setSearchResultAdapterAndInitView() {
    }

    /**
     * Shows the guess area and, when tags were loaded, fills the list with them;
     * onSearchItemListener reads the same list by position.
     */
    private void initSearchTagView() {
        guessLayout = (LinearLayout) searchMainLayout.findViewById(R.id.search_guess_layout);
        guessLayout.setVisibility(View.VISIBLE);
        if (null != home_searChListMapHaveMap && home_searChListMapHaveMap.size() > 0) {
            T_Elog.i("channel", "=====11========tagname=========" + home_searChListMapHaveMap.size());
            searchAdapter = new T_MainHomeSearchTagAdapter(mActivity, home_searChListMapHaveMap);
            gridSearchListview.setAdapter(searchAdapter);
            gridSearchListview.setOnItemClickListener(onSearchItemListener);
        }

    }

    /**
     * Next-page step for search results. The URL passes through T_StaticMethod.strFilter before
     * the fetch, and a null or empty URL stops the listener and hides its footer.
     */
    private void undateAdapterDate_search(String nextPageUrl, LinearLayout progress) {
        try {
            if (null != nextPageUrl && !nextPageUrl.equals("")) {
                autoLoadListener_Search.setLoading(true);
                autoLoadListener_Search.loadingViewVisible(true);
                T_Elog.d("market", "nextPageUrl = " + nextPageUrl);
                T_GetFragmentThread thread = new T_GetFragmentThread(this,
                        new T_CurrThemeListParser(),
                        T_StaticMethod.strFilter(nextPageUrl), home_channel_search);
                thread.start();
            } else {
                autoLoadListener_Search.setLoading(false);
                autoLoadListener_Search.loadingViewVisible(false);// 没有数据去掉啊

            }
        } catch (RejectedExecutionException e) {

        } catch (Exception e) {
        }
    }

    /**
     * Hides the keyboard, shows the loading text and starts a theme-list fetch tagged typetag. Any
     * exception, including one in the keyboard step, ends the method before the fetch starts.
     */
    protected void getNetworkSearchData(String url, int typetag) {
        try {
        	InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            searchProgress_loading.setVisibility(View.VISIBLE);
            searchLoadingTextTip.setText(getString(R.string.t_market_shop_givetheme_loading_dip));

            isSearChLoading = true;
            T_GetFragmentThread thread = new T_GetFragmentThread(this,
                    new T_CurrThemeListParser(), url, typetag);
            thread.start();
        } catch (RejectedExecutionException e) {

        } catch (Exception e) {

        }
    }

    /**
     * Turns the digest wait layout into a failure view: the spinner is hidden, and the failure
     * text and retry image are shown. Its click listener is replaced, so a tap checks the network
     * and reloads the digest's first page, position 0.
     */
    private void refreshDigstChannel() {
        ProgressBar downmorepro = (ProgressBar) digestGridLoadingLayout
                .findViewById(R.id.progress_small_title);
        TextView downmoreprotextdip = (TextView) digestGridLoadingLayout
                .findViewById(R.id.theme_fetch_loading);
        downmorepro.setVisibility(View.GONE);
        downmoreprotextdip.setText(R.string.t_market_listloading_fail);
        ImageView ii  = (ImageView) digestGridLoadingLayout.findViewById(R.id.theme_fetch_loading_imageView1);
		ii.setVisibility(View.VISIBLE);
        digestGridLoadingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!T_StaticMethod.getNetworkConnectionStatus(mActivity)) {
                    Toast.makeText(mActivity, getString(R.string.t_market_theme_nonet_pleasecheck),
                            Toast.LENGTH_SHORT).show();
                } else {
                    loadHomeSingleChannelThread(home_channel_digest, 0);
                }

            }
        });
    }

    /**
     * Same failure view and first-page retry as refreshDigstChannel, for the hot grid.
     */
    private void refreshHotChannel() {
        ProgressBar downmorepro = (ProgressBar) hotGridLoadingLayout
                .findViewById(R.id.progress_small_title);
        TextView downmoreprotextdip = (TextView) hotGridLoadingLayout
                .findViewById(R.id.theme_fetch_loading);
        downmorepro.setVisibility(View.GONE);
        downmoreprotextdip.setText(R.string.t_market_listloading_fail);
        ImageView ii  = (ImageView) hotGridLoadingLayout.findViewById(R.id.theme_fetch_loading_imageView1);
		ii.setVisibility(View.VISIBLE);
        hotGridLoadingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!T_StaticMethod.getNetworkConnectionStatus(mActivity)) {
                    Toast.makeText(mActivity, getString(R.string.t_market_theme_nonet_pleasecheck),
                            Toast.LENGTH_SHORT).show();
                } else {
                    loadHomeSingleChannelThread(home_channel_hot, 0);
                }

            }
        });
    }

    /**
     * Failure view for the star list. The retry listener keeps tag: 0 retries only the fetch,
     * while any other value runs setMakerStarAndInitView, which also builds the adapter and scroll
     * listener. initLoadMakerStarData passes 1 because, when offline, that setup never ran.
     */
    private void refreshMakerStarChannel(final int tag) {
        ProgressBar downmorepro = (ProgressBar) makerStarLoadingLayout
                .findViewById(R.id.progress_small_title);
        TextView downmoreprotextdip = (TextView) makerStarLoadingLayout
                .findViewById(R.id.theme_fetch_loading);
        downmorepro.setVisibility(View.GONE);
        downmoreprotextdip.setText(R.string.t_market_listloading_fail);
        ImageView ii  = (ImageView) makerStarLoadingLayout.findViewById(R.id.theme_fetch_loading_imageView1);
		ii.setVisibility(View.VISIBLE);
        makerStarLoadingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!T_StaticMethod.getNetworkConnectionStatus(mActivity)) {
                    Toast.makeText(mActivity, getString(R.string.t_market_theme_nonet_pleasecheck),
                            Toast.LENGTH_SHORT).show();
                } else {
                	if(tag ==0){
		                getNetworkMakerStarData("http://mobile.market.example/json.php?do=Star.List"+MainActivity.mobiledata,
		                        home_channel_makerstar);
                	}else{
                		setMakerStarAndInitView();
                	}
                }
            }
        });
    }
    

    /**
     * Receives each parsed page with the tag its fetch was started with. For a page with items, it
     * appends the items to the channel's collection in T_Theme_DataSet and points the adapter at
     * the whole collection. It then gives the page's next-page URL to the channel's auto-load
     * listener. A missing page brings up the failure view: for topics and stars only while the
     * list is empty, and for digest and hot through their refresh methods. Each handled case ends
     * by clearing the listener's loading state and hiding its footer.
     */
    public void appendCachedData(T_BeanInterface t, final int typetag) {
        T_Elog.i("json", "appendCachedData======nimei====进来了，牛啊，牛");
        switch (typetag) {
        case home_channel_Special:
            // The cast comes before the null check; a null page casts to null and takes the
            // failure branch.
            specialThemePageInfo = (T_SpecialThemePageInfo) t;
            if (null != t && specialThemePageInfo.pageSpecialThemeItemList != null) {
            	try {
    				wait_layout.setVisibility(View.GONE);
    			} catch (Exception e) {
    			}
                specialInfoList = specialThemePageInfo.getPageSpecialThemeItemList();
                T_Elog.i("json", "specialInfoList======" + specialInfoList.size());

                T_Theme_DataSet special_DataSet = T_Theme_DataSet.getInstance();
                T_SpecialThemePageInfo specialPage = special_DataSet
                        .getSpecialCollection(String.valueOf(T_StaticConfig.JALMELIO_TYPESPECIAL));
                // Worked example: a first page of 10 topics finds no stored list and is stored as
                // it is; a second page of 10 is appended, and the adapter then shows all 20.
                if (specialPage.getPageSpecialThemeItemList() == null) {
                    specialPage.setPageSpecialThemeItemList(specialInfoList);
                } else {
                    specialPage.getPageSpecialThemeItemList().addAll(specialInfoList);
                }
                homespecialAdapter.setAllGroup(specialPage
                        .getPageSpecialThemeItemList());
                // Kept for the listener's next callback; undateAdapterDate treats a null or empty
                // URL as the last page.
                autoLoadListener.setNextPageThemeUrl(specialThemePageInfo.nextPageUrl);
            } else {
            	T_Elog.i("json", "appendCachedData======nimei====没有");
                // Only an empty list gets the full failure view; if earlier pages are shown, a
                // failed next page leaves them and just stops the footer.
                if (null == homespecialAdapter.getGroup()
                        || homespecialAdapter.getGroup().size() == 0) {
                    wait_layout.setVisibility(View.VISIBLE);
                    ProgressBar loadingBar = (ProgressBar) mainHomeView
                            .findViewById(R.id.progress_small_title);
                    TextView loadingtext = (TextView) mainHomeView.findViewById(R.id.theme_fetch_loading);
                    ImageView loadingIv = (ImageView) mainHomeView.findViewById(R.id.theme_fetch_loading_imageView1);
                    loadingIv.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                    loadingtext.setText(R.string.t_market_listloading_fail);
                    loadingtext.setVisibility(View.VISIBLE);
                    wait_layout.setOnClickListener(BtnItemOnClick);
                    loadingtext.setOnClickListener(BtnItemOnClick);
                }
            }
            autoLoadListener.setLoading(false);
            autoLoadListener.loadingViewVisible(false);// 没有数据去掉啊

            break;
        case home_channel_makerstar:
            makerStarThemePageInfo = (T_makerStarPageInfo) t;
            if (null != t && makerStarThemePageInfo.pageMakerStarThemeItemList != null) {
            	try {
            		makerStarLoadingLayout.setVisibility(View.GONE);
    			} catch (Exception e) {
    			}
            	makerStarInfoList = makerStarThemePageInfo.getPageMakerStarThemeItemList();
                T_Elog.i("json", "specialInfoList======" + makerStarInfoList.size());

                T_Theme_DataSet special_DataSet = T_Theme_DataSet.getInstance();
                T_makerStarPageInfo maketStarPage = special_DataSet
                        .getMakerStarCollection(String.valueOf(T_StaticConfig.JALMELIO_TYPEMAKERSTAR));
                if (maketStarPage.getPageMakerStarThemeItemList() == null) {
                    maketStarPage.setPageMakerStarThemeItemList(makerStarInfoList);
                } else {
                    maketStarPage.getPageMakerStarThemeItemList().addAll(makerStarInfoList);
                }
                homeMakerStarAdapter.setAllGroup(maketStarPage
                        .getPageMakerStarThemeItemList());
                autoLoadListener_MakerStar.setNextPageThemeUrl(makerStarThemePageInfo.nextPageUrl);
            } else {
            	T_Elog.i("json", "appendCachedData======nimei====没有");
                if (null == homeMakerStarAdapter.getGroup()
                        || homeMakerStarAdapter.getGroup().size() == 0) {
                    // No star items yet, so the failure view appears with a fetch-only retry, tag
                    // 0.
                    refreshMakerStarChannel(0);
                }
            }
            autoLoadListener_MakerStar.setLoading(false);
            autoLoadListener_MakerStar.loadingViewVisible(false);// 没有数据去掉啊

            break;
        case home_channel_digest:
            T_Elog.i("diushi", "11currenturl=======home_channel_digest====" + "=============");
            themeDigestInfo_HomeDigest = (T_ThemeListPageInfo) t;
            // Same cast-then-check order as the special case; a null page goes to the failure
            // branch.
            if (null != t && themeDigestInfo_HomeDigest.themeGroup != null) {
                digestGridLoadingLayout.setVisibility(View.GONE);
                themeItemInfoList_Digest = themeDigestInfo_HomeDigest.getThemeGroup();
                T_Elog.i("diushi", "111themeItemInfoList======" + themeItemInfoList_Digest.size());
                T_Theme_DataSet themedataset = T_Theme_DataSet.getInstance();
                T_ThemeListPageInfo themePage = themedataset
                        .getThemeCollection(digest_cacheTag);
                // initHomeLoadData clears this collection for each new view, so a view's first
                // page always starts a new group here.
                if (themePage.getThemeGroup() == null) {
                    themePage.setThemeGroup(themeItemInfoList_Digest);
                } else {
                    themePage.getThemeGroup().addAll(themeItemInfoList_Digest);
                }

                T_Elog.i("diushi", "222themeItemInfoList======" + themePage.getThemeGroup().size());
                homeDigestAdapter.setAllGroup(themePage.getThemeGroup());
                autoLoadListener_HomeDigest.setNextPageThemeUrl(themeDigestInfo_HomeDigest.nextPageUrl);
            } else {
                // The loading flag is cleared only when nothing is shown yet. refreshDigstChannel
                // runs either way; after a first success its wait layout is already hidden, so the
                // failure view it prepares is not visible.
                if (null == homeDigestAdapter.getGroup()
                        || homeDigestAdapter.getGroup().size() == 0) {
                    channel_digest_isLoading = false;
                }
                refreshDigstChannel();
            }
            T_Elog.i("diushi", "333themeItemInfoList======");
            autoLoadListener_HomeDigest.setLoading(false);
            autoLoadListener_HomeDigest.loadingViewVisible(false);
            break;
        case home_channel_hot:
            // Same steps as the digest case, with the hot collection, adapter and listener.
            themeDigestInfo_HomeHot = (T_ThemeListPageInfo) t;
            if (null != t && themeDigestInfo_HomeHot.themeGroup != null) {
                hotGridLoadingLayout.setVisibility(View.GONE);
                themeItemInfoList_Hot = themeDigestInfo_HomeHot.getThemeGroup();
                T_Theme_DataSet themedataset = T_Theme_DataSet.getInstance();
                T_ThemeListPageInfo themePage = themedataset.getThemeCollection(hot_cacheTag);
                if (themePage.getThemeGroup() == null) {
                    themePage.setThemeGroup(themeItemInfoList_Hot);
                } else {
                    themePage.getThemeGroup().addAll(themeItemInfoList_Hot);
                }
                homeHotAdapter.setAllGroup(themePage.getThemeGroup());
                autoLoadListener_HomeHot.setNextPageThemeUrl(themeDigestInfo_HomeHot.nextPageUrl);
            } else {
                if (null == homeHotAdapter.getGroup() || homeHotAdapter.getGroup().size() == 0) {
                    channel_hot_isLoading = false;
                }
                refreshHotChannel();
            }
            autoLoadListener_HomeHot.setLoading(false);
            autoLoadListener_HomeHot.loadingViewVisible(false);
            break;
        default:
            break;
        }

    }
    
    /**
     * Next-page step for the digest grid. A non-blank URL marks the listener busy and goes through
     * getChannelNetworkData, whose result appendCachedData appends; a null or empty one means the
     * last page was reached.
     */
    private void undateAdapterDate_homedigest(String nextPageUrl, LinearLayout progress) {
        try {
            if (null != nextPageUrl && !nextPageUrl.equals("")) {
                autoLoadListener_HomeDigest.setLoading(true);
                autoLoadListener_HomeDigest.loadingViewVisible(true);
                getChannelNetworkData(nextPageUrl, home_channel_digest);
            } else {
                autoLoadListener_HomeDigest.setLoading(false);
                autoLoadListener_HomeDigest.loadingViewVisible(false);// 没有数据去掉啊
            }
        } catch (RejectedExecutionException e) {

        } catch (Exception e) {
        }
    }

    /**
     * Same next-page step as the digest grid, for the hot grid and its listener.
     */
    private void undateAdapterDate_homeHot(String nextPageUrl, LinearLayout progress) {
        try {
            if (null != nextPageUrl && !nextPageUrl.equals("")) {
                autoLoadListener_HomeHot.setLoading(true);
                autoLoadListener_HomeHot.loadingViewVisible(true);
                getChannelNetworkData(nextPageUrl, home_channel_hot);
            } else {
                autoLoadListener_HomeHot.setLoading(false);
                autoLoadListener_HomeHot.loadingViewVisible(false);// 没有数据去掉啊
            }
        } catch (RejectedExecutionException e) {

        } catch (Exception e) {
        }

    }

    private void undateAdapterDate_homeNew(String nextPageUrl, LinearLayout progress) {
    }

    /**
     * Reloads only the banner list, through loadBannerListThread with the given tag.
     */
    private void loadDataRefreshData(int tag) {
        loadBannerListThread(tag);
    }

    // 获取banner列表线程
    private void loadBannerListThread(final int tag) {
        // Stores the fetched banners in the static list on a worker thread and reports to
        // mhandler; a null or empty list counts as GET_BANNER_LIST_HTTPERR.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bannerInfoList = T_StaticMethod.getOnlinelist_banner(mActivity, tag);
                Message m = new Message();
                if (null != bannerInfoList && bannerInfoList.size() > 0) {
                    m.what = GET_BANNER_LIST_HTTPOK;
                    mhandler.sendMessage(m);
                } else {
                    m.what = GET_BANNER_LIST_HTTPERR;
                    mhandler.sendMessage(m);
                }
            }
        }).start();
    }

    /**
     * 后台加载banner数据，完成后交给tthandler刷新界面。
     */
    class MyAsyncTask extends AsyncTask {

        private Context mContext;

        public MyAsyncTask(Activity context) {
            mContext = context;
        }

        /**
         * Runs off the main thread. The fetched list, or the previous static value if the fetch
         * throws, is wrapped as the one element of a list, which refresh reads back as arr.get(0).
         * A null list is wrapped too, and refresh treats it as failure.
         */
        protected Object doInBackground(Object... params) {
            try {
                 bannerInfoList = T_StaticMethod.getOnlinelist_banner(mContext, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<T_Group<T_BannerInfo>> bannerGroups = new ArrayList<T_Group<T_BannerInfo>>();
            bannerGroups.add(bannerInfoList);
            return bannerGroups;
        }

        /**
         * Runs on the main thread; message code 0 is the one tthandler passes on to refresh.
         */
        protected void onPostExecute(Object result) {
            Message msg = new Message(); 
            ArrayList<T_Group<T_BannerInfo>> bannerGroups = (ArrayList<T_Group<T_BannerInfo>>) result;
            msg.obj = bannerGroups;
            msg.what = 0;
            tthandler.sendMessage(msg);
            // 这里调用UI线程更新视图
            super.onPostExecute(result);
        }

    }
    
    /**
     * False while a finger is on the banner; the delay animation's end handler advances the banner
     * only while it is true.
     */
    private boolean bannerAnimation = true;
    /**
     * This builds the banner header. It is a gallery sized to the screen width with a row of page
     * dots below it, and it auto-advances using two animations as timers. banners must be the same
     * list the adapter shows, because dot rows are looked up by banners.indexOf.
     */
    @SuppressWarnings("deprecation")
    private View initBanner(final T_Group<T_BannerInfo> banners) {
        LayoutInflater layoutInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) layoutInflater.inflate(
                R.layout.t_market_specialbanner_header, null);
        gallery = (T_MyBannerGallery) layout.findViewById(R.id.gallery1);
        final LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.linearLayout1);
        final List<View> linearLayoutForDotList = getlinearLayoutForDot(mActivity, banners.size());
        // 初始化动画变量
        bannerDelayAnimation.setDuration(400); // 时间
        // Both animations go from alpha 1 to 1, so nothing visible changes; they act as timers.
        // The delay animation ends 1500 ms of offset plus 400 ms, so 1900 ms after it starts. It
        // advances one banner and starts the fade animation, whose end 400 ms later restarts the
        // delay: one banner every 2300 ms.
        bannerDelayAnimation.setStartOffset(1500);
        bannerFadeAnimation.setDuration(400); // 时间
        bannerFadeAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                gallery.startAnimation(bannerDelayAnimation);
            }

        });

        bannerDelayAnimation.setAnimationListener(new AnimationListener() {
            private int index = 0;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bannerAnimation) {
                    // Worked example with 3 banners: selection 2 becomes 3, which equals the size,
                    // so it wraps to 0.
                    int pos = gallery.getSelectedItemPosition();
                    Object ob = gallery.getItemAtPosition(pos);
                    pos++;
                    if (pos == banners.size()) {
                        pos = 0;
                    }
                    gallery.setSelection(pos);
                    index++;
                    if (index == banners.size()) {
                        index = 0;
                    }
                    linearLayout.removeAllViews();
                    // The dot row is chosen by the item's index in banners, not by gallery
                    // position. If the item is not in banners, indexOf returns -1 and get throws.
                    linearLayout.addView(linearLayoutForDotList.get(banners.indexOf(ob)));
                    gallery.startAnimation(bannerFadeAnimation);
                }
            }

        });

        T_Elog.i("bannerlist", "==666===========onlinelist_banner&&&&&&&&&&&&&&&&====list1=="
                + banners.size());
        bannerImageAdapter = new T_BannerImageAdapter(mActivity, banners,1);
        gallery.setFadingEdgeLength(0);// 去掉渐变效果
        gallery.setUnselectedAlpha(1f);

        final Display displaey = T_StaticMethod.getDisplay(mActivity);
        final int width = displaey.getWidth();
        // Height is 0.375 of the width: a screen 1080 pixels wide gets a 1080 by 405 banner.
        final float heightTemp = 0.375f * width;
        final int height = (int) heightTemp;
        ViewGroup.LayoutParams lp = gallery.getLayoutParams();
        lp.width = width;
        lp.height = height;
        gallery.setLayoutParams(lp);

        gallery.setAdapter(bannerImageAdapter);
        gallery.setmPager(mPager);
        // A manual selection also swaps the dot row, with the same indexOf lookup the timer uses.
        gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                T_BannerInfo item = (T_BannerInfo) parent.getItemAtPosition(position);
                linearLayout.removeAllViews();
                linearLayout.addView(linearLayoutForDotList.get(banners.indexOf(item)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        gallery.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(mActivity, "home_banner_onclick_count");
                T_BannerInfo item = (T_BannerInfo) parent.getItemAtPosition(position);
                try {
                    // The gallery position indexes bannerInfoList inside setJumpActivityByTag.
                    // That matches the gallery's items because the header is built either from
                    // bannerInfoList itself or, in refresh, from a list filled from the same
                    // banners in the same order. A null type or any other failure is caught, and
                    // the tap does nothing.
                    setJumpActivityByTag(item.getBannerType(), position);
                } catch (Exception e) {
                }
            }

        });
        gallery.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN stops the timer chain by clearing the flag and the running
                // animation; ACTION_UP restarts it from the delay animation. Other actions change
                // nothing.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 当screen被"触摸"时调用。
                    bannerAnimation = false;
                    gallery.clearAnimation();
                    break;
                case MotionEvent.ACTION_UP: // 当screen被"释放"时调用。
                    bannerAnimation = true;
                    gallery.startAnimation(bannerDelayAnimation);
                    break;
                default:
                    break;
                }
                // Returning false leaves the event unconsumed, so the gallery's own scrolling and
                // item clicks still work.
                return false;
            }
        });
        // The thread only posts to the main looper; the adapter refresh and the first timer start
        // run there, and only when there is at least one banner.
        new Thread(){
        	@Override
        	public void run() {
        		if (banners.size() > 0) {
                    Handler handler = new Handler(mActivity.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            bannerImageAdapter.notifyDataSetChanged();
                            gallery.startAnimation(bannerDelayAnimation);
                        }
                    });
                }
        	}
        }.start();
        return layout;
    }
    /**
     * Shared by every banner header this fragment builds; initBanner sets their timings and
     * listeners on each call, replacing the previous ones.
     */
    private AlphaAnimation bannerDelayAnimation = new AlphaAnimation(1.0f, 1.0f);
    private AlphaAnimation bannerFadeAnimation = new AlphaAnimation(1.0f, 1.0f);
    /**
     * Called from tthandler with the message code and the task's result, so param[1] is the
     * wrapped banner list. With banners, the header is added once and the adapter set only while
     * the list has none, then the topic list is fetched. Without banners the failure view is
     * shown, with its text wired to BtnItemOnClick for a retry.
     */
    public void refresh(Object... param) {
        ArrayList<T_Group<T_BannerInfo>> arr = (ArrayList<T_Group<T_BannerInfo>>) param[1];
        T_Group<T_BannerInfo> banners = arr.get(0);
        T_Group<T_BannerInfo> list1 = new T_Group<T_BannerInfo>();
        if (banners != null && banners.size() > 0) {
            list1.addAll(banners);
            if (themetab_homecate_listview.getAdapter() == null) {
            	try {
            		if (themetab_homecate_listview.getHeaderViewsCount() == 0) {
                        // 为listview添加头的方法。
                        themetab_homecate_listview.addHeaderView(initBanner(list1));
                    }
                    themetab_homecate_listview.setAdapter(homespecialAdapter);
    			} catch (Exception e) {
    			}
                
            }	
            getNetworkData("http://mobile.market.example/json.php?do=Topic.List"+MainActivity.mobiledata,
                    home_channel_Special);
        } else {
            wait_layout.setVisibility(View.VISIBLE);
            ProgressBar loadingBar = (ProgressBar) mainHomeView.findViewById(R.id.progress_small_title);
            TextView loadingtext = (TextView) mainHomeView.findViewById(R.id.theme_fetch_loading);
            loadingBar.setVisibility(View.GONE);
            ImageView loadingIv = (ImageView) mainHomeView.findViewById(R.id.theme_fetch_loading_imageView1);
            loadingIv.setVisibility(View.VISIBLE);
            loadingtext.setText(R.string.t_market_listloading_fail);
            loadingtext.setVisibility(View.VISIBLE);
            loadingtext.setOnClickListener(BtnItemOnClick);
        }

    }

    /**
     * Opens a screen chosen by the banner's type, reading the banner from bannerInfoList at the
     * gallery position. cate, topic, album and star open CateSingleItemActivity with the banner's
     * title, data URL and tag. url and site open the data URL with ACTION_VIEW. theme opens
     * Theme_OnlineDetail with the banner's first theme item. soft, any other type, and a theme
     * banner whose first item is null all open Refer with the same fromtag.
     */
    @SuppressWarnings("deprecation")
    private void setJumpActivityByTag(String type, int position) {
        T_Elog.i("banner", "type=========" + type);
        
        // type must not be null: equals on null throws, and the gallery click handler catches it.
        if (type.equals("cate") || type.equals("topic") || type.equals("album")|| type.equals("star")) {
            Intent intent = new Intent(mActivity, CateSingleItemActivity.class);
            Bundle bundle = new Bundle();
            try {
                bundle.putString("title", bannerInfoList.get(position).getBannerTitle());
                bundle.putString("dataurl", bannerInfoList.get(position).getBannerDataUrl());
                bundle.putString("tag", bannerInfoList.get(position).getBannerTypeTag());
                bundle.putInt("from", CateSingleItemActivity.comefromBanner);
                bundle.putInt("position", position);

                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            } catch (Exception e) {
            }
        } else if (type.equals("url") || type.equals("site")) {
            try {
                String url = bannerInfoList.get(position).getBannerDataUrl();
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mActivity.startActivity(urlIntent);
            } catch (Exception e) {
            }

        } else if (type.equals("theme")) {
            try {
                T_BannerInfo bannerInfo = bannerInfoList.get(position);
                // An empty theme list throws on get(0); the catch below drops the tap.
                T_ThemeItemInfo themeitemInfo = bannerInfo.getThemeItemList().get(0);
                if (null != themeitemInfo) {
                    Bundle bundle = new Bundle();
                    Intent toThemeDetail = new Intent();
                    toThemeDetail.setClass(mActivity, Theme_OnlineDetail.class);
                    String typetag = "bannerZhiToTheme";
                    bundle.putInt("position", 0);
                    bundle.putString("tag", typetag);
                    bundle.putString("umengtongjitag", typetag);
                    bundle.putString("umengtongjitagother", typetag);
                    bundle.putParcelable("themeinfo", themeitemInfo);
                    toThemeDetail.putExtras(bundle);
                    mActivity.startActivity(toThemeDetail);
                } else {
                    Intent intent = new Intent(mActivity, Refer.class);
                    Bundle cBundle = new Bundle();
                    cBundle.putInt("fromtag", 12288);
                    intent.putExtras(cBundle);
                    mActivity.startActivity(intent);

                }
            } catch (Exception e) {
            }

        } else if (type.equals("soft")) {
            Intent intent = new Intent(mActivity, Refer.class);
            Bundle cBundle = new Bundle();
            cBundle.putInt("fromtag", 12288);
            intent.putExtras(cBundle);
            mActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, Refer.class);
            Bundle cBundle = new Bundle();
            cBundle.putInt("fromtag", 12288);
            intent.putExtras(cBundle);
            mActivity.startActivity(intent);
        }

    }

    /**
     * Positions count the banner header, which is position 0 when present. Only positions above 0
     * open the topic screen, and the position is passed on with the header still counted.
     */
    private final OnItemClickListener onSpecialItemListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
            MobclickAgent.onEvent(mActivity, "onclick_specialhomelistitme_count");
            
            if (position > 0) {
                Intent intent = new Intent(mActivity,SpecialSingleItemActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("from", SpecialSingleItemActivity.comefromHomeSpecial);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }

        }

    };

    /**
     * The star list has no header, so the raw position is passed on with the from value
     * comefromMakerStar.
     */
    private final OnItemClickListener onMakerStarItemListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
            MobclickAgent.onEvent(mActivity, "onclick_makerstarlistitme_count");
            
            Intent intent = new Intent(mActivity,CateSingleItemActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("from", CateSingleItemActivity.comefromMakerStar);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
        }

    };
    
    /**
     * The size check skips a position past the loaded list. The row's title and three URLs go to
     * CategoryItemActivity, and the position is also sent as a string tag.
     */
    private final OnItemClickListener onCategoryItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            view.setSelected(true);
            if (null != home_cateListMapHaveMap
                    && home_cateListMapHaveMap.size() > position) {
                System.gc();
                Map<String, String> cateItemMap = home_cateListMapHaveMap.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("from", CategoryItemActivity.cate_from_category);
                bundle.putInt("position", position);
                bundle.putString("name", cateItemMap.get("title"));
                bundle.putString("downurl", cateItemMap.get("downurl"));
                bundle.putString("allurl", cateItemMap.get("allurl"));
                bundle.putString("cmturl", cateItemMap.get("cmturl"));
                bundle.putString("tag", String.valueOf(position));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(mActivity, CategoryItemActivity.class);
                mActivity.startActivity(intent);
            }
        }
    };

    /**
     * Opens Search with the tapped row's tagname entry as keyword and Search.fromlistkeytag as
     * source; with no network it only shows a toast.
     */
    private final OnItemClickListener onSearchItemListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {

            boolean conStatus = T_StaticMethod.getNetworkConnectionStatus(mActivity);
            if (!conStatus) {
                Toast.makeText(mActivity, getString(R.string.t_market_net_set), Toast.LENGTH_SHORT).show();
            } else {
                Bundle bundle = new Bundle();
                Intent searchListIntent = new Intent();
                searchListIntent.setClass(mActivity, Search.class);
                bundle.putString("keyword", home_searChListMapHaveMap.get(position).get("tagname"));
                bundle.putInt("from", Search.fromlistkeytag);
                searchListIntent.putExtras(bundle);
                startActivity(searchListIntent);
            }

        }

    };

    /**
     * Value 1 hides the keyboard from the search box's window; any other value asks for it to be
     * shown and looks for focus. Exceptions are caught, so a tab switch is never stopped by this
     * step.
     */
    private void hideSoftInputByChange(final int ishide) {
        try {
            InputMethodManager imm = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (ishide == 1) {
                imm.hideSoftInputFromWindow(pwauto_word.getWindowToken(), 0);
            } else {
                imm.showSoftInputFromInputMethod(pwauto_word.getWindowToken(), 0);
                pwauto_word.findFocus();
            }
        } catch (Exception e) {

        }
        
    }

    /**
     * Empties the shared special-topic collection by removing all of its own items, so a reload's
     * first page starts the list again instead of being appended to old pages. A null or empty
     * collection is left alone.
     */
    private void refreshDeleteCache() {
        T_Theme_DataSet special_DataSet = T_Theme_DataSet.getInstance();
        T_SpecialThemePageInfo specialPage = special_DataSet
                .getSpecialCollection(String.valueOf(T_StaticConfig.JALMELIO_TYPESPECIAL));
        if (null != specialPage
                && null != specialPage.getPageSpecialThemeItemList()
                && specialPage.getPageSpecialThemeItemList().size() > 0) {
            specialPage.getPageSpecialThemeItemList().removeAll(specialPage.pageSpecialThemeItemList);
        }
    }
    
    /**
     * 生成线性布局列表，第j个布局中第j个点为选中状态。
     */
    private List<View> getlinearLayoutForDot(Context context, int count) {
        // For count banners this builds count rows of count dots each, so 4 banners make 16 image
        // views; the timer and the selection listener show one row at a time. Each dot has a
        // 10-pixel right margin.
        List<View> linearLayoutForDotList = new ArrayList<View>();
        // 初始化小点
        Drawable mPageIndicator = getResources().getDrawable(R.drawable.t_market_banner_yes_focus);
        Drawable mPageIndicatorFocused = getResources().getDrawable(R.drawable.t_market_banner_no_focus);

        for (int j = 0; j < count; j++) {
            LinearLayout linearLayoutForDot = new LinearLayout(context);
            // Width and height are MATCH_PARENT. MARGIN_BOTTOM is 2 raw pixels and is
            // used for both the bottom and right margins.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = MARGIN_BOTTOM;
            layoutParams.rightMargin = MARGIN_BOTTOM;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            linearLayoutForDot.setLayoutParams(layoutParams);
            linearLayoutForDot.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutForDot.setHorizontalGravity(Gravity.CENTER);
            linearLayoutForDot.setVerticalGravity(Gravity.CENTER);

            for (int i = 0; i < count; i++) { // 添加小点
                ImageView imageView = new ImageView(context);
                if (j == i) {
                    imageView.setImageDrawable(mPageIndicatorFocused);
                } else {
                    imageView.setImageDrawable(mPageIndicator);
                }
                LinearLayout.LayoutParams layoutParamsForDot = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsForDot.rightMargin = 10;
                linearLayoutForDot.addView(imageView, layoutParamsForDot);
            }
            linearLayoutForDotList.add(linearLayoutForDot);
        }
        return linearLayoutForDotList;
    }
    
    private CircleFlowIndicator indic;
    
    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Steps pagerIndex by one and moves the pager there; onPageSelected also rewrites pagerIndex
	 * whenever the page actually changes.
	 */
	class ImageNextOnclickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
        	pagerIndex++;
        	mPager.setCurrentItem(pagerIndex);
        }

    }

    /**
     * Mirror of the next listener: steps pagerIndex down by one and moves the pager there.
     */
    class ImagePreviousOnclickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            pagerIndex--;
            mPager.setCurrentItem(pagerIndex);
        }

    }

	/**
	 * Receives the banner task's result from MyAsyncTask.onPostExecute under code 0, and passes
	 * the code and result to refresh, which reads the result as param[1].
	 */
	public Handler tthandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				refresh(msg.what, msg.obj);
				break;
			default:
				break;
			}
		}
	};
}
