/*
 * Sets up a sliding side menu for this activity in onCreate. It configures full-screen touch, the
 * shadow, the offset and the fade, attaches the menu to the activity, and inflates the menu frame
 * layout as its content. Subclasses reach the menu through getMenu and setMenu.
 */
package com.jalmelio.launcher.manager.slidingmenu.example;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jalmelio.home.R;
import com.slidingmenu.lib.SlidingMenu;

public class T_JalmelioBaseActivity extends FragmentActivity {
    private SlidingMenu menu;
	private int mTitleRes;
	protected Fragment mFrag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// set the Behind View
		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.t_market_shadow_width);
		menu.setShadowDrawable(R.drawable.t_market_shadow);
		menu.setBehindOffsetRes(R.dimen.t_market_slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, 0);
		menu.setMenu(R.layout.t_market_moxiuframe_menu_frame);

		// set the Behind View Fragment
		if(savedInstanceState != null){
			mFrag = this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}
		

	}

	public SlidingMenu getMenu() {
		return menu;
	}

	public void setMenu(SlidingMenu menu) {
		this.menu = menu;
	}

}
