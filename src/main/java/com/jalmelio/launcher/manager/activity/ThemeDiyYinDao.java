/*
 * Inflates the guide layout and loads the fixed address
 * T_StaticConfig.JALMELIO_URL_THEMEDIY_YINDAO into its WebView, which handles the page with its
 * default settings.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.config.T_StaticConfig;

/**
 * 制作主题引导页: the make-a-theme guide web page, opened from Search when nothing is found.
 */
public class ThemeDiyYinDao extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_diy_yindao);
		((WebView) findViewById(R.id.web)).loadUrl(T_StaticConfig.JALMELIO_URL_THEMEDIY_YINDAO);
	}
}
