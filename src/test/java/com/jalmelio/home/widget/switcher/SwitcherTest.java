/*
 * Drives the switch widget of a fully set-up Launcher: its title-row icons and the switchers in
 * the popup opened by "more". Each tap is checked through the icon resource, the toast, the system
 * setting or service state, and the activities started. Radio changes happen on worker threads, so
 * tests poll while idling the main looper. The popup's observer and receiver registrations are
 * counted to show they are released on dismiss and not doubled on reopen.
 */
package com.jalmelio.home.widget.switcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.home.Launcher;
import com.jalmelio.home.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The switch widget as the Launcher shows it: its title row, and the "more" popup. */
@RunWith(AppTestRunner.class)
public class SwitcherTest {
	private Launcher launcher;
	private WifiManager wifi;
	private BluetoothAdapter bluetooth;

	@Before
	public void startWithRadiosOff() {
		// A first, unstarted Launcher only supplies a context to turn Wi-Fi and Bluetooth off; the
		// launcher built after that sees both radios off when its switchers are created.
		launcher = Robolectric.buildActivity(Launcher.class).get();
		wifi = (WifiManager) launcher.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setEnabled(false);
		launcher = Robolectric.buildActivity(Launcher.class).setup().get();
	}

	/** The switcher whose title-row icon has this id. */
	private AbstractSwitcherView titleSwitcher(int iconId) {
		// Each title-row icon sits directly in its switcher view.
		return (AbstractSwitcherView) launcher.findViewById(iconId).getParent();
	}

	private static int icon(View switcher) {
		// Reads the resource that the drawable of the switcher's imageView came from.
		return shadowOf(((AbstractSwitcherView) switcher).imageView.getDrawable()).getCreatedFromResId();
	}

	/** Runs the main looper until the switchers' worker threads have done what was asked. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 500 rounds of 10 ms, about 5 s; unlike a bare poll, it fails if the condition
		// never holds.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	private PopupWindow openPopup() {
		launcher.findViewById(R.id.img_switcher_more).performClick();
		// The click opens a PopupWindow, and Robolectric keeps the latest one shown in the
		// application.
		return shadowOf(launcher.getApplication()).getLatestPopupWindow();
	}

	/** The popup's switcher in row, column. */
	private static View detail(PopupWindow popup, int row, int column) {
		// The popup's content is a column of rows, each a row of switchers.
		return ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(row)).getChildAt(column);
	}

	@Test
	public void wifiTapTurnsWifiOn() throws Exception {
		AbstractSwitcherView switcher = titleSwitcher(R.id.img_wifi);
		assertEquals(R.drawable.switcher_wifi_state_off, icon(switcher));
		switcher.performClick();
		// The icon and toast change at once, before Wi-Fi is actually on, so the radio state is
		// polled.
		assertEquals(R.drawable.switcher_wifi_state_on, icon(switcher));
		assertEquals(launcher.getString(R.string.switcher_open_wifi), ShadowToast.getTextOfLatestToast());
		waitFor(() -> wifi.isWifiEnabled());
	}

	@Test
	public void bluetoothTapTurnsBluetoothOn() throws Exception {
		AbstractSwitcherView switcher = titleSwitcher(R.id.img_bluetooth);
		switcher.performClick();
		assertEquals(R.drawable.switcher_bluetooth_state_on, icon(switcher));
		assertEquals(launcher.getString(R.string.switcher_open_bulth), ShadowToast.getTextOfLatestToast());
		waitFor(() -> bluetooth.isEnabled());
	}

	@Test
	public void moreOpensThePopupOfDetailSwitchers() {
		PopupWindow popup = openPopup();
		assertTrue(popup.isShowing());
		// mode is a static field, so opening and dismissing the popup must switch it for every
		// instance.
		assertEquals(aiJalmeLioSwitcherView.model_detail, aiJalmeLioSwitcherView.mode);
		assertEquals(R.drawable.switcher_wifi_state_popu_off, icon(detail(popup, 0, 0)));
		popup.dismiss();
		assertEquals(aiJalmeLioSwitcherView.model_title, aiJalmeLioSwitcherView.mode);
	}

	@Test
	public void dismissedPopupLetsGoOfItsObserverAndReceiver() {
		Uri brightness = Settings.System.getUriFor("screen_brightness");
		Intent ringer = new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION);
		PopupWindow popup = openPopup();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 3; i++) {
			// Three taps with idles between must not add registrations: the counts below stay at
			// one per open view.
			detail(popup, 1, 0).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// one each for the title row and the popup (and the clock's, on all settings)
		assertEquals(3, shadowOf(launcher.getContentResolver()).getContentObservers(brightness).size());
		assertEquals(2, shadowOf(launcher.getApplication()).getReceiversForIntent(ringer).size());
		// Dismissing must drop exactly the popup's observer and receiver, leaving the title row's
		// and the clock's.
		popup.dismiss();
		assertEquals(2, shadowOf(launcher.getContentResolver()).getContentObservers(brightness).size());
		assertEquals(1, shadowOf(launcher.getApplication()).getReceiversForIntent(ringer).size());
		// Reopening registers them once more, not twice.
		openPopup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, shadowOf(launcher.getContentResolver()).getContentObservers(brightness).size());
		assertEquals(2, shadowOf(launcher.getApplication()).getReceiversForIntent(ringer).size());
	}

	@Test
	public void airplaneModeOnSwitchesTheRadiosOff() throws Exception {
		wifi.setWifiEnabled(true);
		shadowOf(bluetooth).setEnabled(true);
		View airmode = detail(openPopup(), 0, 2);
		airmode.performClick();
		// only the system switches airplane mode: the tap opens its settings, and the system's broadcast
		// then turns the radios off
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
		// The icon stays off after the tap, since only the broadcast below reports a changed mode.
		assertEquals(R.drawable.switcher_air_mode_state_off, icon(airmode));
		launcher.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
		// The airplane broadcast with state true makes the switchers turn both radios off, so the
		// title icons switch to off too.
		waitFor(() -> !wifi.isWifiEnabled() && !bluetooth.isEnabled());
		assertEquals(R.drawable.switcher_wifi_state_off, icon(titleSwitcher(R.id.img_wifi)));
		assertEquals(R.drawable.switcher_bluetooth_state_off, icon(titleSwitcher(R.id.img_bluetooth)));
	}

	@Test
	public void brightnessCyclesOnMidAutoOff() {
		AbstractSwitcherView switcher = titleSwitcher(R.id.img_brightness);
		// One tap per step: level 255 manual is on, 130 manual is mid, 255 automatic is auto, and
		// 30 manual is off.
		int[] levels = { 255, 130, 255, 30 };
		int[] modes = { Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL };
		int[] icons = { R.drawable.switcher_brightness_on, R.drawable.switcher_brightness_mid,
				R.drawable.switcher_brightness_auto, R.drawable.switcher_brightness_off };
		for (int i = 0; i < 4; i++) {
			switcher.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(levels[i], Settings.System.getInt(launcher.getContentResolver(), "screen_brightness", -1));
			assertEquals(modes[i], Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
			// The window follows the level as a fraction: 130 gives 130/255, about 0.51.
			assertEquals(levels[i] / 255f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
			assertEquals(icons[i], icon(switcher));
		}
	}

	@Test
	public void ringerCyclesVibrateSilentNormal() {
		AudioManager audio = (AudioManager) launcher.getSystemService(Context.AUDIO_SERVICE);
		AbstractSwitcherView switcher = titleSwitcher(R.id.img_sound);
		switcher.performClick();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		// Entering vibrate also vibrates once, with the pattern 400, 50.
		assertArrayEquals(new long[] { 400, 50 }, shadowOf((Vibrator) launcher.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
		switcher.performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(R.drawable.switcher_sound_state_off, icon(switcher));
		// The third tap wraps back to normal, closing the cycle normal, vibrate, silent.
		switcher.performClick();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void gpsOpensLocationSettings() {
		// The popup switcher at row 0, column 3 leads to the location settings screen.
		detail(openPopup(), 0, 3).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
	}

	@Test
	public void flashLightOpensTheWhiteScreen() {
		detail(openPopup(), 1, 2).performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		// Row 1, column 2 starts SwitcherScreenFlashLight by explicit component.
		assertEquals(SwitcherScreenFlashLight.class.getName(), started.getComponent().getClassName());
	}
}
