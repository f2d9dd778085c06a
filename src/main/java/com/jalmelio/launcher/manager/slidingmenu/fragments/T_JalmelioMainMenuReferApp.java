/*
 * Shows the recommended-apps layout. The fragment keeps no state and does nothing beyond inflating
 * it.
 */
package com.jalmelio.launcher.manager.slidingmenu.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalmelio.home.R;

/**
 * The recommended-apps page that MainActivity.gotoBackActivity shows in content_frame
 * under the tag "JalmelioMainMenuReferApp".
 */
public class T_JalmelioMainMenuReferApp extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the fragment manager attaches the view to container itself.
		return inflater.inflate(R.layout.t_market_leftmenu_refermain, null);
	}
}
