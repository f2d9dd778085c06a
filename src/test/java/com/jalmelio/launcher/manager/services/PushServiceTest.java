/*
 * Robolectric tests of the theme push service against the local theme server. A case sets the
 * clock's hour and the active network, then builds the service through a controller kept in a
 * field so that @After destroys it. It triggers a check with a connectivity broadcast or a start
 * command, and joins the service's private messageThread, read by reflection, before asserting on
 * the notifications held by the shadow notification manager.
 */
package com.jalmelio.launcher.manager.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.launcher.manager.activity.CateSingleItemActivity;
import com.jalmelio.launcher.manager.activity.MainActivity;
import com.jalmelio.launcher.manager.config.T_StaticMethod;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ThemeShopServer;

/**
 * The push service on the stand-in server: the boot alarm, the topic notice on Wi-Fi, the
 * seven-day reminder.
 */
@RunWith(AppTestRunner.class)
public class PushServiceTest {

	private Application app;
	private NotificationManager nm;
	/** The service of a case; it goes after the case, as the system ends it, and its receivers with it. */
	private ServiceController<T_SpecialMessageService> controller;

	@Before
	public void setUp() {
		// The server must be running before any check the service starts tries to reach it.
		ThemeShopServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		T_StaticMethod.mContext = app;
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void destroyService() {
		// JUnit makes a new instance for every case, so controller stays null in cases that build
		// no service, such as the boot case.
		if (controller != null)
			controller.destroy();
	}

	private void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type stands for no network at all, giving null network info; any other value
		// is a connected network of that ConnectivityManager type.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Sets the clock that the service's hour check reads. */
	private void setHour(int hour) {
		Calendar c = Calendar.getInstance();
		// The date is fixed and only the hour varies: 12 lets a check run, while 22 blocks it in
		// noCheckWithoutWifiOrOutsideTheHours.
		c.set(2026, Calendar.DECEMBER, 16, hour, 0, 0);
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
	}

	/** A change of network, as the system sends it; waits for the check it starts. */
	private void networkChanged(T_SpecialMessageService service) throws Exception {
		// Only receivers registered at this moment get the broadcast, so the service must already
		// be created.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitForCheck(service);
	}

	/** Waits for the check that the service started. */
	private void waitForCheck(T_SpecialMessageService service) throws Exception {
		// The idle runs first so the receiver can start its thread. A null field means no check
		// was started (no Wi-Fi, or outside the hours). join waits at most 20 s and does not fail
		// on timeout; the asserts that follow catch that.
		shadowOf(Looper.getMainLooper()).idle();
		Field f = T_SpecialMessageService.class.getDeclaredField("messageThread");
		f.setAccessible(true);
		Thread check = (Thread) f.get(service);
		if (check != null)
			check.join(20000);
	}

	@Test
	public void bootSetsTheAlarmThatStartsTheService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		// 2 * 60 * 60 * 1000 = 7,200,000 ms, an alarm every two hours.
		assertEquals(2 * 60 * 60 * 1000, alarm.interval);
		// Firing the alarm sends its pending intent, which the shadow application records as a
		// started service.
		shadowOf(am).fireAlarm(alarm);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(T_SpecialMessageService.class.getName(), started.getComponent().getClassName());
		assertEquals(T_SpecialMessageService.THEMEPUSHACTION, started.getAction());
	}

	@Test
	public void newTopicOnWifiIsNotifiedOnce() throws Exception {
		setHour(12);
		setNetwork(ConnectivityManager.TYPE_WIFI);
		// The controller is stored in the same expression so that @After destroys the service even
		// if an assert fails.
		T_SpecialMessageService service = (controller = Robolectric.buildService(T_SpecialMessageService.class).create()).get();
		networkChanged(service);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		// After a check, this gives the id of the topic that was notified, and the same id parsed
		// as an int serves as the notification id.
		String aid = T_SpecialMessageService.getRecommendFirstSpecialId(app);
		Notification topic = shadowOf(nm).getNotification(Integer.parseInt(aid));
		Intent open = shadowOf(topic.contentIntent).getSavedIntent();
		assertEquals(CateSingleItemActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(3, open.getIntExtra("from", 0));
		assertEquals(Integer.parseInt(aid), open.getIntExtra("pushSpecialId", 0));
		assertTrue(open.getStringExtra("specialPushJsonUrl").contains("topic=" + aid));
		// the same topic again: no second notification
		nm.cancelAll();
		networkChanged(service);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void theAlarmsStartChecksForANewTopic() throws Exception {
		setHour(12);
		setNetwork(ConnectivityManager.TYPE_WIFI);
		Intent alarm = new Intent(app, T_SpecialMessageService.class).setAction(T_SpecialMessageService.THEMEPUSHACTION);
		// Flags 0 and start id 1 deliver the alarm's THEMEPUSHACTION intent, as a fired alarm
		// would.
		controller = Robolectric.buildService(T_SpecialMessageService.class, alarm).create().startCommand(0, 1);
		waitForCheck(controller.get());
		String aid = T_SpecialMessageService.getRecommendFirstSpecialId(app);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertNotNull(shadowOf(nm).getNotification(Integer.parseInt(aid)));
	}

	@Test
	public void noCheckWithoutWifiOrOutsideTheHours() throws Exception {
		setHour(12);
		// Three states in turn, none of which may lead to a notice: no network, a mobile network,
		// then Wi-Fi at 22:00.
		setNetwork(-1);
		T_SpecialMessageService service = (controller = Robolectric.buildService(T_SpecialMessageService.class).create()).get();
		networkChanged(service);
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		networkChanged(service);
		setNetwork(ConnectivityManager.TYPE_WIFI);
		setHour(22);
		networkChanged(service);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		// An empty id shows that no check recorded a topic.
		assertEquals("", T_SpecialMessageService.getRecommendFirstSpecialId(app));
	}

	@Test
	public void remindsAfterSevenDaysAway() {
		// No network or hour is set here; this case exercises only the reminder path of a start
		// command.
		ServiceController<T_SpecialMessageService> service = controller = Robolectric.buildService(T_SpecialMessageService.class).create();
		// the market opened just now: no reminder
		T_StaticMethod.saveStartAppTime(app);
		service.startCommand(0, 1);
		// Id 0 is the reminder's notification id, as the lookup at the end of the case relies on.
		assertNull(shadowOf(nm).getNotification(0));
		// 8 days = 8 * 86,400,000 = 691,200,000 ms, past the seven-day mark of 604,800,000 ms.
		long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
		// Written straight into the preferences file and key that saveStartAppTime uses; commit
		// makes the write complete before the next start command.
		app.getSharedPreferences("ALauncher_settings", 0).edit().putLong("openapp_newesttime", eightDaysAgo).commit();
		service.startCommand(0, 2);
		Notification remind = shadowOf(nm).getNotification(0);
		Intent open = shadowOf(remind.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(T_SpecialMessageService.COMEFROMSERVICE_OPEN, open.getIntExtra("isComeingNotificition", 0));
		// When it reminds, the service writes a newer open time, so the stored value ends up later
		// than eightDaysAgo.
		assertTrue(app.getSharedPreferences("ALauncher_settings", 0).getLong("openapp_newesttime", 0) > eightDaysAgo);
	}
}
