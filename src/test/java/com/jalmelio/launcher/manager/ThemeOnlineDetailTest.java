/*
 * Drives the online theme detail activity under Robolectric against a local theme shop server.
 * setUp fetches one theme list page ordered by downloads and stores its group in the shared theme
 * data set under the tag "detailtest". openListed then points the activity at that cache by tag
 * and position, while the banner test hands it the theme item in the intent instead. Tests that
 * start background work poll with await, which sleeps and drains the main looper so callbacks
 * posted from server threads run before the next check.
 */
package com.jalmelio.launcher.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.home.R;
import com.jalmelio.home.theme.IconUtil;
import com.jalmelio.launcher.manager.activity.LocalFullScreen;
import com.jalmelio.launcher.manager.activity.Login;
import com.jalmelio.launcher.manager.activity.Theme_OnlineDetail;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.network.http.T_JalmelioNetWork;
import com.jalmelio.launcher.manager.network.http.T_PostMobileAgent;
import com.jalmelio.launcher.manager.parsers.T_CurrThemeListParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ThemeShopServer;

/**
 * The online theme page on the stand-in server: a theme from a cached list, a banner's theme,
 * its previews, download then apply, and favourite and comment with and without a signed-in user.
 */
@RunWith(AppTestRunner.class)
public class ThemeOnlineDetailTest {

	/**
	 * Name of the preferences file holding the sign-in flag and mxauth token, which the favourite
	 * and comment buttons check before posting.
	 */
	static final String PREFS = "jalmelio.launcher.manager.preferences";

	private Context app;

	@Before
	public void setUp() throws Exception {
		// The server has to be listening before the list request below, and this runs before every
		// test.
		ThemeShopServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		// Robolectric gives each test a fresh application, so the static context is reassigned
		// here every time instead of keeping the previous test's.
		T_StaticMethod.mContext = app;
		// the category "风景" by downloads: 红色火焰 (103), 蓝色海洋 (101)
		T_ThemeListPageInfo page = (T_ThemeListPageInfo) new T_JalmelioNetWork().requestCommonContent(
				"http://mobile.themeshop.example/json.php?do=Theme.List&cate=1&sort=downnum", new T_CurrThemeListParser());
		// Position 0 of this collection is the first theme of the page and position 1 the second,
		// in the order noted above.
		T_Theme_DataSet.getInstance().getThemeCollection("detailtest").setThemeGroup(page.getThemeGroup());
	}

	/**
	 * Tries the condition up to 1000 times with a 10 ms sleep in between, about ten seconds in
	 * all, and returns without failing if it never holds; the callers therefore assert the same
	 * condition again afterwards.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			Thread.sleep(10);
			// Idling the main looper runs messages that background threads posted to it, so UI
			// updates from finished requests take effect before the next check.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private Theme_OnlineDetail open(Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its views are
		// laid out and its listeners attached before the test clicks anything.
		return Robolectric.buildActivity(Theme_OnlineDetail.class, intent).setup().get();
	}

	private Theme_OnlineDetail openListed(int position) {
		// The tag selects the cached collection filled in setUp, and the position indexes into it.
		return open(new Intent(app, Theme_OnlineDetail.class).putExtra("position", position).putExtra("tag", "detailtest")
				.putExtra("umengtongjitag", "fenlei").putExtra("umengtongjitagother", "fenlei"));
	}

	private static String text(Theme_OnlineDetail detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void themeOfAListAndItsPreviews() {
		// Position 1 is the second theme of the cached page.
		Theme_OnlineDetail detail = openListed(1);
		assertEquals("蓝色海洋", text(detail, R.id.themetab_manage_title));
		assertTrue(text(detail, R.id.downsizeandsize).contains("lihua"));
		// Tapping the second preview opens the full-screen viewer with FROM 1 and a zero-based
		// imageposition of 1.
		detail.findViewById(R.id.onlinedetail_preview2).performClick();
		Intent full = shadowOf(detail).getNextStartedActivity();
		assertEquals(LocalFullScreen.class.getName(), full.getComponent().getClassName());
		assertEquals(1, full.getIntExtra("FROM", 0));
		assertEquals(1, full.getIntExtra("imageposition", 0));
		assertTrue(full.getStringExtra("preview2").contains("/themes/blue/res/drawable/preview2.png"));

		// closing the preview stops its loader and lets go of the gallery
		ActivityController<LocalFullScreen> screen = Robolectric.buildActivity(LocalFullScreen.class, full).setup();
		// The viewer's gallery holds the theme's two previews.
		Gallery gallery = (Gallery) screen.get().findViewById(R.id.theme_gallery_fullSCREEN);
		assertEquals(2, gallery.getAdapter().getCount());
		// Destroying the viewer has to clear the gallery's adapter, which the assertion below
		// checks.
		screen.destroy();
		assertNull(gallery.getAdapter());
	}

	@Test
	public void bannerThemeComesWithTheIntent() {
		T_ThemeItemInfo theme = T_Theme_DataSet.getInstance().getSoftItemFromCache("detailtest", 0);
		// With the tag "bannerZhiToTheme" the activity takes the theme from the "themeinfo" extra;
		// position 0 of the cache gives the first theme, so its title is expected.
		Theme_OnlineDetail detail = open(new Intent(app, Theme_OnlineDetail.class).putExtra("position", 0)
				.putExtra("tag", "bannerZhiToTheme").putExtra("themeinfo", theme));
		assertEquals("红色火焰", text(detail, R.id.themetab_manage_title));
	}

	@Test
	public void downloadsWithProgressThenApplies() throws Exception {
		final Theme_OnlineDetail detail = openListed(1);
		final Button button = (Button) detail.findViewById(R.id.onlinedetail_downbtn);
		// The first click starts the download; once it finishes, the button's label turns into the
		// apply label, which await watches for.
		button.performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return button.getText().toString().equals(app.getString(R.string.t_market_theme_detail_applybtn));
			}
		});
		// The downloaded file is named by the theme's name followed by its id 101 and ".mx".
		assertTrue(new File(T_StaticConfig.JALMELIO_FOLDER_THEME + "蓝色海洋101.mx").exists());
		// The second click applies the theme; the button is disabled while that runs and enabled
		// again when it is done.
		button.performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return button.isEnabled();
			}
		});
		assertTrue(button.isEnabled());
		// Applying records the theme's package under "theme_package".
		assertEquals("aimoxiu.theme.blue",
				app.getSharedPreferences("jalmelio_theme_config", 0).getString("theme_package", ""));
		// the launcher's memory widget now reads the theme's picture, not its own colour
		assertTrue(new File(app.getFilesDir(), "theme/aimoxiu.theme.blue/drawable-xdpi/widget_bg").length() > 0);
		assertTrue(IconUtil.getdealedBackgroundNew(app) instanceof BitmapDrawable);
	}

	@Test
	public void favouriteAndCommentAskForSignInThenPost() throws Exception {
		// No sign-in is stored yet, so both buttons below open Login instead of posting, with from
		// 1 for the favourite and from 2 for the comment.
		Theme_OnlineDetail detail = openListed(0);
		detail.findViewById(R.id.onlinedetail_collectbtn).performClick();
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertEquals(1, login.getIntExtra("from", 0));
		((EditText) detail.findViewById(R.id.comment_edittext_addedit)).setText("好看");
		detail.findViewById(R.id.addcomment).performClick();
		// With text in the box, the comment button still asks for sign-in first, this time with
		// from 2.
		assertEquals(2, shadowOf(detail).getNextStartedActivity().getIntExtra("from", 0));

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", "xiaoming"));
		params.add(new BasicNameValuePair("password", "123456"));
		// Signs in directly with the post agent to get an mxauth token without going through the
		// Login screen.
		String mxauth = new JSONObject(T_PostMobileAgent.postMobileDataPost("http://mobile.example/json.php?do=User.Login", params))
				.getJSONObject("data").getString("mxauth");
		// The activity needs both the "1" flag and the token; commit() writes at once, so the next
		// click already sees them.
		app.getSharedPreferences(PREFS, 0).edit().putString("jalmelio_user_islogin", "1")
				.putString("jalmelio_user_mxauth", mxauth).commit();
		// The comment text from before is still in the box, so this click posts it.
		detail.findViewById(R.id.addcomment).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return app.getString(R.string.t_market_jalmelio_onlinedetail_recomment_success).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(app.getString(R.string.t_market_jalmelio_onlinedetail_recomment_success), ShadowToast.getTextOfLatestToast());
		// A successful post empties the comment box.
		assertEquals("", text(detail, R.id.comment_edittext_addedit));
		detail.findViewById(R.id.onlinedetail_collectbtn).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return app.getString(R.string.t_market_jalmelio_onlinedetail_collect_success).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(app.getString(R.string.t_market_jalmelio_onlinedetail_collect_success), ShadowToast.getTextOfLatestToast());
	}
}
