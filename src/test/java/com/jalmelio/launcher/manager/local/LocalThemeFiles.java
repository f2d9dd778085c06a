/*
 * Set-up helpers for the local theme tests, which share the theme folder on the card and the app's
 * static state. freshStart mounts the card, wipes the folder's parent, and copies the named files
 * in from target/themes. It then rereads the settings and drops cached theme lists and singletons,
 * so each case begins alike. put copies one file at a time, and idleUntil polls a condition while
 * running the main looper.
 */
package com.jalmelio.launcher.manager.local;

import android.os.Environment;
import android.os.Looper;

import com.jalmelio.launcher.manager.activity.Local;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.model.download.T_DownManager;
import com.jalmelio.launcher.manager.util.T_ActivityMarket_Theme_Util;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test set-up: a mounted SD card whose theme folder holds copies of the stand-in server's theme
 * files (target/themes/*.mx), and the market's statics set back to a fresh start.
 */
class LocalThemeFiles {
	/**
	 * Built once, at class load, from the configured theme path; every helper here works in this
	 * folder.
	 */
	static final File THEMES = new File(T_StaticConfig.JALMELIO_FOLDER_THEME);

	static void freshStart(String... themes) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The parent is wiped, not only the theme folder, so anything an earlier case left beside
		// it is gone too.
		deleteAll(new File(T_StaticConfig.JALMELIO_FOLDER_THEME).getParentFile());
		THEMES.mkdirs();
		for (String theme : themes) {
			// The same name on both sides: "blue" copies target/themes/blue.mx to THEMES/blue.mx.
			put(theme + ".mx", theme + ".mx");
		}
		T_StaticMethod.initSetting(RuntimeEnvironment.getApplication());
		// The cached theme list, the download manager singleton and the list adapter are cleared
		// so that the next use builds them again.
		T_ActivityMarket_Theme_Util.localThemes.clear();
		T_DownManager.uniqueDownloadManagerInstance = null;
		Local.listviewadapter = null;
	}

	static File put(String serverFile, String name) throws Exception {
		File target = new File(THEMES, name);
		// REPLACE_EXISTING lets a case put the same name twice, overwriting the earlier copy
		// instead of failing.
		Files.copy(new File("target/themes/" + serverFile).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return target;
	}

	/**
	 * Depth first, because File.delete does not remove a folder that still has children. For a
	 * plain file or a missing path listFiles gives null, and only the delete runs, which returns
	 * false on a missing path.
	 */
	static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	/** Runs the main looper until done says so (the app's worker threads post to it). */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		// At most 200 rounds of a 25 ms sleep and an idle, about 5 seconds in all.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more, because the loop also ends when the count runs out.
		if (!done.call()) {
			throw new AssertionError("timed out");
		}
	}
}
