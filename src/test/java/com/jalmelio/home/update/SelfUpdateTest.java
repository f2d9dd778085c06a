/*
 * Runs the self-update against a local server. setUp starts the server once, resets the static
 * fields the update code shares, and creates the push service whose receiver handles each download
 * broadcast. Tests either go through CheckUpdate and its dialog or send the download broadcast
 * themselves. They then wait for the download thread, idle the main looper so the service
 * finishes, and read the outcome from toasts, notifications, the started install activity and the
 * package file.
 */
package com.jalmelio.home.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.model.download.T_DownloadThread;
import com.jalmelio.launcher.manager.services.T_Service_GetUpdateApk;
import com.jalmelio.launcher.manager.services.T_SpecialMessageService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ThemeShopServer;

/**
 * The launcher's self-update on the stand-in server: the menu's update row asks Upgrade.Luncher
 * through CheckUpdate, the dialog hands the download to the push service, which fetches the
 * package with a progress notification, checks its MD5 and offers it for install.
 */
@RunWith(AppTestRunner.class)
public class SelfUpdateTest {

	static final String APK_URL = "http://mobile.themeshop.example/down/update.apk";

	private Application app;
	private Activity activity;
	private NotificationManager nm;
	/**
	 * Where every download here is saved: the update directory, then APK_NAME, then .apk; the
	 * tests read its MD5 or check that it was not kept.
	 */
	private File apk = new File(T_StaticConfig.JALMELIO_MARKET_UNPDATE + CheckUpdate.APK_NAME + ".apk");
	private ServiceController<T_SpecialMessageService> service;

	@Before
	public void setUp() {
		ThemeShopServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		// These statics outlive a test, so each test points mContext at its own application and
		// starts with no download flagged as running.
		T_StaticMethod.mContext = app;
		T_Service_GetUpdateApk.isloading = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only created here; startCommand is called where a test needs the start that the check
		// asks for.
		service = Robolectric.buildService(T_SpecialMessageService.class).create();
	}

	/** The push service goes as the system ends it, and its update receiver with it. */
	@After
	public void destroyService() {
		service.destroy();
	}

	/**
	 * Polls up to 400 times at 50 ms, about 20 s, idling the main looper each round so callbacks
	 * posted by worker threads run; it never fails on its own, so callers assert afterwards.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void checkUntilToast(final int text) throws Exception {
		new CheckUpdate(activity, 0).autoCheckUpdateSoft(0);
		waitFor(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
		// A failed check must show only its toast, not the update dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** The update broadcast, as CheckUpdate sends it, for a package of the given URL and MD5. */
	private void download(String url, String md5) {
		Bundle extras = new Bundle();
		extras.putInt("fromtag", 0);
		extras.putParcelable("updatebean", new UpdateApkParamBean(url, T_StaticConfig.JALMELIO_MARKET_UNPDATE,
				CheckUpdate.APK_NAME, md5, R.drawable.t_market_service_notification_logo, "", "", CheckUpdate.UPDATE_NOTICE_ID, false));
		// Sent on the local broadcast manager, where the service created in setUp listens.
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(CheckUpdate.ACTION_UPDATE).putExtras(extras));
	}

	/** Waits for the download thread, then lets the service handle its end. */
	private void waitForDownloadEnd() throws Exception {
		// Idling first lets the broadcast start the download thread, so the join below finds it.
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof T_DownloadThread)
				t.join(20000);
		// Idling after the join lets the service handle what the thread posted at its end.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(T_Service_GetUpdateApk.isloading);
		// Once a download ends, successful or not, none may stay flagged and its progress
		// notification must be gone.
		assertNull(shadowOf(nm).getNotification(CheckUpdate.UPDATE_NOTICE_ID));
	}

	@Test
	public void newerVersionIsDownloadedCheckedAndOfferedForInstall() throws Exception {
		new CheckUpdate(activity, 0).autoCheckUpdateSoft(0);
		service.startCommand(0, 1); // the start of the push service that the check asks for
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.TextView_newversion)).getText().toString().contains("1.1"));
		dialog.findViewById(R.id.dialog_content_down).performClick();
		// The download button closes the dialog before the download starts.
		assertFalse(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		// one download starts, and no second receiver of the service answers that one is running
		assertEquals(activity.getString(R.string.t_market_jalmelio_update_downloadapk_startdip), ShadowToast.getTextOfLatestToast());
		waitForDownloadEnd();
		// The install offer is an ACTION_VIEW on the saved file.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
		// Equal MD5s show the saved file matches target/resources.ap_.
		assertEquals(FileMd5Util.getFileMD5String(new File("target/resources.ap_")), FileMd5Util.getFileMD5String(apk));
	}

	@Test
	public void checkFailsWithoutNetworkOrOnServerError() throws Exception {
		// the update address of the home document answers with an error
		T_StaticMethod.setCurrentMainJson(activity,
				"{\"code\":200,\"data\":{\"update\":\"http://api.c.themeshop.example/android/api.php?do=Upgrade.None\"}}");
		checkUntilToast(R.string.t_market_update_check_fail);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the same check must end in the no-network toast instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		checkUntilToast(R.string.t_market_jalmelio_setting_update_app_nonetdip);
	}

	@Test
	public void missingPackageOrBadMd5InstallsNothing() throws Exception {
		// One address with no package behind it and one real package with an MD5 that cannot
		// match; both must end with no kept file and no install.
		download("http://mobile.themeshop.example/down/none.apk", "0");
		waitForDownloadEnd();
		download(APK_URL, "00000000000000000000000000000000");
		waitForDownloadEnd();
		assertFalse(apk.exists());
		assertNull(shadowOf(app).getNextStartedActivity());
		// no network: the download does not start
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Without a network the broadcast only gets a toast, and no download is flagged.
		download(APK_URL, "0");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.t_market_jalmelio_give_net_dip), ShadowToast.getTextOfLatestToast());
		assertFalse(T_Service_GetUpdateApk.isloading);
	}

	@Test
	public void cancelFromTheNotificationStopsTheDownload() throws Exception {
		// a server that sends half of the package, and the rest once the download is cancelled
		final byte[] body = Files.readAllBytes(new File("target/resources.ap_").toPath());
		// Port 0 picks a free port and a backlog of 1 suffices for the single download; binding to
		// the address that host name resolves to keeps the URL below on the same host.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("mobile.themeshop.example"));
		// Released only after the cancel is pressed, so the download cannot complete before then.
		final CountDownLatch cancelled = new CountDownLatch(1);
		new Thread(() -> {
			try (Socket s = server.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
				// Reads the request headers up to the blank line that ends them.
				while (!request.readLine().isEmpty()) {
				}
				OutputStream out = s.getOutputStream();
				// The length announces the whole package, so the client waits for the second half
				// that is held back.
				out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
				out.write(body, 0, body.length / 2);
				out.flush();
				cancelled.await(20, TimeUnit.SECONDS);
				// After the cancel, or after 20 s, the rest is sent; errors are ignored since the
				// client may have closed the connection.
				out.write(body, body.length / 2, body.length - body.length / 2);
			} catch (Exception e) {
			}
		}).start();
		// The right MD5 is given, so only the cancel can stop the install.
		download("http://mobile.themeshop.example:" + server.getLocalPort() + "/down/update.apk",
				FileMd5Util.getFileMD5String(new File("target/resources.ap_")));
		shadowOf(Looper.getMainLooper()).idle();
		// the download notification's tap opens the cancel dialog; OK stops the download
		Bundle extras = new Bundle();
		extras.putInt("down", 11);
		extras.putInt("notice_id", CheckUpdate.UPDATE_NOTICE_ID);
		Robolectric.buildActivity(CancelDownDialogActivity.class, new Intent().putExtras(extras)).setup();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Delivers the stop broadcast from OK before the server is let go.
		shadowOf(Looper.getMainLooper()).idle();
		cancelled.countDown();
		waitForDownloadEnd();
		server.close();
		assertFalse(apk.exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
