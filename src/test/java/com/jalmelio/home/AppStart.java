/*
 * Launches one activity under Robolectric as if installed, lets the main looper and background
 * work run until the visible text settles, then reports what is on screen, any activities it
 * started and a PNG of the window. The server is started first so the app's requests get answers.
 */
package com.jalmelio.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.ThemeShopServer;

/**
 * Starts the app with Robolectric as its host (not a test: surefire runs it only when named, see
 * the README): the activity named by -Dactivity (default the market's MainActivity) through the
 * manifest, with the stand-in server, runs the main looper until the first loads have come back,
 * prints the texts on screen and saves the window as target/start.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		ThemeShopServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		// the host's part: the manifest's permissions, granted as at install for the app's old target
		String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		// Every requested permission is granted up front, so no permission request interrupts the
		// run.
		shadowOf(app).grantPermissions(permissions);
		String name = System.getProperty("activity", "com.jalmelio.launcher.manager.activity.MainActivity");
		// Throws NameNotFoundException when the manifest does not declare the activity, ending the
		// run before anything is built.
		app.getPackageManager().getActivityInfo(new ComponentName(app, name), 0);
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app, name);
		// setup() takes the activity through create, start and resume and makes its window
		// visible.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
				.setup().get();
		View root = activity.getWindow().getDecorView();
		// until what the screen shows has stayed the same for two seconds (at most 30 seconds)
		String shown = "";
		long stableSince = System.currentTimeMillis();
		for (long end = stableSince + 30000; System.currentTimeMillis() < end
				&& System.currentTimeMillis() - stableSince < 2000;) {
			// Advances the paused main looper by 100 ms of virtual time; the sleep gives
			// background threads real time to answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			String now = texts(root, new StringBuilder()).toString();
			// Any change restarts the two-second count; a screen that never settles stops at the
			// 30-second limit.
			if (!now.equals(shown)) {
				shown = now;
				stableSince = System.currentTimeMillis();
			}
		}
		System.out.println("== " + name);
		System.out.print(shown);
		// Drains the queue of started intents, so each is printed once.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.println("started: " + next.getComponent().getClassName());
		}
		try {
			// createBitmap throws for a zero width or height, which the catch reports instead of
			// failing the run.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("window: " + png.getAbsolutePath());
		} catch (Throwable e) {
			System.out.println("no window picture: " + e);
		}
	}

	/** The texts of the views on screen, one a line; lists and grids with their number of items. */
	private static StringBuilder texts(View view, StringBuilder out) {
		// Views not shown or wholly off screen are skipped together with their children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		// Adapter views print their item count, since items not currently built as children have
		// no text to collect.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			out.append('[').append(((AdapterView<?>) view).getAdapter().getCount()).append(" items]\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
