/*
 * Shows the protocol layout only when the launching intent carries the PROTOCOLFLAG bit; otherwise
 * no layout is set.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.slidingmenu.fragments.T_JalmelioMainMenuAbout;

/**
 * 帮助与关于: the About page opens it with the intent flag T_JalmelioMainMenuAbout.PROTOCOLFLAG
 * to show the user protocol.
 */
public class HelpAndAboutShared extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is tested as a bit, so other intent flags set with it make no difference.
		if ((getIntent().getFlags() & T_JalmelioMainMenuAbout.PROTOCOLFLAG) != 0) {
			setContentView(R.layout.t_market_helpandroidabout_protocol);
		}
	}
}
