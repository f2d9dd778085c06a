package com.jalmelio.home.widget.switcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.jalmelio.home.R;

public class SwitcherScreenFlashLight extends Activity {
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(1);
		setContentView(R.layout.jalmelio_switcher_screen_for_flash_light);
		Window localWindow = getWindow();
		localWindow.setFlags(1024, 1024);
		WindowManager.LayoutParams localLayoutParams = localWindow
				.getAttributes();
		// 1.0F is the top of the 0..1 range, so this window shows at full brightness whatever the
		// user's setting.
		localLayoutParams.screenBrightness = 1.0F;
		localWindow.setAttributes(localLayoutParams);
	}
}
