package com.jalmelio.home.widget.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for a broadcast and hands its boolean extra "state" to reflush.
 */
public abstract class BroadCastHelper {
	private Context context;

	public BroadCastHelper(Context context) {
		this.context = context;
	}

	public void registerAction(String action) {
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reflush(intent.getBooleanExtra("state", false));
			}
		}, new IntentFilter(action));
	}

	public abstract void reflush(boolean state);
}
