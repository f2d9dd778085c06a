/*
 * Airplane-mode tile. init() reads AIRPLANE_MODE_ON, where 1 means on and a missing value counts
 * as off, and picks isOn and the icon from it. A click flips isOn and the icon first, then applies
 * the new value through setAirModeOn.
 */
package com.jalmelio.home.widget.switcher;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;

import com.jalmelio.home.R;

public class AirmodeSwitcherView extends AbstractSwitcherView
{
	/**
	 * Tracks the icon shown and is flipped before the setting is applied, so it can briefly differ
	 * from the real mode.
	 */
	boolean isOn;
	public AirmodeSwitcherView(Context context) {
		super(context);
	}
	public AirmodeSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public void init() {
		if (getAirModeOn()) {
			isOn=true;
				setImageViewId(R.drawable.switcher_air_mode_state_on);
		} else {
			isOn=false;
				setImageViewId(R.drawable.switcher_air_mode_state_off);
		}
		
		// imageView stays null until the first click, so before that only imageId is updated.
		if(imageView!=null){
			imageView.setImageResource(getImageViewId());
		}
	}
	@Override
	public void setImageResource() {
		if(isOn){
			isOn=false;
			setImageViewId(R.drawable.switcher_air_mode_state_off);
		}else{
			isOn=true;
			setImageViewId(R.drawable.switcher_air_mode_state_on);
		}
		// On newer platforms setAirModeOn ends in init(), which replaces the flipped value with
		// the mode actually in force.
		setAirModeOn(isOn);
		if(imageView!=null){
			imageView.setImageResource(getImageViewId());
		}
	}
	
	public boolean getAirModeOn() {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}
	
	public void setAirModeOn(boolean on) {
		// From Android 4.2 only the system may switch airplane mode (and send its broadcast): its
		// settings screen opens instead, and the icon goes back to the mode in force.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Intent settings = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(settings);
			init();
			return;
		}
		Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		// The broadcast carries the new value under the "state" extra.
		intent.putExtra("state", on);
		context.sendBroadcast(intent);
	}
}
