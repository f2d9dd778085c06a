/*
 * Shows the start page and closes on a tap anywhere in the content root; Back closes it through
 * the default handling.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalmelio.home.R;

/**
 * 首次启动引导页: MainActivity shows it once, on the market's first start; a tap or Back leaves
 * it for the market.
 */
public class Guide extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_start_page);
		// android.R.id.content is the frame that holds the layout, so the whole screen is the tap
		// target.
		findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
