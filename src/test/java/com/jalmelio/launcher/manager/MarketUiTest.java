/*
 * Exercises the market's list helpers directly against ThemeShopServer, without MainActivity.
 * T_ImageLoader places downloaded bitmaps into ImageViews, T_AutoLoadListener asks for the next
 * page when a grid scrolls to its end, and T_ListThemeDataAdapter binds a parsed theme page into
 * cells. Theme pages are fetched on the test thread with T_JalmelioNetWork and
 * T_CurrThemeListParser, and the call returns the parsed page. Images arrive later, so awaitBitmap
 * idles the main looper until one appears. setUp gives the static T_StaticMethod.mContext the
 * application before any helper runs.
 */
package com.jalmelio.launcher.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.adapter.T_ListThemeDataAdapter;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.network.http.T_JalmelioNetWork;
import com.jalmelio.launcher.manager.parsers.T_CurrThemeListParser;
import com.jalmelio.launcher.manager.util.T_AutoLoadCallBack;
import com.jalmelio.launcher.manager.util.T_AutoLoadListener;
import com.jalmelio.launcher.manager.util.T_ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ThemeShopServer;

/**
 * The market's list helpers with the stand-in server: images into views and their cache, the
 * endless list's next page, and a theme page bound into grid cells.
 */
@RunWith(AppTestRunner.class)
public class MarketUiTest {

	/**
	 * The first page of the theme list; its nextPageUrl leads to the second page.
	 */
	static final String THEME_LIST = "http://mobile.themeshop.example/?do=Theme.List&format=json&page=1";
	static final String BANNER = "http://mobile.themeshop.example/img/data/img/banner.png";
	static final String PREVIEW = "http://mobile.themeshop.example/img/themes/blue/res/drawable/preview1.png";

	private Activity activity;

	@Before
	public void setUp() {
		ThemeShopServer.ensureStarted();
		// A static shared by the helpers, so it is set before the activity or any loader exists.
		T_StaticMethod.mContext = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Runs the main looper until the view shows a loaded bitmap. */
	private static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
		// Gives up after about 10 s; the cast below then fails if no bitmap arrived.
		for (int i = 0; i < 1000 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static int resourceOf(Drawable drawable) {
		// Reads the resource id Robolectric recorded when the drawable was made, so placeholders
		// can be told apart.
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void imageFromServerThenFromCache() throws Exception {
		T_ImageLoader loader = new T_ImageLoader(activity.getApplicationContext());
		ImageView first = new ImageView(activity);
		loader.DisplayImage(BANNER + "/196_196_1", activity, first);
		// The placeholder is set at once, before the download finishes.
		assertEquals(R.drawable.t_market_preview_thumb_default, resourceOf(first.getDrawable()));
		Bitmap bitmap = awaitBitmap(first);
		assertEquals(96, bitmap.getWidth());
		assertEquals(40, bitmap.getHeight());

		// the same URL again is shown at once, from the memory cache
		ImageView second = new ImageView(activity);
		loader.DisplayImage(BANNER + "/196_196_1", activity, second);
		// assertSame proves the cached bitmap object is reused, not decoded again.
		assertSame(bitmap, ((BitmapDrawable) second.getDrawable()).getBitmap());
	}

	@Test
	public void failedImageLoadLeavesPlaceholder() throws Exception {
		T_ImageLoader loader = new T_ImageLoader(activity.getApplicationContext());
		loader.setIsInHome(6);
		ImageView missing = new ImageView(activity);
		ImageView recycled = new ImageView(activity);
		loader.DisplayImage("http://mobile.themeshop.example/img/data/img/none.png", activity, missing);
		// a row given another image before the first came back shows the later one
		loader.DisplayImage(BANNER, activity, recycled);
		loader.DisplayImage(PREVIEW, activity, recycled);
		// 48 is the preview's width, not the banner's, so only the later request reached the view.
		assertEquals(48, awaitBitmap(recycled).getWidth());
		// Gives the failed and the overtaken downloads time to finish, then checks that neither
		// replaced what the views show.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// The failed download leaves the view's placeholder in place.
		assertEquals(R.drawable.t_market_banner_loading_image, resourceOf(missing.getDrawable()));
		assertEquals(48, awaitBitmap(recycled).getWidth());
	}

	@Test
	public void nextPageRequestedOnceAtListEnd() throws Exception {
		final List<String> requested = new ArrayList<String>();
		LinearLayout footer = new LinearLayout(activity);
		footer.setVisibility(View.GONE);
		// An array, so the anonymous callback can reach the listener it is passed to.
		final T_AutoLoadListener[] listener = new T_AutoLoadListener[1];
		listener[0] = new T_AutoLoadListener(activity, new T_AutoLoadCallBack() {
			@Override
			public void execute(String url, String nextPageUrl, LinearLayout progress) {
				// as the list screens do: mark the load and show the footer
				requested.add(nextPageUrl);
				// setLoading(true) is what keeps the second scroll at the end from asking again.
				listener[0].setLoading(true);
				listener[0].loadingViewVisible(true);
			}
		}, footer);
		T_ThemeListPageInfo page = (T_ThemeListPageInfo) new T_JalmelioNetWork().requestCommonContent(THEME_LIST,
				new T_CurrThemeListParser());
		T_ListThemeDataAdapter adapter = new T_ListThemeDataAdapter(activity);
		adapter.setAllGroup(page.getThemeGroup());
		// The listener requests whatever next URL it was last given.
		listener[0].setNextPageThemeUrl(page.nextPageUrl);
		GridView grid = new GridView(activity);
		grid.setAdapter(adapter);

		int count = adapter.getCount();
		// With first item 0, count-1 visible items end one short of count, so no request is made;
		// with first item 1, the sum equals count and the request fires.
		listener[0].onScroll(grid, 0, count - 1, count);
		assertTrue(requested.isEmpty());
		listener[0].onScroll(grid, 1, count - 1, count);
		// A second scroll at the end while loading asks for nothing more.
		listener[0].onScroll(grid, 1, count - 1, count);
		assertEquals(1, requested.size());
		assertEquals(page.nextPageUrl, requested.get(0));
		assertEquals(View.VISIBLE, footer.getVisibility());

		// the page came back: the next end asks for the page after it
		T_ThemeListPageInfo second = (T_ThemeListPageInfo) new T_JalmelioNetWork().requestCommonContent(
				page.nextPageUrl, new T_CurrThemeListParser());
		// Appends the second page to the first page's group before rebinding the adapter, as the
		// list screens do.
		page.getThemeGroup().addAll(second.getThemeGroup());
		adapter.setAllGroup(page.getThemeGroup());
		listener[0].setNextPageThemeUrl(second.nextPageUrl);
		// Clearing the loading flag lets the listener fire again at the next end.
		listener[0].setLoading(false);
		listener[0].loadingViewVisible(false);
		assertEquals(View.GONE, footer.getVisibility());
		// 2 + count must reach the new adapter.getCount(); the request that follows shows it does,
		// and that it uses the URL given after the second page.
		listener[0].onScroll(grid, 2, count, adapter.getCount());
		assertEquals(2, requested.size());
		assertEquals(second.nextPageUrl, requested.get(1));
	}

	@Test
	public void themePageBoundIntoGridCells() throws Exception {
		T_ThemeListPageInfo page = (T_ThemeListPageInfo) new T_JalmelioNetWork().requestCommonContent(THEME_LIST,
				new T_CurrThemeListParser());
		T_ListThemeDataAdapter adapter = new T_ListThemeDataAdapter(activity);
		GridView grid = new GridView(activity);
		grid.setAdapter(adapter);
		adapter.setAllGroup(page.getThemeGroup());
		// Every theme in the page becomes one cell.
		assertEquals(page.getThemeGroup().size(), adapter.getCount());

		// newest first: theme 103 is a contest theme (edit 1309), theme 102 has no badge
		View cell = adapter.getView(0, null, grid);
		assertEquals("103", page.getThemeGroup().get(0).getCateid());
		View badge = cell.findViewById(R.id.t_iseditorRecommend);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(R.drawable.t_market_theme_makedasai, resourceOf(badge.getBackground()));
		// The cell's image loads through the adapter's own loader; 48 is the preview's width.
		assertEquals(48, awaitBitmap((ImageView) cell.findViewById(R.id.imgTheme)).getWidth());

		// Passed back as convertView, the cell is reused and bound again, so the badge left on by
		// position 0 has to be cleared.
		View recycled = adapter.getView(1, cell, grid);
		assertSame(cell, recycled);
		assertEquals(View.GONE, badge.getVisibility());
	}
}
