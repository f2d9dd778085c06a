/*
 * Starts MainActivity the way the launcher does and checks the sliding menu, the home pager's
 * channels and the screens they open, against ThemeShopServer. start() resolves the launcher
 * intent through the package manager, so a test fails if the manifest stops listing MainActivity
 * as a launcher entry. It also keeps the ActivityController for later pause and resume steps.
 * Helpers reach into the home fragment's pager for page views and their lists. waitFor advances
 * looper time in steps so background loads can post results. T_Theme_DataSet's cache outlives a
 * single test, so setUp clears the two home groups first.
 */
package com.jalmelio.launcher.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.home.R;
import com.jalmelio.home.update.JalmelioUpdateDialog;
import com.jalmelio.launcher.manager.activity.CategoryItemActivity;
import com.jalmelio.launcher.manager.activity.Center;
import com.jalmelio.launcher.manager.activity.Guide;
import com.jalmelio.launcher.manager.activity.Local;
import com.jalmelio.launcher.manager.activity.Login;
import com.jalmelio.launcher.manager.activity.MainActivity;
import com.jalmelio.launcher.manager.activity.Theme_OnlineDetail;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.slidingmenu.example.T_SampleListFragment;
import com.jalmelio.launcher.manager.slidingmenu.fragments.T_JalmelioMainHomeFragment;
import com.jalmelio.launcher.manager.slidingmenu.fragments.T_JalmelioMainMenuDiyDip;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.ThemeShopServer;

/**
 * The market's start through MainActivity as the manifest's launcher entry starts it, against the
 * stand-in server: the menu, the home channels and the screens they open.
 */
@RunWith(AppTestRunner.class)
public class MarketStartTest {

	/**
	 * The application context, used for the package manager, the connectivity service and string
	 * resources.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set by each start() call to the controller of the activity it built; used for lifecycle
	 * steps such as pause and resume.
	 */
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() {
		ThemeShopServer.ensureStarted();
		// an install-time permission of the manifest, granted as the system grants it
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Mounted by default so local-theme paths work; one test removes the storage later to
		// reach the failure toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the home pages that earlier tests' screens left in the process-wide cache
		T_Theme_DataSet.getInstance().getThemeCollection("digest458754").setThemeGroup(null);
		T_Theme_DataSet.getInstance().getThemeCollection("hot524290").setThemeGroup(null);
	}

	/**
	 * setPackage limits the query to this app, so only its own launcher entries are returned.
	 */
	private static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	private MainActivity start() {
		// The activity is built only if MainActivity is among the resolved launcher entries, so
		// the manifest's filter is what is checked.
		List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcherIntent(), 0);
		String main = MainActivity.class.getName();
		for (ResolveInfo entry : entries) {
			if (entry.activityInfo.name.equals(main)) {
				// A new controller on every call, so a second start() gives a new activity; the
				// guide test relies on this for its second start.
				controller = Robolectric.buildActivity(MainActivity.class, launcherIntent().setClassName(app, main));
				return controller.setup().get();
			}
		}
		// Reached when no launcher filter resolves to MainActivity; the test fails rather than
		// starting the activity another way.
		throw new AssertionError("no launcher entry for " + main);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 400 rounds. Each advances looper time by 50 ms, so delayed posts fire, then
		// sleeps 20 ms of real time so background threads can post.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	private static T_JalmelioMainHomeFragment home(MainActivity a) {
		return (T_JalmelioMainHomeFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame_orgin);
	}

	/** The given page of the home pager (its adapter hands out the page views it holds). */
	private static View page(MainActivity a, int index) {
		return (View) home(a).mPager.getAdapter().instantiateItem(home(a).mPager, index);
	}

	private static AdapterView<?> page(MainActivity a, int index, int listId) {
		// Throws ClassCastException if the id names a view that is not an AdapterView.
		return (AdapterView<?>) page(a, index).findViewById(listId);
	}

	private static void click(AdapterView<?> list, int position) {
		// A real row view is made through the adapter, so click handlers that read the clicked
		// view get one; both position and id are the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private Intent nextStarted(MainActivity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Changes only the ConnectivityManager shadow; code that asks for the active network sees
	 * either connected WiFi or no network.
	 */
	private void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (online) {
			shadowOf(cm).setDefaultNetworkActive(true);
			// A connected WiFi NetworkInfo; the true argument marks it as available.
			shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
					android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
					android.net.NetworkInfo.State.CONNECTED));
		} else {
			// With null active network info, the app's checks see no connection.
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}

	/**
	 * Matches by substring, so the text can be part of a longer message, such as an event with
	 * parameters.
	 */
	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startUpAttachesMenuAndHomeAndShowsGuideOnce() throws Exception {
		MainActivity a = start();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof T_SampleListFragment);
		assertTrue(home(a).isVisible());
		assertFalse(a.getMenu().isMenuShowing());
		// On this start the first recorded intent is for Guide.
		assertEquals(Guide.class.getName(), nextStarted(a).getComponent().getClassName());
		assertTrue(logged("MobclickAgent", "jalmelio_manager_enter_count"));
		assertTrue(logged("MobclickAgent", "theme_managerhuoye_325"));
		// the guide leaves on a tap, and a second start shows it no more
		Guide guide = Robolectric.buildActivity(Guide.class).setup().get();
		// The tap goes to the root content view, so a tap anywhere on the page ends the guide.
		guide.findViewById(android.R.id.content).performClick();
		assertTrue(guide.isFinishing());
		MainActivity again = start();
		assertNull(nextStarted(again));
		// the day's active-user event is sent once a day
		int sent = 0;
		// Counts across both starts, so a total of 1 shows that the second start did not send the
		// daily event.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			sent += item.msg.contains("theme_managerhuoye_325") ? 1 : 0;
		}
		assertEquals(1, sent);
	}

	@Test
	public void startFromNotificationSkipsGuide() throws Exception {
		// The notification extra alone makes the start skip the guide and log the push-open event
		// instead.
		Intent fromPush = new Intent(app, MainActivity.class).putExtra("isComeingNotificition", 196609);
		MainActivity a = Robolectric.buildActivity(MainActivity.class, fromPush).setup().get();
		assertNull(nextStarted(a));
		assertTrue(logged("MobclickAgent", "new_pushnotification_open_count"));
		// A launcher start after it shows no guide either.
		assertNull(nextStarted(start()));
	}

	@Test
	public void titleButtonOpensMenuWhoseRowsSwitchChannels() throws Exception {
		MainActivity a = start();
		// The title bar's back button opens the menu instead of leaving.
		a.findViewById(R.id.t_localtheme_backbtn).performClick();
		assertTrue(a.getMenu().isMenuShowing());
		// Rows and the pager pages they select, in the same order: hot goes to 3, cate to 1,
		// digest to 2.
		int[] rows = { R.id.menuleft_maintheme_hot, R.id.menuleft_maintheme_cate, R.id.menuleft_maintheme_digest };
		int[] pages = { 3, 1, 2 };
		for (int i = 0; i < rows.length; i++) {
			// The menu is shown again each round, because a row click closes it.
			a.getMenu().showMenu();
			a.findViewById(rows[i]).performClick();
			assertFalse(a.getMenu().isMenuShowing());
			assertEquals(pages[i], home(a).mPager.getCurrentItem());
		}
		// offline the rows only say so
		setOnline(false);
		// Offline, the hot row only shows the network toast, and the pager stays on page 2, where
		// the digest row left it.
		a.findViewById(R.id.menuleft_maintheme_hot).performClick();
		assertEquals(app.getString(R.string.t_market_net_set), ShadowToast.getTextOfLatestToast());
		assertEquals(2, home(a).mPager.getCurrentItem());
	}

	@Test
	public void categoryTabListsServerCategoriesAndRowOpensCategory() throws Exception {
		final MainActivity a = start();
		// This tab selects page 1, the category channel.
		a.findViewById(R.id.text_meilifengjing).performClick();
		assertEquals(1, home(a).mPager.getCurrentItem());
		final AdapterView<?> list = page(a, 1, R.id.main_homecate_listview);
		// The list's adapter is set only after the categories arrive, so the wait checks it for
		// null first.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The expected rows come from the same static method the screen reads, so row counts and
		// fields can be compared one to one.
		List<Map<String, String>> cates = T_StaticMethod.getOnlinelist_category(app, 0);
		assertEquals(cates.size(), list.getAdapter().getCount());
		// outside CN the row reads the app's own title for that position
		assertEquals(cates.get(1).get("title"), ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.cate_title)).getText().toString());
		click(list, 1);
		Intent intent = nextStarted(a);
		assertEquals(CategoryItemActivity.class.getName(), intent.getComponent().getClassName());
		// The title and the three addresses of row 1's map are copied into the intent together
		// with from=1 and the position.
		Bundle extras = intent.getExtras();
		assertEquals(1, extras.getInt("from"));
		assertEquals(1, extras.getInt("position"));
		assertEquals(cates.get(1).get("title"), extras.getString("name"));
		assertEquals(cates.get(1).get("downurl"), extras.getString("downurl"));
		assertEquals(cates.get(1).get("allurl"), extras.getString("allurl"));
		assertEquals(cates.get(1).get("cmturl"), extras.getString("cmturl"));
	}

	@Test
	public void digestAndHotGridsLoadPageByPageAndOpenTheme() throws Exception {
		MainActivity a = start();
		// Page 2 holds the digest grid.
		final AdapterView<?> digest = page(a, 2, R.id.gridview);
		// the stand-in's two digest themes
		waitFor(() -> digest.getAdapter().getCount() == 2);
		click(digest, 0);
		// The detail intent names the cached collection by its key and carries the clicked
		// position, plus a per-channel umengtongjitag.
		Intent intent = nextStarted(a);
		assertEquals(Theme_OnlineDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("position", -1));
		assertEquals("digest458754", intent.getStringExtra("tag"));
		assertEquals("jingping", intent.getStringExtra("umengtongjitag"));

		// Switches to page 3, the hot channel, whose grid is then read.
		a.findViewById(R.id.text_shishangshenghuo).performClick();
		final AdapterView<?> hot = page(a, 3, R.id.gridview);
		// its three themes come in pages of two: the second page loads as the grid's end shows
		waitFor(() -> hot.getAdapter().getCount() == 3);
		click(hot, 1);
		intent = nextStarted(a);
		assertEquals(1, intent.getIntExtra("position", -1));
		assertEquals("hot524290", intent.getStringExtra("tag"));
		assertEquals("remen", intent.getStringExtra("umengtongjitag"));
	}

	@Test
	public void homeViewMadeAgainLoadsItsGridAgain() throws Exception {
		final MainActivity a = start();
		// The first load has to finish before the view is made again; otherwise the second wait
		// could be met by the first load.
		waitFor(() -> page(a, 2, R.id.gridview).getAdapter().getCount() == 2);
		// the view made again, as the fragment manager does when the fragment comes back from a back stack
		home(a).onCreateView(a.getLayoutInflater(), null, null);
		// Read again through the pager, so this is the grid of the view just made.
		final AdapterView<?> digest = page(a, 2, R.id.gridview);
		waitFor(() -> digest.getAdapter().getCount() == 2);
	}

	@Test
	public void offlineGridOffersRetryThatLoadsOnceOnline() throws Exception {
		// Set offline before the start, so the first load fails.
		setOnline(false);
		MainActivity a = start();
		// One idle lets the failed load post its message to the loading text.
		shadowOf(Looper.getMainLooper()).idle();
		final AdapterView<?> digest = page(a, 2, R.id.gridview);
		View loading = page(a, 2).findViewById(R.id.allthemes_wait_layout);
		TextView text = (TextView) loading.findViewById(R.id.theme_fetch_loading);
		assertEquals(app.getString(R.string.t_market_listloading_fail), text.getText().toString());
		// A tap while still offline only shows the no-network toast.
		loading.performClick();
		assertEquals(app.getString(R.string.t_market_theme_nonet_pleasecheck), ShadowToast.getTextOfLatestToast());
		setOnline(true);
		// Once online, the same tap retries; the loading view hides after the grid fills.
		loading.performClick();
		waitFor(() -> digest.getAdapter().getCount() > 0);
		assertEquals(View.GONE, loading.getVisibility());
	}

	@Test
	public void localButtonAndMenuLocalRowOpenLocal() throws Exception {
		MainActivity a = start();
		// Consumes the Guide intent from this start, so the next read sees the Local intent.
		nextStarted(a);
		View tag = a.findViewById(R.id.main_home_local_imagetag);
		assertEquals(View.VISIBLE, tag.getVisibility());
		a.findViewById(R.id.t_main_home_local_image).performClick();
		assertEquals(Local.class.getName(), nextStarted(a).getComponent().getClassName());
		// once the user has been there, the "new" tag goes on return
		controller.pause().resume();
		assertEquals(View.GONE, tag.getVisibility());
		a.findViewById(R.id.menuleft_mainlocal_manager).performClick();
		assertEquals(Local.class.getName(), nextStarted(a).getComponent().getClassName());
		// With storage removed, the menu row starts nothing and shows the load-failure toast
		// instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		a.findViewById(R.id.menuleft_mainlocal_manager).performClick();
		assertNull(nextStarted(a));
		assertEquals(app.getString(R.string.t_market_localtheme_loadfail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuDefaultFeedbackAndUpdateRowsRunTheirCode() throws Exception {
		MainActivity a = start();
		// The default row asks first in an AlertDialog; nothing runs until the positive button is
		// pressed.
		a.findViewById(R.id.menuleft_mainlocal_default).performClick();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.t_market_menu_default), shadowOf(dialog).getTitle().toString());
		final View loading = a.findViewById(R.id.loading_layout_default);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the apply runs on a thread and ends with the handler's "done", which hides the loading view
		waitFor(() -> !dialog.isShowing() && loading.getVisibility() == View.GONE);
		a.findViewById(R.id.menuleft_mainsetting_feedback).performClick();
		// The feedback log names the calling activity's class.
		assertTrue(logged("UMFeedbackService", "feedback opened from " + MainActivity.class.getName()));
		a.findViewById(R.id.menuleft_mainsetting_update).performClick();
		// The update row logs its statistics event before the check whose dialog is awaited below.
		assertTrue(logged("MobclickAgent", "listshijian=shengji"));
		// the server offers a newer version
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof JalmelioUpdateDialog);
	}

	@Test
	public void menuLoginRowOpensLoginOrCenter() throws Exception {
		MainActivity a = start();
		// Consumes the Guide intent, so the next read sees the menu row's intent.
		nextStarted(a);
		a.findViewById(R.id.menuleft_mainlogin).performClick();
		Intent intent = nextStarted(a);
		assertEquals(Login.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("from", -1));
		// Writes the login flag that the menu row reads; commit() writes synchronously, so the
		// next click sees it.
		a.getSharedPreferences("jalmelio.launcher.manager.preferences", 0).edit()
				.putString("jalmelio_user_islogin", "1").commit();
		a.findViewById(R.id.menuleft_mainlogin).performClick();
		intent = nextStarted(a);
		// Logged in, the row opens Center with from as the string "menu", whereas Login received
		// the int 0.
		assertEquals(Center.class.getName(), intent.getComponent().getClassName());
		assertEquals("menu", intent.getStringExtra("from"));
	}

	@Test
	public void menuHeaderShowsVersionAndBackClosesMenuThenPageThenMarket() throws Exception {
		MainActivity a = start();
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		// The menu header shows the package's versionName.
		assertEquals(version, ((TextView) a.findViewById(R.id.main_text_vesitionorupbtn)).getText().toString());
		// the event row puts its page over home, with its own title bar
		a.getMenu().showMenu();
		a.findViewById(R.id.menuleft_mainmore_make_xiu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The event page goes into content_frame while the home fragment is hidden, not removed.
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof T_JalmelioMainMenuDiyDip);
		assertTrue(home(a).isHidden());
		assertEquals(app.getString(R.string.t_market_jalmelio_xiu_theme),
				((TextView) a.findViewById(R.id.themetab_activity_title)).getText().toString());
		// With the menu open over a page, three Backs are needed: the first closes the menu, the
		// second removes the page, and the third finishes the activity.
		a.getMenu().showMenu();
		a.onBackPressed();
		assertFalse(a.getMenu().isMenuShowing());
		a.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home(a).isVisible());
		assertEquals(View.VISIBLE, a.findViewById(R.id.t_titlelayout).getVisibility());
		// Back on home with no page left finishes the activity, as the next press shows.
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
