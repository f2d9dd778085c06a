/*
 * Adds the row at once, then polls the download's state on a background timer and removes the row
 * on the UI thread once it reports DownloadNotInstall.
 */
package com.jalmelio.launcher.manager.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.jalmelio.launcher.manager.model.download.T_DownloadUnit;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows one download's row (its name, progress and pause/resume button) in the local screen's
 * header, and takes the row away once the download has finished. It looks every second while
 * the screen is open.
 */
public class T_TimerGetDown {

	public T_TimerGetDown(final Activity activity, final T_DownloadUnit unit, final LinearLayout container, int index) {
		final View row = unit.getListItem(activity, index);
		container.addView(row);
		// Daemon timer, so its thread never keeps the process alive; cancelling in either branch
		// ends it.
		final Timer timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					timer.cancel();
				} else if (unit.getUnitState() == T_DownloadUnit.UnitStatusEnum.DownloadNotInstall) {
					timer.cancel();
					// Views may be changed only on the UI thread, not on the timer's.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							container.removeView(row);
						}
					});
				}
			}
		}, 1000, 1000);
	}
}
