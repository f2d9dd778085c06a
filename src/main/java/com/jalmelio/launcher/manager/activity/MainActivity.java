/*
 * Runs the theme manager's main screen: a left sliding menu, whose list fragment reports each
 * choice through gotoBackActivity, and a content area with two frames. The home fragment lives in
 * content_frame_orgin and stays attached, while secondary pages are swapped into content_frame.
 * onCreate reads the launch source from the intent, records analytics, may open the Guide screen
 * on first run, then builds the layout and the menu. fragmentName and lastFragmentName hold the
 * current and previous page names: gotoBackActivity uses them to pick a title bar and a fragment,
 * and onBackPressed uses the frames to return home or exit. Several public static fields are
 * shared with other classes.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.config.T_JalmeLioConfigHelper;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.services.T_SpecialMessageService;
import com.jalmelio.launcher.manager.slidingmenu.example.T_JalmelioBaseActivity;
import com.jalmelio.launcher.manager.slidingmenu.example.T_SampleListFragment;
import com.jalmelio.launcher.manager.slidingmenu.fragments.T_JalmelioMainHomeFragment;
import com.jalmelio.launcher.manager.slidingmenu.fragments.T_JalmelioMainMenuAbout;
import com.jalmelio.launcher.manager.slidingmenu.fragments.T_JalmelioMainMenuAlbumCate;
import com.jalmelio.launcher.manager.slidingmenu.fragments.T_JalmelioMainMenuDiyDip;
import com.jalmelio.launcher.manager.slidingmenu.fragments.T_JalmelioMainMenuHelp;
import com.jalmelio.launcher.manager.slidingmenu.fragments.T_JalmelioMainMenuListTheme;
import com.jalmelio.launcher.manager.slidingmenu.fragments.T_JalmelioMainMenuReferApp;
import com.jalmelio.launcher.manager.slidingmenu.fragments.T_JalmelioMainMenuSetting;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_LoadLocalTheme;
import com.slidingmenu.lib.SlidingMenu;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.util.FeedBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 魔秀主题管理程序 主程序
 * 
 */
public class MainActivity extends T_JalmelioBaseActivity implements T_SampleListFragment.MyCallContentBack, SlidingMenu.OnClosedListener {
	
	
	/**
	 * Static alias taken when this class is initialized: it refers to the list object that
	 * T_ActivityMarket_Theme_Util.localThemes held at that moment, so a later reassignment of that
	 * field is not seen here.
	 */
	public static List<T_LocalThemeItem> mainlocalthemeitemList = com.jalmelio.launcher.manager.util.T_ActivityMarket_Theme_Util.localThemes;
	public static Boolean loacalentermenu = false;
	private static final int REQUEST_GUIGE = 0;
	public static Tencent mTencent;
	public static String mobiledata = null;
	public static String mobileSimpleData = null;
	public static Boolean ishavedefault = true;

	public static int tabNum;

	/**
	 * Pager index given to the home fragment's mPager whenever the home page is chosen again from
	 * the menu; it starts at 2, and because it is public static, other classes can change which
	 * page that is.
	 */
	public static int change_channel_tag = 2;
	/** 打印标签 **/
	private static String LOG_TAG = "ActivityMarket_main";
	
	public static Boolean isFirstToMainHome = true;

	public static int noApplyCount = 0;

	/**
	 * 主页面主界面创建View
	 **/
	private View mainView;
	
	/**
	 * 主页面 标题栏
	 **/
	private FrameLayout t_titleLayout;

	/**
	 * 主页面 左侧menu
	 **/
	private SlidingMenu menu;

	/**
	 * 二级页面 标题栏
	 **/
	private FrameLayout menuabout;

	/**
	 * fragment改变获取名字 fragmentName
	 **/
	private String fragmentName = null;

	/**
	 * fragment改变获取名字 lastFragmentName
	 **/
	private String lastFragmentName = null;

	/**
	 * 标题栏上部 各类 分类Id列表，供联网和缓存使用
	 **/
	public static List<Map<String, String>> cateListMapHaveMap = null;

	private String[] categoryNames = new String[] {};

	private RelativeLayout welcomelayout;
	/**
	 * True while the hint badge on the go-to-local button may still be visible; once it turns
	 * false, onResume stops reading the preference.
	 */
	private Boolean is_displayimagetag = true;

	/**
	 * 引导界面 dialog
	 **/
	private Dialog guideHomeDialog = null;

	private View guideHomeViewLayout = null;
	/**
	 * 引导界面 dialog
	 **/
	private Dialog guideMenuDialog = null;
	private View guideMenuViewLayout = null;

	/**
	 * 默认 分类对应的Title
	 **/
	private String[] cate_title_menu = null;
	/**
	 * 启动来源（通知栏、提醒等）
	 **/
	int comingFromNotifition = 0;
	/**
	 * Nothing in this class assigns it, so the check in noNetZhiToLocal depends only on network
	 * status.
	 */
	private Boolean isHaveToLocal = true;
	public static NotificationManager messageNotificatioManager = null;
	
	/**
	 * 去本地按钮上的提示标记
	 **/
	private ImageView main_home_local_imagetag;
	private LinearLayout mainlayout;

	/**
	 * 主界面标题栏按钮listener
	 **/
	View.OnClickListener BtnItemOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Only a hint to the runtime, issued before every click is handled.
			System.gc();
			switch (v.getId()) {

			case R.id.t_localtheme_backbtn:// 主界面左侧的菜单打开
				// Switching from TOUCHMODE_NONE (set in initMainViewAndData) to margin mode means
				// that, after the first open through this button, the menu can also be dragged
				// open from the screen edge; the soft keyboard is closed so it does not stay over
				// the menu.
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				menu.showMenu();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				break;

			case R.id.settingtheme_backbtn:// 返回主菜单
				menu.showMenu();
				break;

			case R.id.settingtheme_facebackbtn:// 意见反馈
				// The listener is registered statically with the feedback service right after the
				// feedback screen is opened, so the submit and reset callbacks below apply to that
				// screen.
				UMFeedbackService.setGoBackButtonVisible();
				UMFeedbackService.openUmengFeedbackSDK(MainActivity.this);
				UMFeedbackService.setFeedBackListener(listener);
				break;

			// The button and its surrounding layout (next case) run identical steps: record the
			// click time, log a click event, log an extra event when offline, then open Local.
			case R.id.t_main_home_local_image:// 去本地界面
				T_StaticMethod.setHomeToLocalBtnImageTime(MainActivity.this);
				MobclickAgent.onEvent(MainActivity.this, "home_tolocal_btn_onclickcount");
				if (!T_StaticMethod.getNetworkConnectionStatus(MainActivity.this)) {
					MobclickAgent.onEvent(MainActivity.this, "home_tolocal_nonet_count326");
				}
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, Local.class);
				startActivity(intent);
				break;
			case R.id.t_main_home_local_image_layout:// 去本地界面
				T_StaticMethod.setHomeToLocalBtnImageTime(MainActivity.this);
				MobclickAgent.onEvent(MainActivity.this, "home_tolocal_btn_onclickcount");
				if (!T_StaticMethod.getNetworkConnectionStatus(MainActivity.this)) {
					MobclickAgent.onEvent(MainActivity.this, "home_tolocal_nonet_count326");
				}
				Intent intent3 = new Intent();
				intent3.setClass(MainActivity.this, Local.class);
				startActivity(intent3);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: initSettingData sets comingFromNotifition from the intent, and both the
		// guide check below and initMainViewAndData read it.
		super.onCreate(savedInstanceState);
		T_StaticMethod.displayAvailMemory(this, LOG_TAG, "onCreate()------");
		T_StaticMethod.themeMainPid = android.os.Process.myPid();
		statisticsThemeActiveUser(MainActivity.this);
		initSettingData();
		// 从通知栏或提醒进入时不展示引导页
		if (comingFromNotifition != T_SpecialMessageService.COMEFROMSERVICE_PUSH && comingFromNotifition != T_SpecialMessageService.COMEFROMSERVICE_OPEN
				&& comingFromNotifition != T_SpecialMessageService.COMEFROMSERVICE_SPECIALTOHOME) {
			// The flag is cleared before Guide starts, so the guide opens only once; for push,
			// remind and special launches initSettingData has already cleared it.
			if (T_JalmeLioConfigHelper.isFirstRunManager(MainActivity.this)) {
				T_JalmeLioConfigHelper.setFirstRunManager(MainActivity.this, false);
				Intent infoIntent = new Intent();
				infoIntent.setClass(MainActivity.this, Guide.class);
				startActivity(infoIntent);
			}
		}
		initMainViewAndData();
		// Any exception from initQqLoginInfo is discarded, so startup still finishes and the
		// activity is registered.
		try {
			T_StaticMethod.initQqLoginInfo(MainActivity.this);
		} catch (Exception e) {
		}

		// The activity is registered under two keys, here and at the end of initMainViewAndData,
		// so lookups by either name find it.
		T_ActivityTaskManager.getInstance().putActivity("MainActivity", this);
		// Passing 0 and 0 turns off the transition animation; onResume and onPause do the same.
		overridePendingTransition(0, 0);

	}

	/**
	 * 初始化主界面和响应数据
	 */
	private void initMainViewAndData() {
		// The content view must be set before any findViewById call below; the home title bar is
		// shown first because the home page is the starting page.
		setContentView(R.layout.t_moxiuframe_content_frame);
		t_titleLayout = (FrameLayout) findViewById(R.id.t_titlelayout);
		t_titleLayout.setVisibility(View.VISIBLE);

		final Button backToMenu = (Button) findViewById(R.id.t_localtheme_backbtn);
		final Button goToLocalTheme = (Button) findViewById(R.id.t_main_home_local_image);

		
		final FrameLayout goToLocalThemeL = (FrameLayout) findViewById(R.id.t_main_home_local_image_layout);
		main_home_local_imagetag = (ImageView) findViewById(R.id.main_home_local_imagetag);
		// When the preference says the badge should not show, it is hidden and is_displayimagetag
		// goes false, so onResume skips its own check.
		Boolean isdiplay = T_StaticMethod.getHomeToLocalImageVesible(MainActivity.this);
		if (!isdiplay) {
			main_home_local_imagetag.setVisibility(View.GONE);
			is_displayimagetag = false;
		}
		
		backToMenu.setOnClickListener(BtnItemOnClick);
		goToLocalTheme.setOnClickListener(BtnItemOnClick);
		goToLocalThemeL.setOnClickListener(BtnItemOnClick);

		menu = getMenu();
		// With TOUCHMODE_NONE, swiping cannot open the menu; only the menu button opens it until
		// that click switches to margin mode.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		menu.setMode(SlidingMenu.LEFT);
		menu.setOnClosedListener(this);

		// getDimension returns pixels as a float and the cast truncates, e.g. 120.75 becomes 120;
		// that many pixels of content stay visible while the menu is open.
		int jieping = (int) getResources().getDimension(R.dimen.t_market_menulist_jiepinkuan);
		menu.setBehindOffset(jieping);

		setMenuByTag();

		// Both names start as the home page, so the first menu choice is compared with home in
		// gotoBackActivity.
		lastFragmentName = "JalmelioMainHomeFragment";
		fragmentName = "JalmelioMainHomeFragment";

		cate_title_menu = getResources().getStringArray(R.array.t_market_themetab_category_title_menu);
		
		// 从推送通知或提醒进入时加载本地主题
		if (comingFromNotifition == T_SpecialMessageService.COMEFROMSERVICE_PUSH || comingFromNotifition == T_SpecialMessageService.COMEFROMSERVICE_OPEN) {
			T_Elog.i("json", "main===00000===ni dayeeeee====" + mainlocalthemeitemList.size());
			// Besides loading local themes, a non-null loader is what onDestroy checks before
			// clearing the shared file path list.
			localThemeLoader = new T_LoadLocalTheme(this, true);
		}
		T_ActivityTaskManager.getInstance().putActivity("activitymarket_main", this);
	}

	private void setMenuByTag() {
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new T_SampleListFragment()).commit();
	}

	@Override
	public void onBackPressed() {
		T_Elog.i("xx", "nnnnnn============onBackPressed");
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction();
		// The home fragment's frame decides the branch: if it is visible, the user is on the top
		// page and back exits; if not, a secondary page is open and back returns home.
		Fragment fragment1 = fm.findFragmentById(R.id.content_frame_orgin);

		try {
			if (menu != null && menu.isMenuShowing()) {
				T_Elog.d("diushi", "11process pid ======================= ");
				// The first back press while the menu is open only closes it.
				menu.showContent(); // 退出菜单，显示内容
			} else {
				if (fragment1.isVisible()) {
					T_Elog.d("diushi", "process pid ======================= ");
					try {
						// exitSystem is called for a back press on the home page; an exception
						// from it is printed, and the outer catch discards any other exception, so
						// that press then does nothing.
						T_StaticMethod.exitSystem(MainActivity.this);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (menu != null) {
						menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					}

					// Resetting the name to home keeps gotoBackActivity's comparison correct when
					// the user picks a page next.
					fragmentName = "JalmelioMainHomeFragment";
					changeTitleLayoutByString("JalmelioMainHomeFragment", "");
					removeByTagFromFragment("JalmelioThreeListFragment");
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * 返回主页时移除 content_frame 中的 fragment，并重新显示 content_frame_orgin
	 */
	private void removeByTagFromFragment(String nameTag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		Fragment fragment1 = fm.findFragmentById(R.id.content_frame_orgin);
		// Runs only when a secondary fragment exists and home is hidden; detach removes the
		// secondary page's view while keeping it in the manager, and show brings the home fragment
		// back, all in one commit.
		if (fragment != null && fragment1.isHidden()) {
			ft.detach(fragment).show(fragment1).commit();
			T_Elog.i("xx", "m============mmmmm");
		} else {
			T_Elog.i("xx", "mmmmmm");
		}
	}

	/**
	 * 在加入新fragment后需隐藏content_frame_orgin
	 */
	private void hideMainFragmentWhenNew(FragmentTransaction fragTran) {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame_orgin);
		// Adds the hide to the caller's transaction instead of committing it, so the replace and
		// the hide are applied together by the caller's single commit.
		fragTran.hide(fragment);
	}

	/**
	 * Switches between two title bars: t_titleLayout for home and FrameLayout01 for every other
	 * page. menubtn chooses the title text, and TagOrId matters only for the DiyDip page, where
	 * "diydasai" picks one title and any other value the other. A name not matched below still
	 * shows the second bar with the feedback button hidden and the title text left as it was.
	 */
	private void changeTitleLayoutByString(String menubtn, String TagOrId) {
		Button feedBack = null;
		if (menubtn.equals("JalmelioMainHomeFragment")) {
			t_titleLayout.setVisibility(View.VISIBLE);
			Boolean isdiplay = T_StaticMethod.getHomeToLocalImageVesible(MainActivity.this);
			if (!isdiplay) {
				main_home_local_imagetag.setVisibility(View.GONE);
			}
			// menuabout is looked up only when a secondary page is first shown, so it is still
			// null if home has been the only page so far.
			if (menuabout != null) {
				menuabout.setVisibility(View.GONE);
			}
		}else if (menubtn.equals("JalmelioMainMenuAbout")) {
			
			t_titleLayout.setVisibility(View.GONE);
  			menuabout = (FrameLayout)findViewById(R.id.FrameLayout01);
  			
			TextView titleText = (TextView) findViewById(R.id.themetab_activity_title);

			t_titleLayout.setVisibility(View.GONE);
			menuabout.setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.t_market_jalmelio_menuleft_aboutmoxiu));
			
			final Button backToMenu = (Button) findViewById(R.id.settingtheme_backbtn);
			backToMenu.setOnClickListener(BtnItemOnClick);
			
			feedBack = (Button) findViewById(R.id.settingtheme_facebackbtn);
			feedBack.setVisibility(View.VISIBLE);
			feedBack.setOnClickListener(BtnItemOnClick);
			// Reply notifications are enabled, shown as an alert dialog, each time the About page
			// opens.
			UMFeedbackService.enableNewReplyNotification(this,NotificationType.AlertDialog);

		}
		else {
			t_titleLayout.setVisibility(View.GONE);
  			menuabout = (FrameLayout)findViewById(R.id.FrameLayout01);
			TextView titleText = (TextView) findViewById(R.id.themetab_activity_title);

			t_titleLayout.setVisibility(View.GONE);
			menuabout.setVisibility(View.VISIBLE);

			final Button backToMenu = (Button) findViewById(R.id.settingtheme_backbtn);
			backToMenu.setOnClickListener(BtnItemOnClick);
			feedBack = (Button) findViewById(R.id.settingtheme_facebackbtn);
			if (menubtn.equals("JalmelioMainMenuListTheme")) {
				titleText.setText(getString(R.string.t_market_jalmelio_main_home_newest));
			} else if (menubtn.equals("JalmelioMainMenuSetting")) {
				titleText.setText(getString(R.string.t_market_jalmelio_menuleft_settingmanager));
			} else if (menubtn.equals("JalmelioMainMenuHelp")) {
				titleText.setText(getString(R.string.t_market_jalmelio_menuleft_userhelp));
			} else if (menubtn.equals("JalmelioMainMenuReferApp")) {
				titleText.setText(getString(R.string.t_market_jalmelio_menuleft_apprecomment_title));
			} else if (menubtn.equals("JalmelioMainMenuDiyDip")) {
				if(TagOrId.equals("diydasai")){
					titleText.setText(getString(R.string.t_market_jalmelio_xiu_theme));
				}else{
					titleText.setText(getString(R.string.t_market_jalmelio_make_yindao));
				}
			} else if (menubtn.equals("JalmelioMainMenuPerfectAlbum")) {
				titleText.setText(getString(R.string.t_market_jalmelio_theme_album_second_first));
			} else if (menubtn.equals("JalmelioMainMenuAlbumCate")) {
				titleText.setText(getString(R.string.t_market_jalmelio_theme_album_second_second));
			}

			// Both secondary-page branches use the same bar, so the feedback button shown for
			// About must be hidden again for every other page.
			feedBack.setVisibility(View.GONE);
		}

	}

	/**
	 * 当fragment跳转时候的回调方法；
	 * 设置fragment切换的当前fragment名和上一个fragment名，后移的时候使用
	 */
	@Override
	public void gotoBackActivity(String fName, String fragmentTagOrId) {
		// 菜单打开时先收起菜单，显示内容界面
		if (menu.isMenuShowing()) {
			// The menu is closed first so the chosen page is visible at once.
			menu.showContent();
		}
		// The names shift by one: the old current page becomes the previous one.
		lastFragmentName = fragmentName;
		fragmentName = fName;
		T_Elog.i("xx", "11main=lastFragmentName=============" + lastFragmentName);
		T_Elog.i("xx", "11main=fragmentName=============" + fragmentName);
		// True when the same page is chosen twice in a row, except DiyDip, whose two modes share
		// one name and so always rebuild. Choosing home while on home only moves the home pager to
		// change_channel_tag; choosing e.g. Setting twice also lands here, which moves the hidden
		// home pager and leaves the Setting page in place.
		if (lastFragmentName.equals(fragmentName) && !lastFragmentName.equals("JalmelioMainMenuDiyDip")) {
			T_Elog.i("xx", "11main=SampleListFragment==onCreate");
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction();
			T_JalmelioMainHomeFragment mJalmelioMainHomeFragment = (T_JalmelioMainHomeFragment) fm
					.findFragmentById(R.id.content_frame_orgin);
			mJalmelioMainHomeFragment.mPager.setCurrentItem(change_channel_tag);
		} else {
			T_Elog.i("xx", "22main=SampleListFragment==onCreate");
			// Each branch below replaces content_frame with a new fragment tagged with its page
			// name and hides the home frame in this same transaction.
			FragmentTransaction fragTran = getSupportFragmentManager().beginTransaction();

			if (fragmentName.equals("JalmelioMainMenuListTheme")) {
				changeTitleLayoutByString("JalmelioMainMenuListTheme", "");
				fragTran.replace(R.id.content_frame, new T_JalmelioMainMenuListTheme(), "JalmelioMainMenuListTheme");
				hideMainFragmentWhenNew(fragTran);
			} else if (fragmentName.equals("JalmelioMainMenuSetting")) {
				changeTitleLayoutByString("JalmelioMainMenuSetting", "");
				fragTran.replace(R.id.content_frame, new T_JalmelioMainMenuSetting(), "JalmelioMainMenuSetting");
				hideMainFragmentWhenNew(fragTran);
			} else if (fragmentName.equals("JalmelioMainMenuHelp")) {
				changeTitleLayoutByString("JalmelioMainMenuHelp", "");
				fragTran.replace(R.id.content_frame, new T_JalmelioMainMenuHelp(), "JalmelioMainMenuHelp");
				hideMainFragmentWhenNew(fragTran);
			} else if (fragmentName.equals("JalmelioMainMenuAbout")) {
				changeTitleLayoutByString("JalmelioMainMenuAbout", "");
				fragTran.replace(R.id.content_frame, new T_JalmelioMainMenuAbout(), "JalmelioMainMenuAbout");
				hideMainFragmentWhenNew(fragTran);
			} else if (fragmentName.equals("JalmelioMainMenuReferApp")) {
				changeTitleLayoutByString("JalmelioMainMenuReferApp", "");
				fragTran.replace(R.id.content_frame, new T_JalmelioMainMenuReferApp(), "JalmelioMainMenuReferApp");
				hideMainFragmentWhenNew(fragTran);
			} else if (fragmentName.equals("JalmelioMainMenuAlbumCate")) {
				changeTitleLayoutByString("JalmelioMainMenuAlbumCate", "");
				fragTran.replace(R.id.content_frame, new T_JalmelioMainMenuAlbumCate(), "JalmelioMainMenuAlbumCate");
				hideMainFragmentWhenNew(fragTran);
			} else if (fragmentName.equals("JalmelioMainMenuDiyDip")) {
				changeTitleLayoutByString("JalmelioMainMenuDiyDip", fragmentTagOrId);
				T_JalmelioMainMenuDiyDip webFragment = new T_JalmelioMainMenuDiyDip();
				Bundle bundle = new Bundle();
				// "diydasai" is passed to the fragment unchanged; any other tag or id becomes
				// "diydip", so the fragment gets only one of these two values.
				if(fragmentTagOrId.equals("diydasai")){
					bundle.putString("webviewtag", "diydasai");
				}else{
					bundle.putString("webviewtag", "diydip");
				}
				
				webFragment.setArguments(bundle);
				fragTran.replace(R.id.content_frame, webFragment, "JalmelioMainMenuDiyDip");
				hideMainFragmentWhenNew(fragTran);
			} else if (fragmentName.equals("JalmelioMainHomeFragment")) {
				T_Elog.i("xx", "goto here=========");
				// Choosing home from a secondary page: the title and pager are set, then
				// onBackPressed detaches the secondary fragment and shows home. The return skips
				// the commit, so the unused fragTran is discarded.
				changeTitleLayoutByString("JalmelioMainHomeFragment", "");
				FragmentManager fm = getSupportFragmentManager();
				fm.beginTransaction();
				T_JalmelioMainHomeFragment mJalmelioMainHomeFragment = (T_JalmelioMainHomeFragment) fm
						.findFragmentById(R.id.content_frame_orgin);
				mJalmelioMainHomeFragment.mPager.setCurrentItem(change_channel_tag);
				onBackPressed();
				return;
			}
			if (lastFragmentName.equals("JalmelioMainHomeFragment")) {
				T_Elog.i("xx", "111111111==========fragTran.addToBackStack=============" + lastFragmentName);

			}
			T_Elog.i("xx", "22222222222222==========fragmentName=========" + fragmentName);

			// A single commit applies the replace and the hide together, so the home and secondary
			// frames never show at the same time.
			fragTran.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		T_Elog.i("xx", "main==========onResume=========");
		MobclickAgent.onResume(this);
		overridePendingTransition(0, 0);
		// The preference is checked again on every resume while the badge may still show, so a
		// change made while another screen was in front takes effect on return.
		if (is_displayimagetag) {
			Boolean isdiplay = T_StaticMethod.getHomeToLocalImageVesible(MainActivity.this);
			if (!isdiplay && main_home_local_imagetag != null) {
				main_home_local_imagetag.setVisibility(View.GONE);
				is_displayimagetag = false;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		overridePendingTransition(0, 0);
	}

	/**
	 * 初始化数据
	 **/
	private void initSettingData() {
		try {
			Intent comintent = this.getIntent();
			if (comintent != null) {
				// getExtras() returns null when the intent has no extras; the exception that
				// follows is caught and comingFromNotifition stays 0, so the launch counts as a
				// normal one, and a missing key also gives 0.
				comingFromNotifition = comintent.getExtras().getInt("isComeingNotificition");

				switch (comingFromNotifition) {
				// Each of the three launch sources logs its own event and clears the first-run
				// flag, which stops the guide from opening for these launches.
				case T_SpecialMessageService.COMEFROMSERVICE_PUSH:// 新通知栏打开
					T_Elog.i("xx", "=====COMEFROMSERVICE_PUSH=====");
					MobclickAgent.onEvent(this, "new_pushnotification_open_count");
					T_JalmeLioConfigHelper.setFirstRunManager(MainActivity.this, false);
					break;

				case T_SpecialMessageService.COMEFROMSERVICE_OPEN:// 提醒打开
					MobclickAgent.onEvent(this, "openapp_count_by_remind");
					T_JalmeLioConfigHelper.setFirstRunManager(MainActivity.this, false);
					break;
				case T_SpecialMessageService.COMEFROMSERVICE_SPECIALTOHOME:
					MobclickAgent.onEvent(this, "pushnotification_open_specialtohome_326");
					T_JalmeLioConfigHelper.setFirstRunManager(MainActivity.this, false);
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
		}

		T_Elog.d("onresume", "------ onCreate------ ======= ");
		// This part runs on every launch, whether or not the intent could be read.
		T_StaticMethod.saveStartAppTime(this);
		T_StaticMethod.initSetting(getApplicationContext());
		T_StaticMethod.setDisplay(this);

		MobclickAgent.updateOnlineConfig(this); // 友盟配置
		MobclickAgent.onError(this); // 友盟错误日志
		MobclickAgent.onEvent(this, "jalmelio_manager_enter_count"); // 活跃用户

		// Stored in a static field so other classes can read the device information after startup.
		mobiledata = T_StaticMethod.getMobileInformation(this);

	}

	/**
	 * 意见反馈提交与重置的监听
	 */
	FeedBackListener listener = new FeedBackListener() {

		@Override
		public void onSubmitFB(Activity activity) {
			// Reads the email field from the feedback screen's own layout and sends it as the
			// "email" remark before the feedback is submitted.
			EditText emailText = (EditText) activity.findViewById(R.id.feedback_email);
			// 将用户填写的邮箱作为备注信息提交
			Map<String, String> remarkMap = new HashMap<String, String>();
			remarkMap.put("email", emailText.getText().toString());
			UMFeedbackService.setRemarkMap(remarkMap);
		}

		@Override
		public void onResetFB(Activity activity, Map contactMap, Map remarkMap) {
			// Writes a previously stored "email" remark back into the field when the feedback form
			// is reset; a null remark map leaves the field unchanged.
			EditText emailText = (EditText) activity.findViewById(R.id.feedback_email);
			if (remarkMap != null) {
				emailText.setText(remarkMap.get("email").toString());
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Set only for push and remind launches; onDestroy treats a non-null value as the sign that
	 * the file path list was filled.
	 */
	T_LoadLocalTheme localThemeLoader;
	private T_LoadLocalTheme loadlocaltheme;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		T_Elog.i("xx", "mmmmmm===========onDestroy====");
		try {
			if (localThemeLoader != null) {
				// filespath is static on T_LoadLocalTheme, so clearing it affects every user of
				// that list; any exception here is discarded.
				if (T_LoadLocalTheme.filespath != null) {
					T_LoadLocalTheme.filespath.clear();
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onClosed() {

	}

	/**
	 * Logs an active-user event at most once per calendar day. The current date string is compared
	 * with the one saved under "themedate": if yesterday was saved, the event is logged, today is
	 * saved, and a further event is logged when the device id is null; a second launch on the same
	 * day finds the dates equal and does nothing.
	 */
	public void statisticsThemeActiveUser(Context context) {
		String currentDate = T_StaticMethod.getCurrenTimeDate();
		String saveDate = T_JalmeLioConfigHelper.getThemeHuoYue(context, "themedate");
		if (!currentDate.equals(saveDate)) {
			T_Elog.i("dawei", "22currentDate===============" + currentDate + "======saveDate===" + saveDate);
			MobclickAgent.onEvent(context, "theme_managerhuoye_325");
			T_JalmeLioConfigHelper.setThemeHuoYue(context, "themedate", currentDate);
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// 获取手机唯一标识
			String imei = tm.getDeviceId();
			if (imei == null) {
				MobclickAgent.onEvent(context, "theme_managerhuoyenoimei_325");
			}
		}

	}

	/**
	 * Opens the Local screen only when there is no network connection; with a connection it does
	 * nothing.
	 */
	private void noNetZhiToLocal() {
		Boolean isHave = T_StaticMethod.getNetworkConnectionStatus(this);
		if (!isHave && isHaveToLocal) {
			Intent Intent1 = new Intent();
			Intent1.setClass(MainActivity.this, Local.class);
			startActivity(Intent1);
		}
	}

}
