package com.jalmelio.home.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.config.T_StaticMethod;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ThemeShopServer;

/**
 * The menu's update row: CheckUpdate asks the stand-in server's Upgrade.Luncher and offers the
 * newer version, whose download it hands to the push service by broadcast.
 */
@RunWith(AppTestRunner.class)
public class SelfUpdateTest {

	private Activity activity;

	@Before
	public void setUp() {
		ThemeShopServer.ensureStarted();
		T_StaticMethod.mContext = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void checkUntilToast(final int text) throws Exception {
		new CheckUpdate(activity, 0).autoCheckUpdateSoft(0);
		waitFor(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void newerVersionIsOfferedAndItsDownloadHandedToTheService() throws Exception {
		new CheckUpdate(activity, 0).autoCheckUpdateSoft(0);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.TextView_newversion)).getText().toString().contains("1.1"));
		dialog.findViewById(R.id.dialog_content_down).performClick();
		assertTrue(!dialog.isShowing());
		Intent sent = null;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (CheckUpdate.ACTION_UPDATE.equals(intent.getAction()))
				sent = intent;
		assertEquals(0, sent.getIntExtra("fromtag", -1));
		UpdateApkParamBean bean = sent.getParcelableExtra("updatebean");
		assertTrue(bean.getUrl().endsWith("/down/update.apk"));
		assertEquals(FileMd5Util.getFileMD5String(new File("target/resources.ap_")), bean.getMd5());
		assertEquals(100, bean.getNoticeId());
	}

	@Test
	public void noNetworkOrServerErrorTellsTheUser() throws Exception {
		// the update address of the home document answers with an error
		T_StaticMethod.setCurrentMainJson(activity,
				"{\"code\":200,\"data\":{\"update\":\"http://api.c.themeshop.example/android/api.php?do=Upgrade.None\"}}");
		checkUntilToast(R.string.t_market_update_check_fail);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		checkUntilToast(R.string.t_market_jalmelio_setting_update_app_nonetdip);
	}
}
