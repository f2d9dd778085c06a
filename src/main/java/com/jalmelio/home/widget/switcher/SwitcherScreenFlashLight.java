/*
 * Full-screen activity with no title bar whose window brightness is raised to the maximum, so the
 * screen can serve as a light.
 */
package com.jalmelio.home.widget.switcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.jalmelio.home.R;

public class SwitcherScreenFlashLight extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jalmelio_switcher_screen_for_flash_light);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams params = window
				.getAttributes();
		// 1.0 is the top of the 0 to 1 range and applies only to this window while it is shown.
		params.screenBrightness = 1.0F;
		window.setAttributes(params);
	}
}
