/*
 * Packs a small test theme with aapt once per class, then applies it through
 * CopyThemeToLauncherCache. The tests check what the launcher reads afterwards: the unpacked
 * drawable under the app's files directory, the colour saved in the launcher settings, and the
 * drawables the lookups return. Applying "none", or a file that does not exist, must leave no
 * cached drawable and restore white.
 */
package com.jalmelio.home.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.RuntimeEnvironment;

import com.jalmelio.home.AppTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class CopyThemeToLauncherCacheTest {
	static final String THEME = "com.jalmelio.theme.test";
	static final String THEME_FILE = new File("target/test-theme.mx").getAbsolutePath();

	/** Packages src/test/theme into a theme file, as a theme's .mx is made. */
	@BeforeClass
	public static void makeThemeFile() throws Exception {
		// Needs the aapt binary on the PATH and the framework resources at that fixed location; -f
		// overwrites an earlier output file.
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "src/test/theme/AndroidManifest.xml",
				"-S", "src/test/theme/res", "-I", "/usr/share/android-framework-res/framework-res.apk",
				"-F", THEME_FILE).inheritIO().start();
		// A failed packaging stops the class here instead of in every test.
		assertEquals(0, aapt.waitFor());
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences settings = context.getSharedPreferences("ALauncher_settings", 0);
	/**
	 * Where the theme's widget_bg lands once unpacked:
	 * files/theme/<package>/drawable-hdpi/widget_bg.
	 */
	private final File cached = new File(context.getFilesDir(), "theme/" + THEME + "/drawable-hdpi/widget_bg");

	@Test
	public void appliedThemeFileFillsTheIconCache() {
		CopyThemeToLauncherCache.copyThemeToLauncherCache(context, THEME, THEME_FILE);
		assertTrue(cached.length() > 0);
		assertEquals(0xff112233, settings.getInt("jalmelio_color", 0));
		assertTrue(CopyThemeToLauncherCache.getIconByPublicFromName(context, "widget_bg") instanceof BitmapDrawable);
		assertTrue(IconUtil.getdealedBackgroundNew(context) instanceof BitmapDrawable);
	}

	@Test
	public void themeNoneClearsTheCacheAndFallsBackToOwnIcons() {
		CopyThemeToLauncherCache.copyThemeToLauncherCache(context, THEME, THEME_FILE);
		// "none" with an empty path is the request to drop the applied theme.
		CopyThemeToLauncherCache.copyThemeToLauncherCache(context, "none", "");
		assertFalse(cached.exists());
		assertEquals("drawable-hdpi", settings.getString("drawable_level", null));
		assertEquals(Color.WHITE, settings.getInt("jalmelio_color", 0));
		assertTrue(IconUtil.getdealedBackgroundNew(context) instanceof ColorDrawable);
	}

	@Test
	public void missingThemeFileFallsBackToOwnResources() {
		CopyThemeToLauncherCache.copyThemeToLauncherCache(context, THEME, "/nonexistent/theme.mx");
		assertFalse(cached.exists());
		assertEquals(Color.WHITE, settings.getInt("jalmelio_color", 0));
	}

	private static long openFiles() throws IOException {
		// Counts the descriptors this process holds, which only works where /proc exists, as on
		// Linux.
		try (Stream<Path> files = Files.list(Paths.get("/proc/self/fd"))) {
			return files.count();
		}
	}

	@Test
	public void cachedIconLookupsCloseTheirFiles() throws Exception {
		CopyThemeToLauncherCache.copyThemeToLauncherCache(context, THEME, THEME_FILE);
		long open = openFiles();
		for (int i = 0; i < 50; i++) {
			assertTrue(CopyThemeToLauncherCache.getIconByName(context, "widget_bg", THEME) instanceof BitmapDrawable);
			assertTrue(CopyThemeToLauncherCache.getBitmapIconByName(context, "widget_bg", THEME) != null);
		}
		// Fifty rounds of two lookups make 100 opens. Leaking one descriptor each would add about
		// 100, while a margin of 25 leaves room for unrelated files opened meanwhile.
		assertTrue(openFiles() < open + 25);
	}
}
