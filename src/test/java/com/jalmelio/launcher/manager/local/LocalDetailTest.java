/*
 * Tests LocalDetail and LocalFullScreen, the screens that show one local theme. They cover its
 * previews, applying it, deleting it and opening a theme file handed in from outside the themes
 * folder. Most tests first fill the shared ForeignMainActivity.mainlocalthemeitemList through
 * scan, so the screens have the theme to show. They then open LocalDetail for a package name.
 * Clicks are made on real views, and the results are read from started intents, shared
 * preferences, the shadow package manager and the files under THEMES.
 */
package com.jalmelio.launcher.manager.local;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.ForeignMainActivity;
import com.jalmelio.launcher.manager.activity.LocalDetail;
import com.jalmelio.launcher.manager.activity.LocalFullScreen;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.util.T_ActivityMarket_Theme_Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static com.jalmelio.launcher.manager.local.LocalThemeFiles.THEMES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LocalDetailTest {

	/** The local list as the scan leaves it, with the themes on the card (and those installed). */
	private static void scan() {
		// The three lists only collect this call's output and are dropped; the tests rely on the
		// scan also filling the shared local list, first from installed packages, then from card
		// files matching the filter.
		Context context = RuntimeEnvironment.getApplication();
		ArrayList<String> names = new ArrayList<String>(), labels = new ArrayList<String>(), paths = new ArrayList<String>();
		T_ActivityMarket_Theme_Util.getInstallTheme(context, names, labels, paths);
		T_ActivityMarket_Theme_Util.getLocalTheme(context, T_StaticMethod.getFilterJalmelioThemeByZip(), names, labels, paths);
	}

	private static ActivityController<LocalDetail> open(String packageName) {
		// Always opens at list position 1 through the local_tiaozhuan entry; setup takes the
		// activity through create, start and resume.
		return Robolectric.buildActivity(LocalDetail.class, new Intent().putExtra("position", 1)
				.putExtra("packagename", packageName).putExtra("iscoming", LocalDetail.local_tiaozhuan)).setup();
	}

	@Test
	public void showsTheThemesPreviewsAndOpensTheFullScreenPreview() throws Exception {
		LocalThemeFiles.freshStart("blue", "green");
		scan();
		LocalDetail detail = open("aimoxiu.theme.green").get();

		assertEquals("绿色森林", ((TextView) detail.findViewById(R.id.theme_title)).getText().toString());
		Gallery gallery = (Gallery) detail.findViewById(R.id.theme_gallery);
		// The green theme carries two previews: one gallery item and one indicator child each.
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.indicator)).getChildCount());

		// Clicking the second preview starts LocalFullScreen with the list position and the image
		// index, both 1 here.
		gallery.performItemClick(null, 1, 1);
		Intent full = shadowOf(detail).getNextStartedActivity();
		assertEquals(LocalFullScreen.class.getName(), full.getComponent().getClassName());
		assertEquals(1, full.getIntExtra("position", 0));
		assertEquals(1, full.getIntExtra("imageposition", 0));

		LocalFullScreen screen = Robolectric.buildActivity(LocalFullScreen.class, full).setup().get();
		Gallery fullGallery = (Gallery) screen.findViewById(R.id.theme_gallery_fullSCREEN);
		assertEquals(2, fullGallery.getAdapter().getCount());
		// The full-screen gallery opens on the clicked image, and a click there closes the screen.
		assertEquals(1, fullGallery.getSelectedItemPosition());
		fullGallery.performItemClick(null, 1, 1);
		assertTrue(screen.isFinishing());

		// a theme no longer in the local list gets an empty preview
		LocalFullScreen gone = Robolectric.buildActivity(LocalFullScreen.class, new Intent(full).putExtra("PN", "aimoxiu.theme.red")).setup().get();
		assertEquals(0, ((Gallery) gone.findViewById(R.id.theme_gallery_fullSCREEN)).getAdapter().getCount());
	}

	@Test
	public void aPartnerOpensAThemeFileFromElsewhereOnTheCardAndBackReturnsToLocal() throws Exception {
		LocalThemeFiles.freshStart();
		// Two levels above the themes folder, under Download, with an .apk name, so the file
		// starts outside THEMES.
		File outside = new File(THEMES.getParentFile().getParentFile(), "Download/red.apk");
		outside.getParentFile().mkdirs();
		java.nio.file.Files.copy(new File("target/themes/red.mx").toPath(), outside.toPath());
		LocalDetail detail = Robolectric.buildActivity(LocalDetail.class, new Intent()
				.putExtra("iscoming", LocalDetail.hezuotiaozhuan).putExtra("apkpath", outside.getPath())).setup().get();

		// Opening the outside file moves it into THEMES with an .mx name.
		assertTrue(new File(THEMES, "red.mx").isFile());
		assertFalse(outside.exists());
		assertEquals("红色火焰", ((TextView) detail.findViewById(R.id.theme_title)).getText().toString());
		// Back from this entry starts Local with "from" set to hezuotiaozhuan as well as
		// finishing.
		detail.findViewById(R.id.localtheme_backbtn).performClick();
		Intent local = shadowOf(detail).getNextStartedActivity();
		assertEquals(com.jalmelio.launcher.manager.activity.Local.class.getName(), local.getComponent().getClassName());
		assertEquals(LocalDetail.hezuotiaozhuan, local.getIntExtra("from", 0));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void applyRecordsTheThemeForTheLauncherAndNoneRestoresTheDefault() throws Exception {
		LocalThemeFiles.freshStart("blue");
		scan();
		final LocalDetail detail = open("aimoxiu.theme.blue").get();
		detail.findViewById(R.id.localtheme_itemapply_img).performClick();
		// Apply works in the background: the loading layout shows at once, and the test waits for
		// it to hide before reading the results.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.loading_layout).getVisibility());
		LocalThemeFiles.idleUntil(() -> detail.findViewById(R.id.loading_layout).getVisibility() == View.GONE);

		SharedPreferences market = detail.getSharedPreferences("jalmelio_theme_config", 0);
		SharedPreferences launcher = detail.getSharedPreferences("ALauncher_settings", 0);
		// Both preference files must name the package and the absolute .mx path, so the market
		// screens and the launcher agree on the current theme.
		String path = new File(THEMES, "blue.mx").getAbsolutePath();
		assertEquals("aimoxiu.theme.blue", market.getString("theme_package", null));
		assertEquals(path, market.getString("current_theme_path", null));
		assertTrue(market.getBoolean("current_theme_apply", false));
		assertEquals("aimoxiu.theme.blue", launcher.getString("theme_package", null));
		assertEquals(path, launcher.getString("current_theme_path", null));
		assertEquals("drawable-xdpi", launcher.getString("drawable_level", null));
		// The colour is compared exactly with a fixed value for this theme, and a wallpaper bitmap
		// must have been set.
		assertEquals(0xff2a5ac8, launcher.getInt("jalmelio_color", 0));
		WallpaperManager wallpaper = WallpaperManager.getInstance(detail);
		assertNotNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));

		T_LocalThemeItem none = new T_LocalThemeItem();
		// The package name "none" applies the default rather than a theme file.
		none.setThemePackageName("none");
		// A one-element array lets the anonymous Handler report back; it is created on the test's
		// main thread, so idleUntil can deliver the message whose what is 2.
		final boolean[] done = new boolean[1];
		T_StaticMethod.applyThemeNew(detail, none, new android.os.Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				done[0] = msg.what == 2;
			}
		}, false);
		LocalThemeFiles.idleUntil(() -> done[0]);
		assertEquals("none", launcher.getString("theme_package", null));
		// Returning to the default resets the drawable level to hdpi and clears the apply flag in
		// the market preferences.
		assertEquals("drawable-hdpi", launcher.getString("drawable_level", null));
		assertFalse(market.getBoolean("current_theme_apply", true));
	}

	@Test
	public void deleteOfAThemeFileAsksThenRemovesItFromCardAndList() throws Exception {
		LocalThemeFiles.freshStart("blue", "green");
		scan();
		LocalDetail detail = open("aimoxiu.theme.blue").get();
		// Deleting a card file asks first; pressing the positive button and idling the main looper
		// runs the removal.
		detail.findViewById(R.id.localtheme_itemdelete_img).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertFalse(new File(THEMES, "blue.mx").exists());
		// Only green remains in the list, and the detail screen closes because its theme is gone.
		assertEquals(1, ForeignMainActivity.mainlocalthemeitemList.size());
		assertEquals("aimoxiu.theme.green", ForeignMainActivity.mainlocalthemeitemList.get(0).getThemePackageName());
		assertTrue(detail.isFinishing());
	}

	/** Installs the green theme as a package. */
	private static void installGreen() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "aimoxiu.theme.green";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		// The package's source points at the green theme file while no green file is put on the
		// card, so the scan finds green only as a package.
		installed.applicationInfo.sourceDir = new File("target/themes/green.mx").getAbsolutePath();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
	}

	@Test
	public void deleteOfAnInstalledThemeOpensTheUninstallScreenAndDropsItOnReturn() throws Exception {
		LocalThemeFiles.freshStart("blue");
		installGreen();
		scan();
		// Green sits at index 1, after blue; "onlyinstall" marks a theme present as a package with
		// no card file.
		assertEquals("onlyinstall", ForeignMainActivity.mainlocalthemeitemList.get(1).getHaveapkinstall());

		LocalDetail detail = open("aimoxiu.theme.green").get();
		// For an installed theme the delete button starts the system uninstall screen for its
		// package instead of a dialog.
		detail.findViewById(R.id.localtheme_itemdelete_img).performClick();
		Intent uninstall = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:aimoxiu.theme.green", uninstall.getDataString());

		// The package is removed before the result arrives, as after a real uninstall; on the
		// result the list drops green and the screen finishes.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("aimoxiu.theme.green");
		shadowOf(detail).receiveResult(uninstall, 0, null);
		assertEquals(1, ForeignMainActivity.mainlocalthemeitemList.size());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aPartnersCopyOfAnInstalledThemeReturnsToLocalAfterTheUninstall() throws Exception {
		LocalThemeFiles.freshStart();
		// Green is installed, so deleting the outside copy goes through the uninstall screen for
		// the package.
		installGreen();
		File outside = new File(THEMES.getParentFile().getParentFile(), "Download/green.apk");
		outside.getParentFile().mkdirs();
		java.nio.file.Files.copy(new File("target/themes/green.mx").toPath(), outside.toPath());
		LocalDetail partner = Robolectric.buildActivity(LocalDetail.class, new Intent()
				.putExtra("iscoming", LocalDetail.hezuotiaozhuan).putExtra("apkpath", outside.getPath())).setup().get();
		partner.findViewById(R.id.localtheme_itemdelete_img).performClick();
		Intent uninstall = shadowOf(partner).getNextStartedActivity();
		assertEquals("package:aimoxiu.theme.green", uninstall.getDataString());
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("aimoxiu.theme.green");
		shadowOf(partner).receiveResult(uninstall, 0, null);
		// After the uninstall this entry opens Local rather than staying on the removed theme.
		assertEquals(com.jalmelio.launcher.manager.activity.Local.class.getName(),
				shadowOf(partner).getNextStartedActivity().getComponent().getClassName());
		assertTrue(partner.isFinishing());
	}
}
