/*
 * Brightness tile that cycles off → on → mid → auto → off. bright() maps these to levels 30, 255,
 * 130 and 255, and auto also switches on automatic mode. init() registers a ContentObserver on
 * screen_brightness, reads the setting and derives state from it. The observer calls init() again
 * whenever the value changes. The context must be an Activity. In detail mode the icon is also
 * copied to img_brightness.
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
import android.widget.ImageView;

import com.jalmelio.home.R;
import com.jalmelio.home.main.util.Elog;

public class  BrightnessSwitcherView  extends  AbstractSwitcherView{
	public static final byte	brightness_off	= 0;
	public static final byte	brightness_on	= 1;
	public  static  final byte  brightness_mid=2;
	public  static  final  byte  brightness_auto=3;
	private boolean  isOpening=false;
	/**
	 * Static, so every instance of this class shares one state, which is separate from the popup
	 * tile's state.
	 */
	static byte			state			= 0;
	/**
	 * brightCache holds the value last read from the setting, and lastBrightCache holds the value
	 * at the last accepted click.
	 */
	private  int   brightCache=0;
	private  int   lastBrightCache=0;
	public BrightnessSwitcherView(Context context) {
		super(context, null);
	}
	
	public BrightnessSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setImageResource() {
		
		// A click is accepted only if the setting changed since the last accepted click. For
		// example, init reads 130 and the click moves mid to auto and writes 255. A second click
		// before the observer records 255 finds both caches at 130 and is ignored.
		if(brightCache!=lastBrightCache){
			lastBrightCache=brightCache;
			isOpening=true;
			Elog.i("apply", "setImageResource=======");
		    if ((state == brightness_off)) {
		      state = brightness_on;
		      setImageViewId(R.drawable.switcher_brightness_on);
		    }
		    else if (state == brightness_on) {
		    	setImageViewId(R.drawable.switcher_brightness_mid);
		    	state = brightness_mid;
		    }else if (state == brightness_mid){
					setImageViewId(R.drawable.switcher_brightness_auto);
					state = brightness_auto;
					
			}else if (state == brightness_auto){
					setImageViewId(R.drawable.switcher_brightness_off);
					state = brightness_off;
			}
		    if(imageView!=null){
			    imageView.setImageResource(getImageViewId());
		    }
		    // When the shared mode equals model_detail, the same icon is also set on the host
		    // Activity's img_brightness view.
		    if(aiJalmeLioSwitcherView.mode==aiJalmeLioSwitcherView.model_detail){
				ImageView  brightnessView=(ImageView)((Activity)context).findViewById(R.id.img_brightness);
				brightnessView.setImageResource(getImageViewId());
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
		// Unregistering first keeps repeated init() calls from stacking registrations of the same
		// observer.
		mCntResolver.unregisterContentObserver(mBrightnessObserver);
		mCntResolver.registerContentObserver(setUri, true, mBrightnessObserver);
		// A missing setting gives -1, which falls into the off range.
		int brightTmp = Settings.System.getInt(activit.getContentResolver(), "screen_brightness", -1);
		brightCache=brightTmp;
		// Ranges: below 0x32 (50) is off, below 0xa0 (160) is mid, and anything higher is auto in
		// automatic mode or on otherwise. These match bright()'s writes: 30 reads back as off, 130
		// as mid and 255 as on or auto.
		if (brightTmp < 0x32) {
			state = brightness_off;
			setImageViewId(R.drawable.switcher_brightness_off);
		}else if (brightTmp < 0xa0) {
			setImageViewId(R.drawable.switcher_brightness_mid);
			state = brightness_mid;
		}else if (isAutoBrightness(activit.getContentResolver())){
			state=brightness_auto;
			setImageViewId(R.drawable.switcher_brightness_auto);
		}
		else {
			state = brightness_on;
			setImageViewId(R.drawable.switcher_brightness_on);
		}
		if (imageView != null) {
			imageView.setImageResource(getImageViewId());
		}
	}


	/**
	 * Off also forces manual mode, and auto forces automatic mode; on and mid leave the mode
	 * unchanged. Any exception is swallowed, including the cast failing on a non-Activity context.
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
		  // The window's brightness is level/255, so 130 gives about 0.51. It takes effect for
		  // this window even if the system write is ignored.
		  lp.screenBrightness = Float.valueOf(level) / 255f;
		  activity.getWindow().setAttributes(lp);
		  Settings.System.putInt(resolver, "screen_brightness", level);
		  resolver.unregisterContentObserver(mBrightnessObserver);
		  resolver.registerContentObserver(uri,true , mBrightnessObserver);
		  // Re-registering and then notifying makes the observer re-read the new value, updating
		  // brightCache and the icon through init().
		  resolver.notifyChange(uri, null);
	}
	/**
	 * 获得自动状态
	 * */
	public static boolean isAutoBrightness(ContentResolver aContentResolver) {
		boolean automicBrightness = false;
		try {
			// Without a default, getInt throws when the mode is unset; that case is reported as
			// not automatic.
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

	/** 开启亮度自动调节 */
	public static void startAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Adds to the base cleanup; init() registers the observer again when the view reattaches.
		context.getContentResolver().unregisterContentObserver(mBrightnessObserver);
	}

	/**
	 * The Handler binds to the Looper of the thread that builds the view, so onChange runs on that
	 * thread.
	 */
	private  ContentObserver  mBrightnessObserver=new  ContentObserver(new  Handler()){
		public void  onChange(boolean  selfChange){
			Activity  activit=(Activity)context;
			int    curBri=Settings.System.getInt(activit.getContentResolver(), "screen_brightness",-1);
			// Comparing with brightCache skips init() when the notification brings no new value.
			if(curBri!=brightCache){
				brightCache=curBri;
				Elog.i("xx", "=======onchagne"+brightCache);
				init();
			}
		}
	};

}
