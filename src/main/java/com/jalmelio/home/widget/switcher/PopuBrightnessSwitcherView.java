/*
 * Popup version of the brightness tile. It follows the same cycle off → on → mid → auto → off with
 * levels 30, 255, 130 and 255, using the popup drawables. It keeps its own static state and does
 * not mirror icons into another view. init() registers the brightness observer and derives state
 * from the stored setting. The observer re-runs init() whenever that setting changes. The context
 * must be an Activity.
 */
package com.jalmelio.home.widget.switcher;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.jalmelio.home.R;
import com.jalmelio.home.main.util.Elog;

public class PopuBrightnessSwitcherView extends AbstractSwitcherView{
	public static final byte	brightness_off	= 0;
	public static final byte	brightness_on	= 1;
	public  static  final byte  brightness_mid=2;
	public  static  final  byte  brightness_auto=3;
	private boolean  isOpening=false;
	/**
	 * Shared by every popup tile instance, but not with BrightnessSwitcherView, which declares its
	 * own state.
	 */
	static byte			state			= 0;
	/**
	 * brightCache holds the value last read from the setting, and lastBrightCache holds the value
	 * at the last accepted click.
	 */
	private  int   brightCache=0;
	private  int   lastBrightCache=0;
	public PopuBrightnessSwitcherView(Context context) {
		super(context, null);
	}
	
	public PopuBrightnessSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setImageResource() {
		
		// A click is accepted only if the setting changed since the last accepted click. Starting
		// from 30 (off), a click moves to on and writes 255. Until the observer stores 255,
		// further clicks see equal caches and do nothing.
		if(brightCache!=lastBrightCache){
			lastBrightCache=brightCache;
			isOpening=true;
			Elog.i("apply", "setImageResource=======");
			  if ((state == brightness_off)) {
			      state = brightness_on;
			      setImageViewId(R.drawable.switcher_brightness_popu_on);
			    }
			    else if (state == brightness_on) {
			    	setImageViewId(R.drawable.switcher_brightness_popu_mid);
			    	state = brightness_mid;
			    }else if (state == brightness_mid){
						setImageViewId(R.drawable.switcher_brightness_popu_auto);
						state = brightness_auto;
						
				}else if (state == brightness_auto){
						setImageViewId(R.drawable.switcher_brightness_popu_off);
						state = brightness_off;
				}
			    if(imageView!=null){
				    imageView.setImageResource(getImageViewId());
			    }
			    bright();
		}
	}
	
	/***
	 * 注册屏幕亮度监听
	 */
	public void  init(){
		Elog.i("apply","init=======");
		Activity  activit=(Activity)context;
		ContentResolver  mCntResolver=activit.getContentResolver();
		Uri  setUri=Settings.System.getUriFor("screen_brightness");
		// Unregistering before registering keeps one registration however often init() runs.
		mCntResolver.unregisterContentObserver(mBrightnessObserver);
		mCntResolver.registerContentObserver(setUri, true, mBrightnessObserver);
		// A missing setting reads as -1, which counts as off.
		int brightTmp = Settings.System.getInt(activit.getContentResolver(), "screen_brightness", -1);
		brightCache=brightTmp;
		// Below 0x32 (50) is off, below 0xa0 (160) is mid, and higher values are auto in automatic
		// mode or on otherwise. So bright()'s 30, 130 and 255 read back as off, mid and on/auto.
		if (brightTmp < 0x32) {
			state = brightness_off;
			setImageViewId(R.drawable.switcher_brightness_popu_off);
		}else if (brightTmp < 0xa0) {
			setImageViewId(R.drawable.switcher_brightness_popu_mid);
			state = brightness_mid;
		}else if (isAutoBrightness(activit.getContentResolver())){
			state=brightness_auto;
			setImageViewId(R.drawable.switcher_brightness_popu_auto);
		}
		else {
			state = brightness_on;
			setImageViewId(R.drawable.switcher_brightness_popu_on);
		}
		if (imageView != null) {
			imageView.setImageResource(getImageViewId());
		}
	}


	/**
	 * Off also forces manual mode and auto forces automatic mode, while on and mid keep the
	 * current mode. Failures, such as a non-Activity context, are swallowed.
	 */
	public void bright() {
		try {
			Activity activity = (Activity) context;
			int objVal = 0;
			if (state == brightness_off) {
				stopAutoBrightness(activity);
				objVal = 30;
			} else if (state == brightness_on) {
				objVal = 255;
			} else if (state == brightness_auto) {
				objVal = 255;
				startAutoBrightness(activity);
			} else if (state == brightness_mid) {
				objVal = 130;
			}
			setBrightness(activity, objVal);
		} catch (Exception e) {
		
		}
	}
	
	/**
	 * 设置屏幕亮度
	 * @param activity
	 * @param level
	 */
	public void  setBrightness(Activity   activity,int  level){
		ContentResolver  resolver=activity.getContentResolver();
		  Uri  uri = Settings.System.getUriFor("screen_brightness");
		  WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		  // The window brightness is level/255, so 30 gives about 0.12.
		  lp.screenBrightness = Float.valueOf(level) / 255f;
		  activity.getWindow().setAttributes(lp);
		  Settings.System.putInt(resolver, "screen_brightness", level);
		  resolver.unregisterContentObserver(mBrightnessObserver);
		  resolver.registerContentObserver(uri,true , mBrightnessObserver);
		  // After the write and re-registration, the notification drives onChange, which refreshes
		  // brightCache and the icon.
		  resolver.notifyChange(uri, null);
	}
	/**
	 * 获得自动状态
	 * */
	public static boolean isAutoBrightness(ContentResolver aContentResolver) {
		boolean automicBrightness = false;
		try {
			// getInt without a default throws for an unset mode, which is then reported as not
			// automatic.
			automicBrightness = Settings.System.getInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automicBrightness;
	}

	/** 停止自动亮度调节 */
	public static void stopAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/** * 开启亮度自动调节 */
	public static void startAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Besides the base cleanup, this stops the observer; onAttachedToWindow's init() registers
		// it again.
		context.getContentResolver().unregisterContentObserver(mBrightnessObserver);
	}

	/**
	 * The Handler uses the Looper of the thread that creates the view, so callbacks arrive there.
	 */
	private  ContentObserver  mBrightnessObserver=new  ContentObserver(new  Handler()){
		public void  onChange(boolean  selfChange){
			Activity  activit=(Activity)context;
			int    curBri=Settings.System.getInt(activit.getContentResolver(), "screen_brightness",-1);
			// An unchanged value skips init(), so repeated notifications do not redraw.
			if(curBri!=brightCache){
				brightCache=curBri;
				Elog.i("xx", "=======onchagne"+brightCache);
				init();
			}
		}
	};
}
