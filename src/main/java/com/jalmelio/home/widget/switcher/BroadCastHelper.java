/*
 * Holds one BroadcastReceiver. registerAction registers it for an action and forwards each
 * intent's boolean "state" to the subclass, with a missing extra read as false.
 */
package com.jalmelio.home.widget.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for a broadcast and hands its boolean extra "state" to reflush, until unregister().
 */
public abstract class BroadCastHelper {
	private Context context;
	private BroadcastReceiver receiver;

	public BroadCastHelper(Context context) {
		this.context = context;
	}

	/**
	 * Must run before unregister, which releases only the receiver registered most recently.
	 */
	public void registerAction(String action) {
		context.registerReceiver(receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reflush(intent.getBooleanExtra("state", false));
			}
		}, new IntentFilter(action));
	}

	public void unregister() {
		context.unregisterReceiver(receiver);
	}

	public abstract void reflush(boolean state);
}
