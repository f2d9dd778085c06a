/*
 * Starts the screen flashlight activity and checks its window: brightness at 1.0, the full-screen
 * flag set, and a content frame present.
 */
package com.jalmelio.home.widget.switcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.WindowManager;

import com.jalmelio.home.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class SwitcherScreenFlashLightTest {
	@Test
	public void screenFlashLightIsFullScreenAtFullBrightness() {
		SwitcherScreenFlashLight activity = Robolectric.buildActivity(SwitcherScreenFlashLight.class).setup().get();
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		assertEquals(1.0F, params.screenBrightness, 0F);
		// Masks the flags so other window flags set alongside do not affect the check.
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertNotNull(activity.findViewById(android.R.id.content));
	}
}
