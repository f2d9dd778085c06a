/*
 * Drives the launcher's memory widget through Robolectric. Each test sets the used-memory share
 * that the shadowed ActivityManager reports, builds the Launcher, then reads the normal, medium
 * and full progress bars the widget holds. The tests cover which bar a share selects, the
 * TaskManagerService update, the tap-to-clean run with its worker thread, and registering for the
 * update broadcast only while the widget is attached.
 */
package com.jalmelio.home.widget.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.home.Launcher;
import com.jalmelio.home.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The memory widget as the Launcher shows it, fed by TaskManagerService. */
@RunWith(AppTestRunner.class)
public class TaskManagerTest {
	/**
	 * Built but not set up, so setUsedPercent can reach the ActivityManager before startLauncher
	 * replaces this with a running launcher.
	 */
	private Launcher launcher = Robolectric.buildActivity(Launcher.class).get();

	/** Lets the device report this share of its memory as used. */
	private void setUsedPercent(int percent) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// Multiplying before dividing keeps the share exact to the percent; 75 leaves a quarter of
		// the total memory as available.
		info.availMem = TaskManagerUtils.getTatalMemory() * (100 - percent) / 100;
		shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
	}

	private TaskManagerProgressBar bar(int id) {
		return (TaskManagerProgressBar) launcher.findViewById(id);
	}

	private void startLauncher() {
		// setup() creates, starts and resumes the activity, so the layout and the widget inside it
		// exist before any bar is looked up.
		launcher = Robolectric.buildActivity(Launcher.class).setup().get();
	}

	@Test
	public void memoryWidgetShowsTheUsedShareInItsBand() {
		setUsedPercent(75);
		startLauncher();
		// A 75 percent share selects the medium bar and hides the normal one.
		assertEquals(View.VISIBLE, bar(R.id.jalmelio_taskmanager_progressBar_medium).getVisibility());
		assertEquals(View.GONE, bar(R.id.jalmelio_taskmanager_progressBar_normal).getVisibility());
		assertEquals(75, bar(R.id.jalmelio_taskmanager_progressBar_medium).getProgress());
		// Creating the widget starts TaskManagerService, so it is the first service recorded.
		assertEquals(TaskManagerService.class.getName(),
				shadowOf(launcher.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void serviceBroadcastMovesTheBarEveryFiveSeconds() {
		setUsedPercent(40);
		startLauncher();
		// Once the service is created, raising the share and then advancing the looper five
		// seconds lets its update reach the widget, which moves to the full bar.
		Robolectric.buildService(TaskManagerService.class).create();
		setUsedPercent(90);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.VISIBLE, bar(R.id.jalmelio_taskmanager_progressBar_full).getVisibility());
		assertEquals(90, bar(R.id.jalmelio_taskmanager_progressBar_full).getProgress());
	}

	@Test
	public void tapRunsTheCleanAnimationAndNotesFreedMemory() throws Exception {
		setUsedPercent(60);
		startLauncher();
		// Cleared here so the assertion below proves the clean sets it.
		TaskManager.isToast = false;
		// The widget is the bar's grandparent view.
		TaskManager widget = (TaskManager) bar(R.id.jalmelio_taskmanager_progressBar_normal).getParent().getParent();
		TaskManagerProgressBar normal = bar(R.id.jalmelio_taskmanager_progressBar_normal);
		widget.performClick();
		// once the bar runs down, the memory is freed: the clean then refills it to the new share
		for (int i = 0; i < 200 && normal.getProgress() > 58; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// Lowered only after the run-down, so the refill climbs to the new share of 50.
		setUsedPercent(50);
		for (int i = 0; i < 500 && !(widget.isOpen && normal.getProgress() == 50); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(50, normal.getProgress());
		assertTrue(widget.isOpen);
		assertTrue(TaskManager.isToast);
		// and the clean's thread ends
		for (int i = 0; i < 100 && cleanThreadRuns(); i++) {
			Thread.sleep(10);
		}
		assertFalse(cleanThreadRuns());
	}

	private static boolean cleanThreadRuns() {
		// Recognises the clean's thread as any live thread with a frame in one of TaskManager's
		// nested or anonymous classes, whose names start with "TaskManager$".
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(TaskManager.class.getName() + "$")) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void widgetTakesServiceBroadcastsOnlyWhileOnScreen() {
		startLauncher();
		TaskManager widget = (TaskManager) bar(R.id.jalmelio_taskmanager_progressBar_normal).getParent().getParent();
		ViewGroup screen = (ViewGroup) widget.getParent();
		Intent update = new Intent("com.jalmelio.taskmanager.ui.servise");
		// Calling setLauncher on a widget that is already attached leaves exactly one receiver for
		// the update action.
		widget.setLauncher(launcher);
		assertEquals(1, shadowOf(launcher.getApplication()).getReceiversForIntent(update).size());
		// Detaching the widget unregisters its receiver, and adding it back registers it again.
		screen.removeView(widget);
		assertEquals(0, shadowOf(launcher.getApplication()).getReceiversForIntent(update).size());
		screen.addView(widget);
		assertEquals(1, shadowOf(launcher.getApplication()).getReceiversForIntent(update).size());
	}
}
