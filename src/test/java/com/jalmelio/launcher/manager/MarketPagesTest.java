/*
 * Drives MainActivity's secondary pages through Robolectric. Each test calls
 * ThemeShopServer.ensureStarted, grants the phone-state permission and builds a fresh
 * MainActivity. It then opens a page by its tag with gotoBackActivity, or builds the activity
 * named by a recorded intent, and idles the main looper so fragment changes and server replies
 * land before the asserts. A secondary page hides the fragment in content_frame_orgin, so
 * homeShown reads that fragment's visibility. Started activities are only recorded on the shadow,
 * so a test builds the next activity itself from the captured intent.
 */
package com.jalmelio.launcher.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.CateSingleItemActivity;
import com.jalmelio.launcher.manager.activity.HelpAndAboutShared;
import com.jalmelio.launcher.manager.activity.MainActivity;
import com.jalmelio.launcher.manager.activity.Refer;
import com.jalmelio.launcher.manager.activity.ThemeDiyYinDao;
import com.jalmelio.launcher.manager.beans.T_AppPageInfo;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.ThemeShopServer;

/**
 * The market's secondary pages, opened as MainActivity opens them (gotoBackActivity by tag) or by
 * the intents the code sends, with the stand-in server behind them.
 */
@RunWith(AppTestRunner.class)
public class MarketPagesTest {

	/**
	 * Rebuilt in every setUp, so no test sees another test's fragments or menu state.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		// Called before the activity is built, so the pages' requests have a server to reach.
		ThemeShopServer.ensureStarted();
		// Granted before setup, so code that reads phone state while the activity is created is
		// not refused.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// setup() runs create, start, postCreate, resume and visible, so the menu and home
		// fragment exist when a test begins.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	private static void await(Callable<Boolean> condition) throws Exception {
		// Polls at most 1000 times. Each round sleeps 10 ms, giving background threads time to
		// post, then idles the looper so what they posted runs.
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more after the loop, so a timeout fails here rather than in a later assert.
		assertTrue(condition.call());
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
	 * not in the current layout.
	 */
	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Pages shown over home hide this fragment rather than remove it, so the lookup stays
	 * non-null.
	 */
	private boolean homeShown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame_orgin).isVisible();
	}

	@Test
	public void aboutShowsVersionOpensProtocolAndFeedbackThenBackGoesHome() throws Exception {
		// Opens the About page by its tag; the idle that follows lets any queued fragment change
		// take effect.
		main.gotoBackActivity("JalmelioMainMenuAbout", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(homeShown());
		// A secondary page brings its own title bar, so the main title layout is hidden while one
		// is shown.
		assertEquals(View.GONE, main.findViewById(R.id.t_titlelayout).getVisibility());
		assertEquals("关于", text(R.id.themetab_activity_title));
		assertEquals("版本：1.0", text(R.id.more_versition_number_name));

		main.findViewById(R.id.setting_protocol).performClick();
		// The click only records the intent; the Help activity is built from it here to check that
		// it inflates a content view.
		Intent protocol = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpAndAboutShared.class.getName(), protocol.getComponent().getClassName());
		Activity help = Robolectric.buildActivity(HelpAndAboutShared.class, protocol).setup().get();
		assertNotNull(shadowOf(help).getContentView());

		// Cleared so the feedback check below can only match a log written by this click.
		ShadowLog.clear();
		assertEquals(View.VISIBLE, main.findViewById(R.id.settingtheme_facebackbtn).getVisibility());
		main.findViewById(R.id.settingtheme_facebackbtn).performClick();
		assertTrue(ShadowLog.getLogsForTag("UMFeedbackService").toString().contains("feedback opened"));

		// the title bar's button opens the menu; Back closes it, then goes home
		main.findViewById(R.id.settingtheme_backbtn).performClick();
		assertTrue(main.getMenu().isMenuShowing());
		// The first Back only closes the menu, and the page stays shown.
		main.onBackPressed();
		assertFalse(main.getMenu().isMenuShowing());
		assertFalse(homeShown());
		// The second Back removes the page; home and the main title bar return, and FrameLayout01
		// is hidden again.
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(homeShown());
		assertEquals(View.VISIBLE, main.findViewById(R.id.t_titlelayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.FrameLayout01).getVisibility());
	}

	@Test
	public void webPageLoadsEventOrDiyDescWithSpinnerUntilLoaded() throws Exception {
		// With the diydip argument, the web page loads the Diy description address under the title
		// checked below.
		main.gotoBackActivity("JalmelioMainMenuDiyDip", "diydip");
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) main.findViewById(R.id.wv);
		// Waits for both the URL and the progress dialog, because the page shows the dialog while
		// loading.
		await(() -> shadowOf(web).getLastLoadedUrl() != null && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://mobile.vendor.example/misc/?do=Diy.Desc&model="));
		assertEquals("制作主题", text(R.id.themetab_activity_title));
		// Robolectric never loads the page, so 100% progress is reported through the page's chrome
		// client; that is what dismisses the dialog.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// the menu's event row opens the event page (the home document's event1)
		main.findViewById(R.id.menuleft_mainmore_make_xiu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Looked up again, so the asserts read the web view of the page now shown.
		WebView event = (WebView) main.findViewById(R.id.wv);
		await(() -> shadowOf(event).getLastLoadedUrl() != null);
		assertTrue(shadowOf(event).getLastLoadedUrl().startsWith("http://mobile.themeshop.example/misc/?do=Diy.Desc&model="));
		assertEquals("秀主题", text(R.id.themetab_activity_title));
	}

	@Test
	public void albumGridLoadsAlbumsAndOpensOneWithFrom5() throws Exception {
		main.gotoBackActivity("JalmelioMainMenuAlbumCate", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(homeShown());
		assertEquals("专辑分类", text(R.id.themetab_activity_title));
		// Searched under content_frame, because the home pager's pages hold grids with the same
		// id.
		GridView grid = (GridView) main.findViewById(R.id.content_frame).findViewById(R.id.gridview);
		await(() -> grid.getCount() > 0);
		// The grid's count must equal the album page cached in T_Theme_DataSet under the
		// album-category type, so the adapter and the data set hold the same items.
		assertEquals(grid.getCount(), T_Theme_DataSet.getInstance()
				.getAlbumCollection(String.valueOf(T_StaticConfig.JALMELIO_TYPEALBUMCATE)).getPageAlbumThemeItemList().size());

		// Position and id are both 1; the asserts show the position reaches CateSingleItemActivity
		// unchanged, together with from=5.
		grid.performItemClick(null, 1, 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(CateSingleItemActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(5, open.getIntExtra("from", 0));
		assertEquals(1, open.getIntExtra("position", -1));
	}

	@Test
	public void pagesByTagShowUnderTheirTitles() throws Exception {
		// Each pair is a page tag and the title that page shows; the pages are opened one after
		// another on the same activity, with no Back between them.
		String[][] pages = { { "JalmelioMainMenuListTheme", "最新" }, { "JalmelioMainMenuSetting", "设置" },
				{ "JalmelioMainMenuHelp", "帮助" }, { "JalmelioMainMenuReferApp", "应用推荐" } };
		for (String[] page : pages) {
			main.gotoBackActivity(page[0], "");
			shadowOf(Looper.getMainLooper()).idle();
			// The fragment is found by the same tag that gotoBackActivity was given.
			Fragment shown = main.getSupportFragmentManager().findFragmentByTag(page[0]);
			assertTrue(page[0], shown.isVisible());
			assertFalse(homeShown());
			assertEquals(page[1], text(R.id.themetab_activity_title));
		}
	}

	@Test
	public void referListsTheServersApps() throws Exception {
		// Refer is started directly, with the fromtag extra it receives when the code opens it.
		Intent intent = new Intent(main, Refer.class).putExtra("fromtag", 12288);
		Activity refer = Robolectric.buildActivity(Refer.class, intent).setup().get();
		GridView grid = (GridView) refer.findViewById(R.id.gridview);
		await(() -> grid.getCount() > 0);
		assertEquals(2, grid.getCount());
		assertEquals("主题桌面", ((T_AppPageInfo) grid.getItemAtPosition(0)).getName());
		// Once the list has arrived, the loading text is hidden.
		assertEquals(View.GONE, refer.findViewById(R.id.theme_fetch_loading).getVisibility());
	}

	@Test
	public void themeDiyGuideShowsItsPage() {
		Activity guide = Robolectric.buildActivity(ThemeDiyYinDao.class).setup().get();
		// The guide loads its configured address during setup, so no wait is needed.
		assertEquals(T_StaticConfig.JALMELIO_URL_THEMEDIY_YINDAO,
				shadowOf((WebView) guide.findViewById(R.id.web)).getLastLoadedUrl());
	}
}
