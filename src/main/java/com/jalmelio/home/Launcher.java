/*
 * Builds a vertical screen from the BUILT_IN_WIDGETS table at start-up. Each row becomes a
 * PendingAddWidgetInfoCom whose layout is inflated and sized in cells a quarter of the screen
 * wide. Each view gets the activity as its long-press listener. The switcher, clock and memory
 * views are then handed the launcher, and a tap on the memory view starts its clear.
 */
package com.jalmelio.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jalmelio.home.widget.switcher.aiJalmeLioSwitcherView;
import com.jalmelio.home.widget.taskmanager.TaskManager;

/**
 * The home screen: shows the built-in widgets (switches, memory, clock) and sets them going.
 */
public class Launcher extends Activity implements View.OnLongClickListener {
	/**
	 * Each built-in widget: its mxWidget id and the layout of its view.
	 */
	static final int[][] BUILT_IN_WIDGETS = {
			{ R.string.jalmelio_widget_switch, R.layout.jalmelio_switcher_widget },
			{ R.string.jalmelio_widget_system, R.layout.jalmelio_taskmanger_view },
			{ R.id.digital_widget_view, R.layout.digitalclock_widgetview } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		setContentView(screen);
		// the screen is four cells wide; each widget takes its span in cells
		int cell = getResources().getDisplayMetrics().widthPixels / 4;
		for (int[] w : BUILT_IN_WIDGETS) {
			PendingAddWidgetInfoCom info = new PendingAddWidgetInfoCom(new mxWidget(w[0], w[1]));
			// Passing the parent without attaching lets the layout be inflated for a LinearLayout,
			// and the cell-based params added next replace its own.
			View view = getLayoutInflater().inflate(info.widgetViewType, screen, false);
			// Example: on a 1080-pixel-wide screen a cell is 270 pixels, so a widget spanning 4 by
			// 2 gets 1080 by 540 pixels.
			screen.addView(view, new LinearLayout.LayoutParams(info.spanX * cell, info.spanY * cell));
			view.setOnLongClickListener(this);
			if (view instanceof aiJalmeLioSwitcherView) {
				((aiJalmeLioSwitcherView) view).setLauncher(this);
			} else if (view instanceof AiJalmeLioDigitalClockWeather) {
				((AiJalmeLioDigitalClockWeather) view).setLauncher(this);
			} else if (view instanceof TaskManager) {
				// Kept in a final local so the click listener below can reach it.
				final TaskManager taskManager = (TaskManager) view;
				taskManager.setLauncher(this);
				taskManager.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						taskManager.startClear();
					}
				});
			}
		}
	}

	/**
	 * A long press on a widget, or on any part of it, lands here: the widget is held.
	 */
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
