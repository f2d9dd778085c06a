/*
 * Builds a fully set-up Launcher and checks its clock widget through the views it shows. The year
 * and weekday images must follow the current date. Taps on the time and date areas must start
 * whichever clock or calendar activity the package manager can resolve. The clock must keep a
 * settings observer only while it is attached.
 */
package com.jalmelio.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

/** The clock widget as the Launcher shows it. */
@RunWith(AppTestRunner.class)
public class ClockWidgetTest {
	private Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

	/**
	 * Reads back which drawable resource the ImageView with this id was given, so images compare
	 * as resource ids.
	 */
	private int image(int id) {
		return shadowOf(((ImageView) launcher.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void clockShowsTheYearAndWeekdayImages() {
		Calendar now = Calendar.getInstance();
		// Digit images are picked by offset from jalmelio_date_0, so the check relies on
		// consecutive ids: in 2024 the last digit 4 expects jalmelio_date_0 + 4.
		assertEquals(R.drawable.jalmelio_date_0 + now.get(Calendar.YEAR) % 10, image(R.id.iYearOne));
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so Sunday expects jalmelio_week_1 itself and
		// Saturday jalmelio_week_1 + 6.
		assertEquals(R.drawable.jalmelio_week_1 + now.get(Calendar.DAY_OF_WEEK) - 1, image(R.id.iWeek));
	}

	@Test
	public void timeTapOpensTheInstalledClock() {
		ComponentName clock = new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock");
		shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(clock);
		launcher.findViewById(R.id.jalmelio_time_layout).performClick();
		assertEquals(clock, shadowOf(launcher).getNextStartedActivity().getComponent());
	}

	@Test
	public void dateTapOpensTheInstalledCalendar() {
		ComponentName calendar = new ComponentName("com.google.android.calendar", "com.android.calendar.LaunchActivity");
		shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(calendar);
		launcher.findViewById(R.id.jalmelio_date_layout).performClick();
		assertEquals(calendar, shadowOf(launcher).getNextStartedActivity().getComponent());
	}

	@Test
	public void withNoClockOrCalendarAppATapStartsNothing() {
		// Makes starting an activity that nothing resolves fail as on a device, so the taps below
		// must neither crash nor record a started activity.
		shadowOf(launcher.getApplication()).checkActivities(true);
		launcher.findViewById(R.id.jalmelio_time_layout).performClick();
		launcher.findViewById(R.id.jalmelio_date_layout).performClick();
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void clockWatchesTheSettingsOnlyWhileOnScreen() {
		ViewGroup widget = (ViewGroup) launcher.findViewById(R.id.digital_widget_view);
		View clock = widget.getChildAt(0);
		ShadowContentResolver resolver = shadowOf(launcher.getContentResolver());
		assertEquals(1, resolver.getContentObservers(Settings.System.CONTENT_URI).size());
		// Removing the clock detaches it, which must unregister its observer; adding it back must
		// register exactly one again.
		widget.removeView(clock);
		assertEquals(0, resolver.getContentObservers(Settings.System.CONTENT_URI).size());
		widget.addView(clock);
		assertEquals(1, resolver.getContentObservers(Settings.System.CONTENT_URI).size());
	}
}
