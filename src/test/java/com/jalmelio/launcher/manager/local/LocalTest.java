/*
 * Tests the Local screen, which lists the themes found on the card grouped by the day each file
 * last changed. It also covers the helpers behind it: the background loader and its refresh
 * broadcast, the reader of theme files, the preview cache, and the back and edit buttons. Each
 * test prepares the themes folder with LocalThemeFiles and builds Local with Robolectric. It then
 * waits with idleUntil for the background load to set Local.listviewadapter or fill the shared
 * list. ForeignMainActivity.mainlocalthemeitemList and the static fields on Local carry state
 * across screens, so assertions read them directly.
 */
package com.jalmelio.launcher.manager.local;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.ForeignMainActivity;
import com.jalmelio.launcher.manager.activity.Local;
import com.jalmelio.launcher.manager.activity.LocalDetail;
import com.jalmelio.launcher.manager.activity.LocalThemeEdit;
import com.jalmelio.launcher.manager.activity.MainActivity;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.util.T_ActivityMarket_Theme_Util;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;
import com.jalmelio.launcher.manager.util.T_LoadLocalTheme;
import com.jalmelio.launcher.manager.util.T_LocalMemoryDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.jalmelio.launcher.manager.local.LocalThemeFiles.THEMES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LocalTest {

	/**
	 * Renders each item as name, colon and install flag, e.g. "红色火焰:havenointall", so a whole list
	 * compares as one string.
	 */
	private static List<String> names(List<T_LocalThemeItem> items) {
		List<String> names = new ArrayList<String>();
		for (T_LocalThemeItem item : items) {
			names.add(item.getThemeName() + ":" + item.getHaveapkinstall());
		}
		return names;
	}

	@Test
	public void listsTheThemeFilesOnTheCardGroupedByDay() throws Exception {
		LocalThemeFiles.freshStart("blue");
		// The file goes in under an .apk name dated three days back (3 × 86400000 ms), so it falls
		// in a different day group from blue, which is dated now.
		LocalThemeFiles.put("red.mx", "red.apk").setLastModified(System.currentTimeMillis() - 3 * 86400000L);
		final Local local = Robolectric.buildActivity(Local.class).setup().get();
		LocalThemeFiles.idleUntil(() -> Local.listviewadapter != null);

		// Loading renamed the .apk on the card to .mx.
		assertTrue(new File(THEMES, "red.mx").isFile());
		assertEquals("[蓝色海洋:havenointall, 红色火焰:havenointall]", names(ForeignMainActivity.mainlocalthemeitemList).toString());
		// Both activities hold the same list object, so a load seen through one is seen through
		// the other.
		assertSame(ForeignMainActivity.mainlocalthemeitemList, MainActivity.mainlocalthemeitemList);
		assertEquals(2, Local.mTimeList.size());
		ListView list = (ListView) local.findViewById(R.id.managetheme_shop_theme_listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Two day groups give three rows; positions 1 and 2 are the day rows checked below.
		assertEquals(3, list.getAdapter().getCount());

		// today's row reads "today", an older row its day (the adapter sets the title's id to the row)
		View row = list.getAdapter().getView(1, null, list);
		// The newest group reads 今天 instead of a date; older groups take their label from
		// mTimeList.
		assertEquals("今天", ((T_ImageAndTextClass) row.getTag()).titleText.getText().toString());
		View older = list.getAdapter().getView(2, null, list);
		assertEquals(Local.mTimeList.get(1), ((T_ImageAndTextClass) older.getTag()).titleText.getText().toString());

		// a thumbnail opens LocalDetail
		android.widget.GridView grid = (android.widget.GridView) row.findViewById(R.id.managetheme_shop_theme_gridview);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgTheme).performClick();
		Intent detail = shadowOf(local).getNextStartedActivity();
		assertEquals(LocalDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("aimoxiu.theme.blue", detail.getStringExtra("packagename"));

		// the edit button opens LocalThemeEdit
		local.findViewById(R.id.localtheme_edittheme).performClick();
		assertEquals(LocalThemeEdit.class.getName(), shadowOf(local).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLoaderOrItsBroadcastRefreshesTheOpenList() throws Exception {
		LocalThemeFiles.freshStart("blue");
		final Local local = Robolectric.buildActivity(Local.class).setup().get();
		LocalThemeFiles.idleUntil(() -> Local.listviewadapter != null);

		LocalThemeFiles.put("green.mx", "green.mx").setLastModified(System.currentTimeMillis() - 3 * 86400000L);
		// Constructing the loader starts a new scan that fills the shared list; the broadcast then
		// makes the open screen regroup it, adding the second day.
		new T_LoadLocalTheme(local, true);
		LocalThemeFiles.idleUntil(() -> ForeignMainActivity.mainlocalthemeitemList.size() == 2);
		local.sendBroadcast(new Intent("com.activityMarket_main.remind.localtheme"));
		LocalThemeFiles.idleUntil(() -> Local.mTimeList.size() == 2);
		assertEquals(3, ((ListView) local.findViewById(R.id.managetheme_shop_theme_listview)).getAdapter().getCount());

		// opened again once this screen is closed, with the list to load afresh
		local.finish();
		// Clearing the shared list after finishing makes the new screen scan the card again
		// instead of reusing the earlier result.
		ForeignMainActivity.mainlocalthemeitemList.clear();
		final ListView again = (ListView) Robolectric.buildActivity(Local.class).setup().get().findViewById(R.id.managetheme_shop_theme_listview);
		LocalThemeFiles.idleUntil(() -> again.getAdapter() != null);
		assertEquals(3, again.getAdapter().getCount());
	}

	@Test
	public void aCorruptThemeFileIsLeftOutAndNothingToEditShowsItsToast() throws Exception {
		LocalThemeFiles.freshStart();
		FileOutputStream out = new FileOutputStream(new File(THEMES, "broken.mx"));
		// Bytes that are not a theme package, for which getLocalThemeByFilePath returns null.
		out.write("not a theme package".getBytes("UTF-8"));
		out.close();
		assertNull(T_ActivityMarket_Theme_Util.getLocalThemeByFilePath(RuntimeEnvironment.getApplication(),
				new File(THEMES, "broken.mx").getPath()));
		final Local local = Robolectric.buildActivity(Local.class).setup().get();
		// The load runs off the main thread; the pause lets it finish, and idling the main looper
		// delivers its result.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ForeignMainActivity.mainlocalthemeitemList.isEmpty());

		// With no themes, the edit button only shows a toast and starts nothing.
		local.findViewById(R.id.localtheme_edittheme).performClick();
		assertEquals(local.getString(R.string.t_market_localtheme_nocanedit), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(local).getNextStartedActivity());
	}

	@Test
	public void aSavedPreviewIsReadBackWithNoFileLeftOpen() throws Exception {
		LocalThemeFiles.freshStart();
		// Saves a 4 by 4 bitmap under the PORTRAIT folder so getDrawable can read it back.
		T_LocalMemoryDrawable.saveDrawable(new BitmapDrawable(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)),
				"blue.jpg", Environment.getExternalStorageDirectory() + "/" + T_LocalMemoryDrawable.PORTRAIT);
		// Counts this process's open descriptors through Linux /proc. If each of the 40 reads kept
		// its file open, the count would rise by 40; the bound of 20 leaves room for unrelated
		// descriptors.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 40; i++) {
			assertEquals(4, T_LocalMemoryDrawable.getDrawable("blue.jpg", T_LocalMemoryDrawable.PORTRAIT).getBitmap().getWidth());
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 20);
	}

	@Test
	public void withoutAnSdCardTheFailureTextReplacesTheSpinner() throws Exception {
		LocalThemeFiles.freshStart("blue");
		// With the card removed the screen toasts, swaps the loading text for the failure text and
		// hides the spinner; the list stays empty though a theme was placed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Local local = Robolectric.buildActivity(Local.class).setup().get();

		assertEquals(local.getString(R.string.t_market_download_sdcard), ShadowToast.getTextOfLatestToast());
		assertEquals(local.getString(R.string.t_market_localtheme_loadfail),
				((TextView) local.findViewById(R.id.theme_fetch_loading)).getText().toString());
		assertEquals(View.GONE, local.findViewById(R.id.progress_small_title).getVisibility());
		assertTrue(ForeignMainActivity.mainlocalthemeitemList.isEmpty());
	}

	@Test
	public void backFinishesOrReturnsThePartnerToTheEnglishMarket() throws Exception {
		LocalThemeFiles.freshStart("blue");
		Local local = Robolectric.buildActivity(Local.class).setup().get();
		// Opened without a "from" extra, back only finishes.
		local.findViewById(R.id.localtheme_backbtn).performClick();
		assertTrue(local.isFinishing());

		// Opened with fromwhere_jinshan, back starts ForeignMainActivity and passes the same value
		// on in "from".
		Local partner = Robolectric.buildActivity(Local.class, new Intent().putExtra("from", Local.fromwhere_jinshan)).setup().get();
		// the partner's own list, not the first screen's load, shows its screen is wired
		LocalThemeFiles.idleUntil(() -> ((ListView) partner.findViewById(R.id.managetheme_shop_theme_listview)).getAdapter() != null);
		partner.findViewById(R.id.localtheme_backbtn).performClick();
		Intent next = shadowOf(partner).getNextStartedActivity();
		assertEquals(ForeignMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Local.fromwhere_jinshan, next.getIntExtra("from", 0));
		assertTrue(partner.isFinishing());

		// with no themes on the card the partner is told so, and back still returns
		LocalThemeFiles.freshStart();
		final Local empty = Robolectric.buildActivity(Local.class, new Intent().putExtra("from", Local.fromwhere_launcherornetmenu)).setup().get();
		final TextView tip = (TextView) empty.findViewById(R.id.theme_fetch_loading);
		LocalThemeFiles.idleUntil(() -> empty.getString(R.string.t_market_local_notheme_dip).equals(tip.getText().toString()));
		empty.findViewById(R.id.localtheme_backbtn).performClick();
		assertEquals(ForeignMainActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
	}
}
