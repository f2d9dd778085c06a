/*
 * Starts a real Launcher and checks three things: the order and size of its built-in widgets, that
 * long presses on their inner views are consumed, and that the hotseat key listener moves focus
 * between icons in a row.
 */
package com.jalmelio.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalmelio.home.widget.switcher.aiJalmeLioSwitcherView;
import com.jalmelio.home.widget.taskmanager.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class LauncherTest {
	private final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

	private View widget(int index) {
		// Widgets are the children, in order, of the first view inside the content frame.
		return ((ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
	}

	private static void assertSpan(View widget, int cell, int spanX, int spanY) {
		assertEquals(spanX * cell, widget.getLayoutParams().width);
		assertEquals(spanY * cell, widget.getLayoutParams().height);
	}

	@Test
	public void startShowsTheBuiltInWidgetsInTheirSpans() {
		// Spans are measured in quarter-width cells: on a 480 px wide screen a cell is 120 px, so
		// the switcher must be 480 by 120 and the clock 240 by 240.
		int cell = launcher.getResources().getDisplayMetrics().widthPixels / 4;
		assertTrue(widget(0) instanceof aiJalmeLioSwitcherView);
		assertSpan(widget(0), cell, 4, 1);
		assertTrue(widget(1) instanceof TaskManager);
		assertSpan(widget(1), cell, 1, 1);
		assertTrue(widget(2) instanceof AiJalmeLioDigitalClockWeather);
		assertSpan(widget(2), cell, 2, 2);
	}

	@Test
	public void longPressOnAnyPartOfAWidgetReachesTheLauncher() {
		// performLongClick returns true only when a listener consumed the press, so each assert
		// shows that a press on an inner view still reached a handler.
		assertTrue(((View) launcher.findViewById(R.id.img_wifi).getParent()).performLongClick());
		assertTrue(launcher.findViewById(R.id.img_switcher_more).performLongClick());
		assertTrue(launcher.findViewById(R.id.iWeek).performLongClick());
	}

	@Test
	public void hotseatKeysMoveFocusToTheNeighbouringIcon() {
		LinearLayout row = new LinearLayout(launcher);
		for (int i = 0; i < 2; i++) {
			View icon = new View(launcher);
			icon.setFocusable(true);
			icon.setOnKeyListener(new HotseatIconKeyEventListener());
			row.addView(icon);
		}
		// The row must be attached to a window before any icon can take focus.
		launcher.setContentView(row);
		View first = row.getChildAt(0);
		KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		KeyEvent left = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(first.dispatchKeyEvent(right));
		assertTrue(row.getChildAt(1).isFocused());
		// The first icon has nothing to its left, so the listener leaves that key unconsumed.
		assertFalse(first.dispatchKeyEvent(left));
	}
}
