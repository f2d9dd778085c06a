/*
 * Logs each received broadcast and passes the context to
 * T_SpecialMessageService.startAlarmService; it never checks the intent's action, so every
 * delivered broadcast starts the alarm service.
 */
package com.jalmelio.launcher.manager.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalmelio.launcher.manager.util.T_Elog;

public class T_BootBroadcastReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) { 
		T_Elog.i("test", "==============test===============kaiji==");
        T_SpecialMessageService.startAlarmService(context);           
 	}
}
