/*
 * Flashlight tile that keeps no state: init() does nothing, and each click starts the
 * SwitcherScreenFlashLight activity.
 */
package com.jalmelio.home.widget.switcher;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

public class FlashLightSwitcherView extends AbstractSwitcherView
{
	public FlashLightSwitcherView(Context context) {
		super(context);
	}
	
	public FlashLightSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init() {
	}
	
	/***
	 * 开关灯
	 */
	@Override
	public void  setImageResource(){
		Intent  intent=new Intent();
		// No FLAG_ACTIVITY_NEW_TASK is set, so this relies on context being an Activity.
		intent.setClass(context, SwitcherScreenFlashLight.class);
		context.startActivity(intent);
		
	}
}
