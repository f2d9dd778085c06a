/*
 * Robolectric tests of the local theme edit screen's delete and clear buttons. Each case starts
 * from three theme files on the card and runs the app's local theme scan. It then builds the
 * activity, clicks through the confirm dialog and checks three things: the files left in the theme
 * folder, the static ForeignMainActivity.mainlocalthemeitemList, and whether the activity is
 * finishing.
 */
package com.jalmelio.launcher.manager.local;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.GridView;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.ForeignMainActivity;
import com.jalmelio.launcher.manager.activity.LocalThemeEdit;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.util.T_ActivityMarket_Theme_Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static com.jalmelio.launcher.manager.local.LocalThemeFiles.THEMES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LocalThemeEditTest {

	/**
	 * The scan runs over the sorted, zip-filtered theme list, with three empty lists passed in,
	 * before the activity is built. setup() then creates, starts and resumes the activity, so the
	 * screen is ready to click as soon as this returns.
	 */
	private static LocalThemeEdit open() throws Exception {
		LocalThemeFiles.freshStart("blue", "green", "red");
		T_ActivityMarket_Theme_Util.getLocalTheme(RuntimeEnvironment.getApplication(), T_StaticMethod.sort(T_StaticMethod.getFilterJalmelioThemeByZip()),
				new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());
		return Robolectric.buildActivity(LocalThemeEdit.class).setup().get();
	}

	/**
	 * Clicks the positive button of the most recent dialog, then idles the main looper so that
	 * work posted by the click runs before the asserts that follow.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deletesTheSelectedThemesAfterTheConfirmDialog() throws Exception {
		LocalThemeEdit edit = open();
		// With nothing selected, delete only shows the no-selection toast and opens no dialog, as
		// the two asserts below check.
		edit.findViewById(R.id.localtheme_delete).performClick();
		assertEquals(edit.getString(R.string.t_market_localtheme_noselect), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		GridView grid = (GridView) edit.findViewById(R.id.managetheme_shop_theme_gridview);
		assertEquals(3, grid.getAdapter().getCount());
		// The path is read from position 1 of the shared list before the click, so the test knows
		// which file must vanish from the card.
		String chosen = ForeignMainActivity.mainlocalthemeitemList.get(1).getThemeAbultePath();
		// Position 1 and id 1, with no item view, select the second of the three themes.
		grid.performItemClick(null, 1, 1);
		edit.findViewById(R.id.localtheme_delete_layout).performClick();
		confirm();

		// One theme of three is removed: 3 - 1 leaves 2 entries in the static list and 2 files in
		// the folder.
		assertFalse(new File(chosen).exists());
		assertEquals(2, ForeignMainActivity.mainlocalthemeitemList.size());
		assertEquals(2, THEMES.list().length);
		assertTrue(edit.isFinishing());
	}

	@Test
	public void clearDeletesEveryEditableThemeAfterTheConfirmDialog() throws Exception {
		LocalThemeEdit edit = open();
		// Clear needs no selection; after confirmation the list and the folder are both empty.
		edit.findViewById(R.id.localtheme_clear).performClick();
		confirm();
		assertTrue(ForeignMainActivity.mainlocalthemeitemList.isEmpty());
		assertEquals(0, THEMES.list().length);
		assertTrue(edit.isFinishing());

		// with nothing left to edit, delete finds nothing selected
		LocalThemeEdit empty = Robolectric.buildActivity(LocalThemeEdit.class).setup().get();
		empty.findViewById(R.id.localtheme_delete).performClick();
		// The expected text is taken from the first activity's resources, which hold the same
		// string as the new one.
		assertEquals(edit.getString(R.string.t_market_localtheme_noselect), ShadowToast.getTextOfLatestToast());
	}
}
