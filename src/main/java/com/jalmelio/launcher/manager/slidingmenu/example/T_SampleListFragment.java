/*
 * Builds the sliding menu's left panel: it inflates the menu rows, wires them to one shared click
 * listener, and fills the version text and user profile fields from package info and shared
 * preferences. Theme-channel rows and the activity row pass a tag pair to the host through
 * MyCallContentBack. The login, local box, default theme, feedback and update rows start their own
 * activity, dialog or service and return early instead. The default-theme apply runs on a worker
 * thread and is given GetHandler, whose message codes 1 to 5 share one switch. The getLocalTheme
 * runnable, when run, scans theme files on external storage, fills the static filespath and
 * MainActivity.mainlocalthemeitemList, and broadcasts when any themes were found.
 */
package com.jalmelio.launcher.manager.slidingmenu.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.home.update.CheckUpdate;
import com.jalmelio.launcher.manager.activity.Center;
import com.jalmelio.launcher.manager.activity.Local;
import com.jalmelio.launcher.manager.activity.Login;
import com.jalmelio.launcher.manager.activity.MainActivity;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.util.T_ActivityMarket_Theme_Util;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_ImportApkMathod;
import com.jalmelio.launcher.manager.util.T_LoadLocalTheme;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.util.FeedBackListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class T_SampleListFragment extends Fragment {
	T_JalmelioBaseActivity mActivity;
	private View view;
	private LinearLayout loading_layout = null;
	private ImageView user_message_icon;
	/**
	 * Implemented by the host activity. onClick calls it with a fragment tag such as
	 * "JalmelioMainHomeFragment" and a second tag that is either empty or "diydasai".
	 */
	public interface MyCallContentBack {
		public void gotoBackActivity(String activitytag, String fragmenttag);
	}
	/**
	 * Static, so it is shared by every instance of this fragment and outlives any one of them.
	 * getLocalTheme only appends to it.
	 */
	public static List<String> filespath = new ArrayList<String>();
	/**
	 * Message codes 3, 4 and 5 here, together with GetHandler's 1 and 2, must stay distinct
	 * because they are all dispatched in one switch on msg.what.
	 */
	public static final int commmen_loadtheme_success=4;
	public static final int listmenu_xianshi_success=5;
	private static final int GET_UPDATE_INFORMATION_SUCCESS = 3;
	private MyCallContentBack callback;
	/**
	 * Built when the fragment object is constructed. The no-argument Handler constructor binds it
	 * to the looper of the thread that does the constructing.
	 */
	private final GetHandler mGetHandler = new GetHandler();
	private String imei = null;
	private int versionCode;
/**
 * Holds a single "listshijian" entry for the analytics event. Each click overwrites that entry
 * before onEvent is called, so the map never grows.
 */
private Map<String, String> themetypeTAG;
	private final static int JALMELIO_DELAY_TIME = 100;
	@Override
	public void onAttach(Activity activity) {
		Log.i("xx", "=SampleListFragment==onAttach");
		callback = (MyCallContentBack) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("xx", "menu=SampleListFragment==onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		Log.i("xx", "menu==SampleListFragment=onDestroy");
		super.onDestroy();
		onDetach();
	}

	@Override
	public void onDetach() {
		Log.i("xx", "menu==SampleListFragment=onDetach");
		super.onDetach();
	}

	@Override
	public void onPause() {
		Log.i("xx", "menu==SampleListFragment=onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.i("xx", "menu==SampleListFragment==onResume");
		super.onResume();
		initSomeView();
	}

	@Override
	public void onStart() {
		Log.i("xx", "menu==SampleListFragment==onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.i("xx", "menu==SampleListFragment==onStop");
		onDestroy();
		super.onStop();
	}

	/**
	 * Assigned in onActivityCreated. initSomeView reads it in onResume, which the fragment
	 * lifecycle runs later, so it is non-null by then.
	 */
	SharedPreferences settings = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a T_JalmelioBaseActivity. The feature-creation click later calls its
		// getMenu to change the sliding menu's touch mode.
		mActivity = (T_JalmelioBaseActivity) getActivity();
		// The layout is inflated with a null parent, so no container layout params are applied to
		// the root.
		view = inflater.inflate(R.layout.t_menuleft_mainlayout_plan_b, null);
		menuleft_tocategory = (RelativeLayout) view
				.findViewById(R.id.menuleft_maintheme_cate);
		menuleft_todigest = (RelativeLayout) view
				.findViewById(R.id.menuleft_maintheme_digest);
		menuleft_tohot = (RelativeLayout) view
				.findViewById(R.id.menuleft_maintheme_hot);
		menuleft_tospecialbanner=(RelativeLayout)view.findViewById(R.id.menuleft_mainlayout_six);
		menuleft_tolocalmanage = (RelativeLayout) view
				.findViewById(R.id.menuleft_mainlocal_manager);
		menuleft_tosetdefault = (RelativeLayout) view
				.findViewById(R.id.menuleft_mainlocal_default);

		menuleft_tofeedback = (RelativeLayout) view
				.findViewById(R.id.menuleft_mainsetting_feedback);

		menuleft_toupdate = (RelativeLayout) view
				.findViewById(R.id.menuleft_mainsetting_update);
		loading_layout = (LinearLayout) view
				.findViewById(R.id.loading_layout_default);
		appvisition = (TextView) view
				.findViewById(R.id.main_text_vesitionorupbtn);
		listbanneritem=(TextView)view.findViewById(R.id.RelativeLayout06_Banneritem);
		listbanneritemname=(TextView)view.findViewById(R.id.RelativeLayout06_Banneritemname);
		// Runs after appvisition has been looked up, because it writes the version name into that
		// TextView.
		initTextViewAndLoad();
		// 友盟自动弹出提示
		UMFeedbackService.enableNewReplyNotification(mActivity,
				NotificationType.AlertDialog);
		menuleft_tocategory.setOnClickListener(eachViewOnClick);
		menuleft_todigest.setOnClickListener(eachViewOnClick);
		menuleft_tohot.setOnClickListener(eachViewOnClick);
		menuleft_tolocalmanage.setOnClickListener(eachViewOnClick);
		menuleft_tosetdefault.setOnClickListener(eachViewOnClick);
		menuleft_toupdate.setOnClickListener(eachViewOnClick);
		menuleft_tofeedback.setOnClickListener(eachViewOnClick);
		view.findViewById(R.id.menuleft_mainlogin).setOnClickListener(eachViewOnClick);
		view.findViewById(R.id.menuleft_mainmore_make_xiu).setOnClickListener(eachViewOnClick);
		// Created here rather than at declaration. Clicks can only arrive once this view exists,
		// so the map is always ready before onClick reads it.
		themetypeTAG=new HashMap<String, String>();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The same preference file name is read again inside onClick's login case.
		settings = mActivity.getSharedPreferences(
				"jalmelio.launcher.manager.preferences", Context.MODE_PRIVATE);
	}
private TextView listbanneritem;
private TextView listbanneritemname;
private Map<String,Object> mapbanner;
	// 用户信息
	private String userName = "";
	private final String userHeadUrl = "";
	private String userSign = "";
	private String userIslogin = "";
	private String userIsloginTemp = "添加签名……";
	private ImageView search_iv;
	private LinearLayout userImageLayout;
	private RelativeLayout menuleft_tonew;
	private RelativeLayout menuleft_tohot;
	private RelativeLayout menuleft_tomoxing;
private TextView appvisition;
	private RelativeLayout menuleft_tomaketheme;
	private RelativeLayout menuleft_toxiutheme;
	private RelativeLayout menuleft_todigest;
	private RelativeLayout menuleft_tospecial;
	private RelativeLayout menuleft_tospecialbanner;
	private RelativeLayout menuleft_tocategory;
	private RelativeLayout menuleft_tolocalmanage;
	private RelativeLayout menuleft_tosetdefault;
	private RelativeLayout menuleft_toapprecomment;
	private RelativeLayout menuleft_tofeedback;
	private RelativeLayout menuleft_toupdate;
  
	private RelativeLayout menuleft_erweima;
	private RelativeLayout menuleft_search;
	private RelativeLayout menuleft_tohelp;
	/**
	 * Every row shares this listener. Cases that end in return handle the click themselves. Cases
	 * that break reach callback.gotoBackActivity with the tag and tag1 values they set. An id not
	 * matched by any case calls the callback with tag null and tag1 "".
	 */
	View.OnClickListener eachViewOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag = null;
			String tag1="";
			Intent mIntent = new Intent();
			switch (v.getId()) {
			// 用户头像点击
			case R.id.menuleft_mainlogin:
				// The login flow is gated on network status. Without a connection, only a toast is
				// shown.
				boolean isHave=T_StaticMethod.getNetworkConnectionStatus(mActivity);
			    if(isHave){
			    	SharedPreferences preferences = mActivity.getSharedPreferences(
							"jalmelio.launcher.manager.preferences", Context.MODE_PRIVATE);
					// Reads the preference directly instead of the cached userIslogin field. "1"
					// opens the user center, and any other value, including the default "0", opens
					// the login screen.
					String userIslogin = preferences.getString("jalmelio_user_islogin", "0");
					if ("1".equals(userIslogin)) {
						Intent intent = new Intent(mActivity,Center.class);
						Bundle bundle = new Bundle();
						bundle.putString("from", "menu");
						intent.putExtras(bundle);
						mActivity.startActivity(intent);
					} else {
						Intent intent = new Intent(mActivity, Login.class);
						Bundle bundle = new Bundle();
						bundle.putInt("from", Login.LOGIN_FROM_CENTER);
						intent.putExtras(bundle);
						mActivity.startActivity(intent);
					}
			    }else{
			    	Toast.makeText(mActivity, mActivity.getString(R.string.t_market_net_set), 2000).show();
			    }
				
				return;
				// 分类
			case R.id.menuleft_maintheme_cate:
			themetypeTAG.put("listshijian", "fenlei");
					MobclickAgent.onEvent(mActivity, "menulist_eachitem_onclick327", themetypeTAG);
				// With network, the category, digest and hot rows differ only in
				// MainActivity.change_channel_tag (1, 2 or 3). All three send the tag
				// "JalmelioMainHomeFragment" to the host.
				boolean isHave1=T_StaticMethod.getNetworkConnectionStatus(mActivity);
			    if(isHave1){
			    	tag = "JalmelioMainHomeFragment";
					MainActivity.change_channel_tag = 1;
					tag1="";
			    }else{
			    	Toast.makeText(mActivity, mActivity.getString(R.string.t_market_net_set), 2000).show();
			    	return;
			    }
				break;
				
				// 精品
			case R.id.menuleft_maintheme_digest:
			themetypeTAG.put("listshijian", "jingping");
				MobclickAgent.onEvent(mActivity, "menulist_eachitem_onclick327", themetypeTAG);
			boolean isHave2=T_StaticMethod.getNetworkConnectionStatus(mActivity);
		    if(isHave2){
		    	tag = "JalmelioMainHomeFragment";
				MainActivity.change_channel_tag = 2;
				tag1="";
		    }else{
		    	Toast.makeText(mActivity, mActivity.getString(R.string.t_market_net_set), 2000).show();
		    	return;
		    }
				break;
				
				// 热门
			case R.id.menuleft_maintheme_hot:
			themetypeTAG.put("listshijian", "remen");
			MobclickAgent.onEvent(mActivity, "menulist_eachitem_onclick327", themetypeTAG);
			boolean isHave3=T_StaticMethod.getNetworkConnectionStatus(mActivity);
		    if(isHave3){
		    	tag = "JalmelioMainHomeFragment";
				MainActivity.change_channel_tag = 3;
				tag1="";
		    }else{
		    	Toast.makeText(mActivity, mActivity.getString(R.string.t_market_net_set), 2000).show();
		    	return;
		    }
				break;
				// 魔秀活动
			case R.id.menuleft_mainmore_make_xiu:
			themetypeTAG.put("listshijian", "huodongevent331");
			MobclickAgent.onEvent(mActivity, "menulist_eachitem_onclick327", themetypeTAG);
				MobclickAgent.onEvent(mActivity, "theme_listmenu_event_count331");
				boolean isHave4=T_StaticMethod.getNetworkConnectionStatus(mActivity);
			    if(isHave4){
			    	// Switches the sliding menu to full-screen touch mode before the host shows
			    	// the "JalmelioMainMenuDiyDip" fragment.
			    	mActivity.getMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
					tag = "JalmelioMainMenuDiyDip";
					tag1="diydasai";
			    }else{
			    	Toast.makeText(mActivity, mActivity.getString(R.string.t_market_net_set), 2000).show();
			    	return;
			    }
				
				break;
				// 本地箱
			case R.id.menuleft_mainlocal_manager:
			themetypeTAG.put("listshijian", "bendi");
				MobclickAgent.onEvent(mActivity, "menulist_eachitem_onclick327", themetypeTAG);
				
				// The local theme box needs mounted external storage. Otherwise a load-failure
				// toast is shown and nothing opens.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(
							mActivity,
							mActivity
									.getString(R.string.t_market_localtheme_loadfail),
							2000).show();
					return;
				} else {
					T_StaticMethod.setHomeToLocalBtnImageTime(mActivity);
	                MobclickAgent.onEvent(mActivity, "home_tolocal_btn_onclickcount");
					mIntent.setClass(mActivity, Local.class);
					mActivity.startActivity(mIntent);
					return;
				}

				// 设为默认值
			case R.id.menuleft_mainlocal_default:
			themetypeTAG.put("listshijian", "moren");
				MobclickAgent.onEvent(mActivity, "menulist_eachitem_onclick327", themetypeTAG);
				applyDefaultTheme();
				return;
			case R.id.menuleft_mainsetting_feedback:
				// The feedback listener is registered after the SDK screen is opened. Its
				// callbacks fill and save the email field on that screen.
				UMFeedbackService.setGoBackButtonVisible();
				UMFeedbackService.openUmengFeedbackSDK(mActivity);		
				UMFeedbackService.setFeedBackListener(listener);
				
				return;
			case R.id.menuleft_mainsetting_update:
			themetypeTAG.put("listshijian", "shengji");
				MobclickAgent.onEvent(mActivity, "menulist_eachitem_onclick327", themetypeTAG);
				// The update check runs inside CheckUpdate, so this case returns without calling
				// the host callback.
				CheckUpdate mCheckUpdate = new CheckUpdate(mActivity, 0);
				mCheckUpdate.autoCheckUpdateSoft(0);
				return;
			}
			callback.gotoBackActivity(tag,tag1);
		}
	};

	/**
	 * Refreshes the cached profile fields from preferences on every resume. An avatar is only
	 * loaded when the user is logged in ("1") and the network is up. A cached file on external
	 * storage is preferred, and the download helper is used only when that file is absent.
	 */
	private void initSomeView() {
		int userID = settings.getInt("jalmelio_user_id", 0);
		userName = settings.getString("jalmelio_user_name",
				getString(R.string.t_market_jalmelio_commend));
		userSign = settings.getString("jalmelio_user_sign", "");
		userIslogin = settings.getString("jalmelio_user_islogin", "0");
		String userHeaerUrl = settings.getString("jalmelio_user_head_url", "0");
		boolean isHave=T_StaticMethod.getNetworkConnectionStatus(mActivity);
		// When logged in with network, an empty name or signature is replaced by prompt strings.
		// Otherwise, only an empty name triggers defaults, and then both the name and the
		// not-logged-in signature are set together.
		if ("1".equals(userIslogin)&&isHave) {
			String dirPath = Environment.getExternalStorageDirectory()
					+ "/jalmelio/picture";
			// The avatar file name is built from the user id. With id 42 it is "<external
			// storage>/jalmelio/picture/moxiuheader42.jpg".
			String picName = "/moxiuheader" + userID + ".jpg";
			File file = new File(dirPath);
			File imageFile = new File(file, picName);
			T_Elog.d("jalmelio", "userIslogin == 1");
			if (imageFile.exists()) {
				Bitmap photo = T_StaticMethod.getSDCardImg(dirPath+picName);
				if (photo != null) {
					new BitmapDrawable(toRoundBitmap(photo));
				}
			} else {
				if (userHeaerUrl != null) {
					Bitmap photo = T_StaticMethod.getUserHeadPic(mActivity,
							userHeaerUrl, userID);
					if (photo != null) {
						new BitmapDrawable(toRoundBitmap(photo));
					}
				}
			}
			if (userName == null || userName == "" || userName.length() == 0) {
				userName = getString(R.string.t_market_jalmelio_to_center_edit_name);
			}
			if (userSign == null || userSign == "" || userSign.length() == 0) {
				userSign = getString(R.string.t_market_msg_signature);
			}
		} else {
			if (userName == null || userName == "" || userName.length() == 0) {
				userName = getString(R.string.t_market_jalmelio_commend);
				userSign = getString(R.string.t_market_jalmelio_not_login);
			}
			T_Elog.d("jalmelio", "userIslogin == 0");
		}
	}

	/**
	 * Crops the bitmap to a square and masks it to a circle. A portrait or square image keeps its
	 * top width-by-width square. A landscape image is cropped around its center: for 200x100, clip
	 * is 50, src is (50,0,150,100), dst is (0,0,100,100) and roundPx is 50.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		if (width <= height) {
			// The integer division happens before the float conversion, so an odd side such as 101
			// gives a radius of 50.
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			// With an odd width difference, such as 201x100, clip becomes 50 and the source spans
			// 101 pixels, which drawBitmap scales into the 100-pixel destination.
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}
		Bitmap output = null;
		try {
			output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
		}
		Canvas canvas = new Canvas(output);
		// Only this color's full alpha matters: under SRC_IN the bitmap is kept only where the
		// rounded rect was painted, so the blue never shows.
		final int color = 0xff0000ff;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);
		paint.setAntiAlias(true);
		// Clears the canvas to fully transparent, so the area outside the circle stays transparent
		// after the SRC_IN draw.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * Fills the version label from the package's own info and records versionCode. If the package
	 * lookup fails, the label is set to an empty string.
	 */
	private void initTextViewAndLoad() {
		String versionName="";
		PackageManager manager = mActivity.getPackageManager();
		try {	
			PackageInfo info = manager.getPackageInfo(
					mActivity.getPackageName(), 0);
			
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		TelephonyManager tm = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		if (imei == null) {
			// The fallback id is base plus a random fraction of base, which falls in [10^14,
			// 2*10^14). For example, nextDouble 0.5 gives 150000000000000, which is always 15
			// digits.
			long base = (long) Math.pow(10, 14);
			Random random = new Random();
			imei = (base + (long) (random.nextDouble() * base)) + "";
		}
		appvisition.setText(versionName);
		
		boolean isHave=T_StaticMethod.getNetworkConnectionStatus(mActivity);
		if(isHave){
			checkAppUpgrade();
		}

	}
	 public void checkAppUpgrade(){
	    	
	    }


	/**
	 * Asks for confirmation first. Only the positive button shows the loading layout and starts
	 * the worker thread. Cancel just dismisses the dialog.
	 */
	protected void applyDefaultTheme() {
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.t_market_menu_default)
				.setMessage(R.string.t_market_menu_default_message)
				.setPositiveButton(R.string.t_market_menu_dialog_OK,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// loading_layout is null until onCreateView has run, so the check
								// keeps the dialog usable even without the view.
								if (loading_layout != null) {
									T_Elog.d("Apply",
											"-----------pbLayout != null-----------");
									loading_layout.setVisibility(View.VISIBLE);
								}
								new Thread() {
									@Override
									public void run() {
										// Builds the item for package name "none". If that package
										// is not installed, NameNotFoundException is swallowed and
										// the item goes to applyThemeNew without an absolute path,
										// keeping only its name and package.
										T_LocalThemeItem defaultitem = new T_LocalThemeItem();
										PackageManager packageManager = mActivity.getPackageManager();
										PackageInfo defaultPI;
										String defaultpackagename="none";
										try {
											defaultPI = packageManager.getPackageInfo(defaultpackagename,
													0);
											String defaultPath = defaultPI.applicationInfo.sourceDir;
											defaultitem.setThemeAbultePath(defaultPath);
										} catch (PackageManager.NameNotFoundException e) {
										}
										defaultitem.setThemeName(mActivity.getString(R.string.t_market_jalmelio_manager_app_name));
										defaultitem.setThemePackageName(defaultpackagename);
										if (defaultitem != null) {
											// mGetHandler is handed over here. Its
											// MESSAGE_STOP_GET case hides the loading layout and
											// the activity's indeterminate progress indicator.
											T_StaticMethod.applyThemeNew(mActivity,
											        defaultitem,mGetHandler, false);	
									}
								}
							}.start();
						}
				}).setNegativeButton(R.string.t_market_menu_dialog_Cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	}

	
	
	/**
	 * UI 更新管理
	 *
	 */
	private class GetHandler extends Handler {
		public static final int MESSAGE_START_GET = 1;
		public static final int MESSAGE_STOP_GET = 2;

		@Override
		public void handleMessage(Message msg) {
			// MESSAGE_START_GET has no case of its own and falls to default.
			switch (msg.what) {
			case MESSAGE_STOP_GET:
				if (loading_layout != null) {
					try {
						// The exception is caught and ignored, so the progress indicator below is
						// still turned off even if hiding the layout fails.
						loading_layout.setVisibility(View.GONE);
					} catch (Exception e) {
					}
				}
				mActivity.setProgressBarIndeterminateVisibility(false);
				break;
			case GET_UPDATE_INFORMATION_SUCCESS:
				// Turns the version label into an update prompt with a new background and white
				// text, and re-attaches the shared listener to the update row.
				appvisition.setText(mActivity.getResources().getString(R.string.t_market_jalmelio_menuleft_updateapp_click));
				menuleft_toupdate.setOnClickListener(eachViewOnClick);
				appvisition.setBackgroundResource(R.drawable.t_market_menuleft_edition_image);
				appvisition.setTextColor(getResources().getColor(R.color.t_market_white));
				break;
			case commmen_loadtheme_success:
				T_Elog.i("xx", "22commmen_loadtheme_success======");
				// Recounts MainActivity.noApplyCount only when the shared local theme list is
				// non-empty. Otherwise the previous count is kept.
				if(MainActivity.mainlocalthemeitemList!=null&&MainActivity.mainlocalthemeitemList.size()>0){
					MainActivity.noApplyCount = T_StaticMethod.localThemeNum(MainActivity.mainlocalthemeitemList);	
					T_Elog.i("xx", "22commmen_loadtheme_success======"+MainActivity.noApplyCount);
				}
				break;
			case listmenu_xianshi_success:
				// mapbanner must hold "item" and "itemname" entries before this message is posted,
				// because both are read with toString without any checks.
				menuleft_tospecialbanner.setVisibility(View.VISIBLE);
				listbanneritem.setText(mapbanner.get("item").toString());
				listbanneritemname.setText(mapbanner.get("itemname").toString());	
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Binds each SampleItem to a t_market_moxiuframe_row view, reusing convertView when the list
	 * supplies one. Every row gets the same click listener, which has an empty body.
	 */
	public class SampleAdapter extends ArrayAdapter<SampleItem> {
		private final View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};

		public SampleAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.t_market_moxiuframe_row, null);
			}
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.row_icon);
			// getItem is called once per field, so the icon and title always come from the same
			// position.
			icon.setImageResource(getItem(position).iconRes);
			TextView title = (TextView) convertView
					.findViewById(R.id.row_title);

			title.setText(getItem(position).tag);

			convertView.setOnClickListener(listener);
			return convertView;
		}
	}

	/**
	 * A plain holder for a row's title text and icon resource id.
	 */
	private class SampleItem {
		public String tag;
		public int iconRes;

		public SampleItem(String tag, int iconRes) {
			this.tag = tag;
			this.iconRes = iconRes;
		}
	}
	/**
	 * Attached to the feedback SDK by the feedback click case, and used to keep the email field in
	 * step with the SDK's remark map.
	 */
	FeedBackListener listener = new FeedBackListener() {

		@Override
		public void onResetFB(Activity activity, Map contactMap,Map remarkMap) {
	         EditText emailText = (EditText) activity.findViewById(R.id.feedback_email);
	         if (remarkMap != null) {
	        	 // Only remarkMap is checked for null. The stored "email" entry is written back
	        	 // into the email field when the feedback form is reset.
	        	 emailText.setText(remarkMap.get("email").toString());
	        	 }
		}

		@Override
		public void onSubmitFB(Activity activity) {
			EditText emailText = (EditText) activity.findViewById(R.id.feedback_email);

			Map<String,String> remarkMap = new HashMap<String, String>();
			// The current email text is saved as the only remark entry and replaces whatever
			// remark map the SDK held before.
			remarkMap.put("email", emailText.getText().toString() );
	        
			UMFeedbackService.setRemarkMap(remarkMap);
		}

	};
	
	
	//本地主题部分----------------------------------------------------------------------------
	private File[] files = T_StaticMethod.getFilterJalmelioTheme();// 初始化
	private File[] filesZip = T_StaticMethod.getFilterJalmelioThemeByZip();

	private List<String> names = new ArrayList<String>();
	private List<String> labels = new ArrayList<String>();
	private List<String> paths = new ArrayList<String>();
	/**
	 * Renames filtered theme files to ".mx" names under JALMELIO_FOLDER_THEME. It then gathers the
	 * zip theme paths into the static filespath and builds MainActivity.mainlocalthemeitemList
	 * from them plus the installed themes.
	 */
	private Runnable getLocalTheme = new Runnable() {
		@Override
		public void run() {

			T_Elog.i("json", "ttt==filespath.size==============");
			// A rescan and rename happen only if the scan at construction found something. A null
			// files array skips the step entirely.
			if (files != null) {
				files = null;
				files = T_StaticMethod.sort(T_StaticMethod.getFilterJalmelioTheme());
				if (files != null && files.length > 0) {
					for (File file : files) {
						String apkFilename = file.getName();
						// The new name is JALMELIO_FOLDER_THEME + getNameNoFamatApk(name) + ".mx".
						// The renameTo result is not checked, so a failed rename leaves the file
						// where it was.
						String newFilePath = T_StaticConfig.JALMELIO_FOLDER_THEME+ T_LoadLocalTheme.getNameNoFamatApk(apkFilename)
								+ ".mx";
						File newFile = new File(newFilePath);
						// A failed rename is ignored, and that file stays where it was.
						Boolean result = file.renameTo(newFile);
					}
				}
			}
			
			T_Elog.i("json", "222==filespath.size==============");
			// 装载并检查本地主题
			if (filesZip != null) {
				filesZip = null;
				filesZip = T_StaticMethod.sort(T_StaticMethod.getFilterJalmelioThemeByZip());
			}
			T_Elog.i("json", "333==filespath.size==============");
			if (filesZip != null && filesZip.length > 0) {
				for (File file : filesZip) {
					String filePath = "";
					try {
						filePath = file.getAbsolutePath();
					} catch (Exception e) {
					}
					 // If getAbsolutePath throws, an empty string is added instead, so each zip
					 // file still adds exactly one entry.
					 filespath.add(filePath);
				}
				T_Elog.i("json", "4444filespath.size=============="+filespath.size());
			} else {
				T_Elog.i("json", "5555filespath.size=============="+filespath.size());
				// With no zip themes found and no default flagged in MainActivity.ishavedefault,
				// the bundled default_theme.mx asset is copied into the theme folder before the
				// rescan.
				if(!MainActivity.ishavedefault){
					try {
						File sdcardFile = new File(
								T_StaticConfig.JALMELIO_FOLDER_THEME
										+ "default_theme.mx");
						InputStream input = mActivity.getAssets().open(
								"default_theme.mx");
						T_ImportApkMathod.copyAssetsToSdk(input, sdcardFile,
								true);
				
					} catch (IOException e) {
						// An IOException during the copy is only printed. The rescan below still
						// runs and may find no files.
						e.printStackTrace();
					}
					filesZip = null;
					// After the copy, the list is rebuilt from getFilterJalmelioTheme, not the zip
					// filter.
					File[] currentfiles= T_StaticMethod.getFilterJalmelioTheme();
					if (currentfiles != null) {
						filesZip=T_StaticMethod.sort(currentfiles);
						for (File file : filesZip) {
							String filePath = file.getAbsolutePath();
							filespath.add(filePath);
							}
					}
				}
			
			}

			// These three lists are cleared before getInstallTheme refills them, so each run
			// starts from only the installed themes found now.
			names.clear();
			labels.clear();
			paths.clear();
			
			// getInstallTheme and getLocalTheme below receive T_StaticMethod.mContext, so it is
			// initialised from the application context if it is not set yet.
			if (T_StaticMethod.mContext == null) {
				T_StaticMethod.initSetting(mActivity.getApplicationContext());
			}
			T_Elog.i("json", "6666filespath.size=============="+filespath.size());
			// 检查安装的主题
			 T_ActivityMarket_Theme_Util.getInstallTheme(T_StaticMethod.mContext,names,labels,paths);
			// 本地主题名称装载完毕后更新UI
			MainActivity.mainlocalthemeitemList=T_ActivityMarket_Theme_Util.getLocalTheme(T_StaticMethod.mContext,
			        filesZip,names,labels,paths);
			// The broadcast is sent only when at least one local or installed theme was found.
			if (MainActivity.mainlocalthemeitemList.size()>0) {
				// 更新安装主题列表
				Intent intent = new Intent();	
				intent.setAction("com.activityMarket_main.remind.localtheme");
				mActivity.sendBroadcast(intent);
			}
		}
	};

}
