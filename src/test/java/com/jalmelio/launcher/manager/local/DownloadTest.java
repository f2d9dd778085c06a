/*
 * Exercises theme downloads end to end under Robolectric. Each test builds a T_DownloadUnit for
 * one theme item and registers it with the T_DownManager singleton. It then drives the unit
 * through start, pause, resume, cancel or install. Afterwards it checks the temporary file, the
 * finished .mx file, the download rows in the database and the shared local theme list. A local
 * HttpServer serves the blue theme's bytes and can hold a response at the gate latch, so a
 * download can be caught part way through. The gate is shared between server threads and tests,
 * and stop opens it after every test so no handler thread stays blocked.
 */
package com.jalmelio.launcher.manager.local;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.ForeignMainActivity;
import com.jalmelio.launcher.manager.activity.Local;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.model.dao.T_ThemeDBHelper;
import com.jalmelio.launcher.manager.model.dao.T_ThemeUnitRecord;
import com.jalmelio.launcher.manager.model.download.T_DownManager;
import com.jalmelio.launcher.manager.model.download.T_DownloadUnit;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.jalmelio.launcher.manager.local.LocalThemeFiles.THEMES;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class DownloadTest {
	/**
	 * The expected bytes of the blue theme, read once per class; every server response and the
	 * final file comparison use this array.
	 */
	private static final byte[] BLUE = read("target/themes/blue.mx");
	private HttpServer slow;
	/** The slow server sends the first 1000 bytes, then waits for this gate. */
	private CountDownLatch gate = new CountDownLatch(1);

	/**
	 * Wraps the checked I/O exception so the static initializer can call it; a missing file fails
	 * the class load.
	 */
	private static byte[] read(String path) {
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A server on the stand-in's address that answers Range requests slowly ("/slow/") or sends the
	 * file with no Content-Length ("/chunked/").
	 */
	private String slowServer() throws Exception {
		// Port 0 lets the system choose a free port, which the returned base URL then carries.
		slow = HttpServer.create(new InetSocketAddress(InetAddress.getByName("mobile.themeshop.example"), 0), 0);
		slow.createContext("/", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			// The Range value loses every non-digit, so a header asking from byte 1000 onward
			// yields from = 1000; without the header the body starts at 0.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			boolean chunked = ex.getRequestURI().getPath().startsWith("/chunked/");
			// A resumed request gets 206 with the remaining length; on the chunked path a length
			// of 0 makes HttpServer use chunked transfer encoding, so the client sees no
			// Content-Length.
			ex.sendResponseHeaders(from > 0 ? 206 : 200, chunked ? 0 : BLUE.length - from);
			OutputStream out = ex.getResponseBody();
			// Only a fresh /slow/ request sends a head of 1000 bytes before waiting. A resumed
			// request (from = 1000) or a chunked one has first equal to from, so nothing is
			// written here and the whole remainder waits for the gate.
			int first = from == 0 && !chunked ? 1000 : from;
			out.write(BLUE, from, first - from);
			out.flush();
			try {
				// The await result is ignored, so after ten seconds the rest is sent even if the
				// gate stayed shut.
				gate.await(10, TimeUnit.SECONDS);
				out.write(BLUE, first, BLUE.length - first);
				out.close();
			} catch (Exception e) {
				// Reached when the wait is interrupted or a write fails, such as after the client
				// drops a paused or cancelled connection; closing the exchange ends the response.
				ex.close();
			}
		});
		slow.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		slow.start();
		return "http://mobile.themeshop.example:" + slow.getAddress().getPort();
	}

	@After
	public void stop() {
		// Opening the gate first lets any handler still waiting finish before the server stops
		// with no delay.
		gate.countDown();
		if (slow != null) {
			slow.stop(0);
		}
	}

	/**
	 * The name and cateid together give the file names the tests expect (蓝色海洋 then 101); the size
	 * equals the real byte count so progress is computed against it.
	 */
	private static T_DownloadUnit newUnit(String url) {
		T_ThemeItemInfo item = new T_ThemeItemInfo();
		item.setCateid("101");
		item.setName("蓝色海洋");
		item.setPackageName("aimoxiu.theme.blue");
		item.setSize(BLUE.length);
		item.setLoadItemUrl(url);
		T_DownloadUnit unit = new T_DownloadUnit(item, T_StaticConfig.JALMELIO_FOLDER_THEME);
		// Adding the unit to the manager puts it on the downloading list that assertLanded waits
		// to see empty.
		T_DownManager.getInstance().addUnit(unit);
		return unit;
	}

	/**
	 * A download from the slow server, once its first 1000 bytes are in and recorded; the rest
	 * waits for the gate.
	 */
	private T_DownloadUnit startHeldDownload() throws Exception {
		LocalThemeFiles.freshStart();
		T_DownloadUnit unit = newUnit(slowServer() + "/slow/blue.mx");
		unit.start();
		// Waits until exactly the 1000 bytes sent before the gate are on disk, so the unit is
		// caught mid-download.
		LocalThemeFiles.idleUntil(() -> tmp().length() == 1000);
		Thread.sleep(200); // the download thread records the first progress in the database
		return unit;
	}

	private static List<T_ThemeUnitRecord> rows() {
		// A fresh helper on each call reads the rows as they are stored at that moment.
		return new T_ThemeDBHelper(RuntimeEnvironment.getApplication()).getDownloadUnitRecords();
	}

	private static File tmp() {
		return new File(THEMES, "蓝色海洋101.tmp");
	}

	/** The finished download is a theme of the local list, its wallpaper saved, the queue empty. */
	private static void assertLanded() throws Exception {
		// An empty queue marks completion; only then are the file, the list and the wallpaper
		// checked, and no database row may remain.
		LocalThemeFiles.idleUntil(() -> T_StaticMethod.getDownloadingList().isEmpty());
		assertArrayEquals(BLUE, Files.readAllBytes(new File(THEMES, "蓝色海洋101.mx").toPath()));
		assertEquals("蓝色海洋", ForeignMainActivity.mainlocalthemeitemList.get(0).getThemeName());
		assertTrue(new File(T_StaticConfig.JALMELIO_FOLDER_WALLPAPER, "aimoxiu.theme.blue.jpg").isFile());
		assertTrue(rows().isEmpty());
	}

	@Test
	public void aStartedDownloadIsQueuedThenLandsInTheLocalList() throws Exception {
		LocalThemeFiles.freshStart("green");
		server.ThemeShopServer.ensureStarted();
		T_DownloadUnit unit = newUnit("http://mobile.themeshop.example/down/blue.mx");
		unit.start();
		// The row is already written when start returns, so status "0" is readable before any byte
		// arrives.
		assertEquals(Arrays.asList("0"), Arrays.asList(rows().get(0).getUnitStatus()));

		assertLanded();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is expected for the one finished download.
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void installingTheDownloadedThemesPackageMarksItInstalled() throws Exception {
		LocalThemeFiles.freshStart();
		File mx = LocalThemeFiles.put("blue.mx", "蓝色海洋101.mx");
		T_DownloadUnit unit = newUnit("http://mobile.themeshop.example/down/blue.mx");
		// Marking it downloaded but not installed lets install act on the .mx file placed above
		// with no network traffic.
		unit.setUnitStatus(T_DownloadUnit.UnitStatusEnum.DownloadNotInstall);
		unit.install();
		PackageInfo blue = new PackageInfo();
		blue.packageName = "aimoxiu.theme.blue";
		blue.applicationInfo = new ApplicationInfo();
		blue.applicationInfo.packageName = blue.packageName;
		Context app = RuntimeEnvironment.getApplication();
		// Registering the package in the shadow package manager and sending ACTION_PACKAGE_ADDED
		// reproduces a system install; idling the main looper delivers the broadcast before the
		// assertions.
		shadowOf(app.getPackageManager()).installPackage(blue);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:aimoxiu.theme.blue")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(T_DownloadUnit.UnitStatusEnum.Installed, unit.getUnitState());
		assertFalse(mx.exists());
	}

	@Test
	public void aPausedDownloadSurvivesARestartAndResumesWhereItStopped() throws Exception {
		T_DownloadUnit unit = startHeldDownload();
		unit.pause();
		// The gate opens only after pause, so the held server thread finishes without the unit
		// taking the rest; the row keeps status "1" and the temp file stays at 1000 bytes.
		gate.countDown();
		assertEquals("1", rows().get(0).getUnitStatus());

		// the app starts again: the queue comes back from jalmelio_shop.db
		T_DownManager.uniqueDownloadManagerInstance = null;
		Thread.sleep(200);
		final T_DownloadUnit restored = T_StaticMethod.getDownloadingList().get(0);
		assertEquals(T_DownloadUnit.UnitStatusEnum.Pause, restored.getUnitState());
		// Progress is an integer percentage of the recorded bytes: if the file were 20000 bytes,
		// 1000 * 100 / 20000 gives 5.
		assertEquals(1000 * 100 / BLUE.length, restored.getDownloadProgerss());
		assertEquals(1000, tmp().length());

		// the local screen shows it on top; its button resumes it
		Local local = Robolectric.buildActivity(Local.class).setup().get();
		LinearLayout rowsView = (LinearLayout) local.findViewById(R.id.themetab_manage_downloading_multitasks);
		assertEquals("蓝色海洋", ((TextView) rowsView.findViewById(R.id.TextView_download_softname)).getText().toString());
		// Resuming sends a Range from byte 1000; the server answers 206 and, with the gate already
		// open, sends the rest at once.
		rowsView.findViewById(R.id.Button_download_pause).performClick();
		assertLanded();
		// The row leaves the screen only after the download lands.
		LocalThemeFiles.idleUntil(() -> rowsView.getChildCount() == 0);
	}

	@Test
	public void aCancelledDownloadLeavesNoFileAndGoesBackToPlanned() throws Exception {
		T_DownloadUnit unit = startHeldDownload();
		unit.cancel();
		gate.countDown();
		// The sleep gives the download thread time to delete the temp file and record status "4"
		// after the cancel.
		Thread.sleep(200);
		assertFalse(tmp().exists());
		assertEquals(T_DownloadUnit.UnitStatusEnum.Planned, unit.getUnitState());
		assertEquals("4", rows().get(0).getUnitStatus());
	}

	@Test
	public void aDownloadWithNoContentLengthStillLands() throws Exception {
		LocalThemeFiles.freshStart();
		// The gate is opened before starting, so the chunked response streams the whole file
		// without a pause.
		gate.countDown();
		newUnit(slowServer() + "/chunked/blue.mx").start();
		assertLanded();
	}
}
