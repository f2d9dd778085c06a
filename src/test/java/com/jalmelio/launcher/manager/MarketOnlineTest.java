/*
 * Drives the online market screens with Robolectric against the ThemeShopServer started in setUp.
 * Each test builds an activity from the intent the app would send. It waits in await for
 * background fetches to fill a grid, then clicks cells and checks the intent that was started
 * next. Several screens read their lists from the shared T_Theme_DataSet by a collection key and a
 * position. Tests opening those screens first fetch a page directly and store it in that
 * collection.
 */
package com.jalmelio.launcher.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.CateSingleItemActivity;
import com.jalmelio.launcher.manager.activity.CategoryItemActivity;
import com.jalmelio.launcher.manager.activity.ForeignMainActivity;
import com.jalmelio.launcher.manager.activity.ForeignSingerActivity;
import com.jalmelio.launcher.manager.activity.Local;
import com.jalmelio.launcher.manager.activity.MainActivity;
import com.jalmelio.launcher.manager.activity.Search;
import com.jalmelio.launcher.manager.activity.SpecialSingleItemActivity;
import com.jalmelio.launcher.manager.activity.ThemeDiyYinDao;
import com.jalmelio.launcher.manager.activity.Theme_OnlineDetail;
import com.jalmelio.launcher.manager.beans.T_AlbumThemePageInfo;
import com.jalmelio.launcher.manager.beans.T_BannerInfo;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_SpecialThemePageInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.beans.T_makerStarPageInfo;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.network.http.T_JalmelioNetWork;
import com.jalmelio.launcher.manager.parsers.T_AlbumThemeListParser;
import com.jalmelio.launcher.manager.parsers.T_ThemeMakerStarListParser;
import com.jalmelio.launcher.manager.parsers.T_ThemeSpecialListParser;
import com.jalmelio.launcher.manager.view.T_HotAppLayout;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ThemeShopServer;

/**
 * The online theme screens on the stand-in server: category tabs, album and push topic lists,
 * one topic and the next, search, the English market; each through the intents the app sends.
 */
@RunWith(AppTestRunner.class)
public class MarketOnlineTest {

	private Context app;

	@Before
	public void setUp() {
		ThemeShopServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		// The static readers in T_StaticMethod use this context, so it must be set before any
		// screen is built.
		T_StaticMethod.mContext = app;
	}

	/** Runs the main looper until the condition holds (the fetches run on their own threads). */
	private static void await(Callable<Boolean> condition) throws Exception {
		// Waits up to 500 rounds of 10 ms, about five seconds, and returns quietly when time runs
		// out; callers assert afterwards. Each sleep gives the worker threads time, and each idle
		// runs what they posted.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static int count(final GridView grid) {
		// A grid has no adapter before its first page arrives, so it counts as 0.
		return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
	}

	private static void awaitCount(final GridView grid, final int n) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return count(grid) == n;
			}
		});
		// Asserting after await turns a timeout into a failure that shows the expected and actual
		// counts.
		assertEquals(n, count(grid));
	}

	/** Scrolls a list to its end the way its endless listener sees it. */
	private static void scrollToEnd(GridView grid) {
		AbsListView.OnScrollListener listener = shadowOf(grid).getOnScrollListener();
		// Reports first visible 0 and visible count equal to total, so the last visible row is the
		// last item. With 2 items this calls onScroll(grid, 0, 2, 2).
		listener.onScroll(grid, 0, count(grid), count(grid));
	}

	/** One of CategoryItemActivity's three tab grids. */
	private static GridView grid(Activity activity, String field) throws Exception {
		// The grids are private fields read by name; renaming a field makes this throw
		// NoSuchFieldException.
		java.lang.reflect.Field f = CategoryItemActivity.class.getDeclaredField(field);
		f.setAccessible(true);
		return (GridView) f.get(activity);
	}

	private static Intent clickCell(Activity activity, GridView grid, int position) {
		// Passes no view and uses the position as the id as well.
		grid.performItemClick(null, position, position);
		// The intent the click started, or null if none was.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void categoryTabsFromTheHomeListOpenDetailAndBackClearsThem() throws Exception {
		MainActivity market = Robolectric.buildActivity(MainActivity.class).setup().get();
		((android.widget.RadioButton) market.findViewById(R.id.text_meilifengjing)).setChecked(true);
		final ListView cates = (ListView) market.findViewById(R.id.main_homecate_listview);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return cates.getAdapter() != null && cates.getAdapter().getCount() > 0;
			}
		});
		// Empties the record of started activities, so the next one read is the one the cell click
		// starts.
		while (shadowOf(market).getNextStartedActivity() != null) {
			// the first start's guide
		}
		// A real row view is passed for position 0, built from the adapter.
		cates.performItemClick(cates.getAdapter().getView(0, null, cates), 0, 0);
		Intent intent = shadowOf(market).getNextStartedActivity();
		assertEquals("0", intent.getStringExtra("tag"));
		CategoryItemActivity activity = Robolectric.buildActivity(CategoryItemActivity.class, intent).setup().get();
		assertEquals("风景", ((TextView) activity.findViewById(R.id.themetab_manage_title)).getText().toString());
		GridView down = grid(activity, "downMoreDayGrid"), all = grid(activity, "allThemeWeekGrid");
		GridView recommended = grid(activity, "recommentGrid");
		// Each of the three tabs fetches its own page of two items.
		awaitCount(all, 2);
		awaitCount(down, 2);
		awaitCount(recommended, 2);
		// Items are cached under the tab's key and their index, and this entry is checked for that
		// index.
		assertEquals("红色火焰", T_Theme_DataSet.getInstance().getSoftItemFromCache("39321700", 0).getName());

		// Clicking position 1 of the all-themes grid starts the detail screen. The intent carries
		// that grid's cache key and the position, and the item is cached at that index.
		Intent detail = clickCell(activity, all, 1);
		assertEquals(Theme_OnlineDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("39321701", detail.getStringExtra("tag"));
		assertEquals(1, detail.getIntExtra("position", -1));
		assertEquals("蓝色海洋", T_Theme_DataSet.getInstance().getSoftItemFromCache("39321701", 1).getName());

		// Back finishes the activity and drops the tab's cached items, so the lookup below finds
		// nothing.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertNull(T_Theme_DataSet.getInstance().getSoftItemFromCache("39321701", 0));
	}

	@Test
	public void albumThemesPageAndShowTheAlbumDialog() throws Exception {
		T_AlbumThemePageInfo albums = (T_AlbumThemePageInfo) new T_JalmelioNetWork().requestCommonContent(
				"http://mobile.vendor.example/json.php?do=Album.List", new T_AlbumThemeListParser());
		// With from 5, the screen lists the album at the given position in collection "8209", so
		// that collection is filled first.
		T_Theme_DataSet.getInstance().getAlbumCollection("8209").setPageAlbumThemeItemList(albums.getPageAlbumThemeItemList());
		Intent intent = new Intent(app, CateSingleItemActivity.class).putExtra("from", 5).putExtra("position", 0);
		CateSingleItemActivity activity = Robolectric.buildActivity(CateSingleItemActivity.class, intent).setup().get();
		assertEquals("风景精选", ((TextView) activity.findViewById(R.id.themetab_manage_title)).getText().toString());
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		awaitCount(grid, 2);
		Intent detail = clickCell(activity, grid, 0);
		assertEquals(Theme_OnlineDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("2128673", detail.getStringExtra("tag"));
		assertEquals("zhuanji", detail.getStringExtra("umengtongjitagother"));

		// The album detail button opens a dialog that shows the album's name and its theme count,
		// which matches the two cells.
		activity.findViewById(R.id.themelist_albumdetailbtn).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("风景精选", ((TextView) dialog.findViewById(R.id.albumlist_dialogdetail_name_info)).getText().toString());
		assertEquals("2", ((TextView) dialog.findViewById(R.id.market_albumlist_detaildialog_themecount_info)).getText().toString());
	}

	@Test
	public void bannerAndMakerStarThemeLists() throws Exception {
		T_BannerInfo banner = T_StaticMethod.getOnlinelist_banner(app, 0).get(1);
		// With from 1, the title, data URL and tag all come from the second banner through the
		// intent.
		Intent intent = new Intent(app, CateSingleItemActivity.class).putExtra("from", 1).putExtra("position", 1)
				.putExtra("title", banner.getBannerTitle()).putExtra("dataurl", banner.getBannerDataUrl())
				.putExtra("tag", banner.getBannerTypeTag());
		CateSingleItemActivity activity = Robolectric.buildActivity(CateSingleItemActivity.class, intent).setup().get();
		assertEquals("夏日清凉", ((TextView) activity.findViewById(R.id.themetab_manage_title)).getText().toString());
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		awaitCount(grid, 2);
		assertEquals("1112289", clickCell(activity, grid, 0).getStringExtra("tag"));

		T_makerStarPageInfo stars = (T_makerStarPageInfo) new T_JalmelioNetWork().requestCommonContent(
				T_StaticConfig.JALMELIO_ONLINE_MOXIUSTAR_URL, new T_ThemeMakerStarListParser());
		// With from 6, the screen reads collection "8210", so the maker-star page is stored there
		// first.
		T_Theme_DataSet.getInstance().getMakerStarCollection("8210").setPageMakerStarThemeItemList(stars.getPageMakerStarThemeItemList());
		intent = new Intent(app, CateSingleItemActivity.class).putExtra("from", 6).putExtra("position", 0);
		activity = Robolectric.buildActivity(CateSingleItemActivity.class, intent).setup().get();
		assertEquals("lihua", ((TextView) activity.findViewById(R.id.themetab_manage_title)).getText().toString());
		grid = (GridView) activity.findViewById(R.id.gridview);
		awaitCount(grid, 2);
		assertEquals("3132769", clickCell(activity, grid, 1).getStringExtra("tag"));
	}

	@Test
	public void pushTopicShowsHotAppsAndBackOpensTheMarket() throws Exception {
		// A push topic brings its id, title and list URL in the intent, and its themes fill
		// t_gridview rather than gridview.
		Intent intent = new Intent(app, CateSingleItemActivity.class).putExtra("from", 3).putExtra("pushSpecialId", 12)
				.putExtra("pushSpecialTitle", "热情似火")
				.putExtra("specialPushJsonUrl", "http://mobile.themeshop.example/json.php?do=Theme.List&topic=12");
		CateSingleItemActivity activity = Robolectric.buildActivity(CateSingleItemActivity.class, intent).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.t_gridview);
		awaitCount(grid, 1);
		final T_HotAppLayout apps = (T_HotAppLayout) activity.findViewById(R.id.push_hot_app_layout);
		// The hot-app row fills on its own, separately from the grid, so it gets its own wait.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return apps.getChildCount() == 2;
			}
		});
		assertEquals(2, apps.getChildCount());
		// Back from a push topic starts MainActivity with the extra set and finishes this screen.
		activity.findViewById(R.id.settingtheme_backbtn).performClick();
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(196609, back.getIntExtra("isComeingNotificition", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void topicThemesThenTheNextTopic() throws Exception {
		T_SpecialThemePageInfo topics = (T_SpecialThemePageInfo) new T_JalmelioNetWork().requestCommonContent(
				T_StaticConfig.JALMELIO_ONLINE_SPECIAL_URL, new T_ThemeSpecialListParser());
		// the next topic's id is a word, not a number
		topics.getPageSpecialThemeItemList().get(1).specialId = "hot";
		// With from 2, the screen opens the topic at the given position in collection "8201".
		T_Theme_DataSet.getInstance().getSpecialCollection("8201").setPageSpecialThemeItemList(topics.getPageSpecialThemeItemList());
		Intent intent = new Intent(app, SpecialSingleItemActivity.class).putExtra("from", 2).putExtra("position", 1);
		SpecialSingleItemActivity activity = Robolectric.buildActivity(SpecialSingleItemActivity.class, intent).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.themetab_manage_title);
		assertEquals("夏日清凉", title.getText().toString());
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		awaitCount(grid, 2);
		assertEquals("1116385", clickCell(activity, grid, 0).getStringExtra("tag"));

		// Reaching the grid's end shows the link to the following topic with its title.
		scrollToEnd(grid);
		TextView next = (TextView) activity.findViewById(R.id.nextspecialthemelist);
		assertEquals("下一个专题：热情似火", next.getText().toString());
		// The tap switches topics in place: the title changes and the grid reloads, here with one
		// item.
		next.performClick();
		assertEquals("热情似火", title.getText().toString());
		awaitCount((GridView) activity.findViewById(R.id.gridview), 1);

		// At the last topic the link shows the back-home text instead, and tapping it finishes the
		// screen.
		scrollToEnd(grid);
		assertEquals(app.getString(R.string.t_market_jalmelio_main_home_special_backhome), next.getText().toString());
		next.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void searchShowsTotalPagesAndOpensDetail() throws Exception {
		Intent intent = new Intent(app, Search.class).putExtra("from", 2).putExtra("keyword", "色");
		Search activity = Robolectric.buildActivity(Search.class, intent).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.grid_view);
		// two pages of two: the second comes as the grid's end shows
		awaitCount(grid, 3);
		// The total count is followed by a fixed suffix from the string resources.
		assertEquals("3" + app.getString(R.string.t_market_jalmelio_search_total),
				((TextView) activity.findViewById(R.id.text_search_info)).getText().toString());
		Intent detail = clickCell(activity, grid, 2);
		assertEquals(Theme_OnlineDetail.class.getName(), detail.getComponent().getClassName());
		// The tag is the search's cache key, which is the keyword appended to a fixed prefix.
		assertEquals("8200色", detail.getStringExtra("tag"));
		assertEquals("sousuo", detail.getStringExtra("umengtongjitag"));
	}

	@Test
	public void searchWithNoMatchShowsGuessesAndTheMakeLink() throws Exception {
		Intent intent = new Intent(app, Search.class).putExtra("from", 1).putExtra("keyword", "没有这个");
		Search activity = Robolectric.buildActivity(Search.class, intent).setup().get();
		// With no match, the guesses grid fills with three themes, and the guess layout replaces
		// the result layout.
		awaitCount((GridView) activity.findViewById(R.id.grid_view_not_theme), 3);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_guess_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.search_result_layout).getVisibility());
		activity.findViewById(R.id.seach_make_theme).performClick();
		assertEquals(ThemeDiyYinDao.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// fewer than three suggestions hide the result grid; a later match shows it again
		T_ThemeListPageInfo few = new T_ThemeListPageInfo();
		few.result = false;
		few.themeGroup = new T_Group<T_ThemeItemInfo>();
		few.themeGroup.add(T_Theme_DataSet.getInstance().getSoftItemFromCache("8200没有这个", 0));
		T_Theme_DataSet.getInstance().getThemeCollection("8200没有这个").setThemeGroup(null);
		activity.appendCachedData(few, 0);
		GridView results = (GridView) activity.findViewById(R.id.grid_view);
		assertEquals(View.GONE, results.getVisibility());
		((TextView) activity.findViewById(R.id.auto_search)).setText("色");
		// A new keyword is searched through the text box and button, and this brings the result
		// grid back into view.
		activity.findViewById(R.id.imbtn_search).performClick();
		awaitCount(results, 3);
		assertEquals(View.VISIBLE, results.getVisibility());

		((TextView) activity.findViewById(R.id.auto_search)).setText("");
		// An empty search box only shows a toast.
		activity.findViewById(R.id.imbtn_search).performClick();
		assertEquals(app.getString(R.string.t_market_jalmelio_search_no_input), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void englishMarketTabsAndLocalButton() throws Exception {
		ForeignMainActivity main = Robolectric.buildActivity(ForeignMainActivity.class).setup().get();
		main.findViewById(R.id.t_main_home_local_image).performClick();
		assertEquals(Local.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// a volume key is left to the system, Back leaves the market
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());

		// The intent flags choose which list the screen loads; with 2 it fills the list cached
		// under "theme_hot".
		Intent hot = new Intent(app, ForeignSingerActivity.class).addFlags(2);
		ForeignSingerActivity activity = Robolectric.buildActivity(ForeignSingerActivity.class, hot).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		awaitCount(grid, 3);
		assertEquals("红色火焰", T_Theme_DataSet.getInstance().getSoftItemFromCache("theme_hot", 0).getName());
		Intent detail = clickCell(activity, grid, 2);
		assertEquals(Theme_OnlineDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("theme_hot", detail.getStringExtra("tag"));
	}

	@Test
	public void englishMarketOfflineRetriesOnTap() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<ForeignSingerActivity> controller = Robolectric.buildActivity(ForeignSingerActivity.class,
				new Intent(app, ForeignSingerActivity.class).addFlags(1)).setup();
		ForeignSingerActivity activity = controller.get();
		// Idling lets the failed load replace the loading text with the failure text.
		shadowOf(Looper.getMainLooper()).idle();
		TextView tip = (TextView) activity.findViewById(R.id.theme_fetch_loading);
		assertEquals(app.getString(R.string.t_market_listloading_fail), tip.getText().toString());
		// Tapping the wait area while still offline only shows the no-network toast.
		activity.findViewById(R.id.allthemes_wait_layout).performClick();
		assertEquals(app.getString(R.string.t_market_theme_nonet_pleasecheck), ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		// Once a connected Wi-Fi network is reported, the same tap retries the load and fills the
		// grid.
		activity.findViewById(R.id.allthemes_wait_layout).performClick();
		awaitCount((GridView) activity.findViewById(R.id.gridview), 2);
	}
}
