package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK, an outside statistics service that no registry serves.
 * Only the members the app calls: each event, session start and end goes to the log under tag
 * "MobclickAgent" instead of the service.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	/** Set once the crash reporter is in place, so that it is put in only once. */
	private static boolean errorReporting;

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
		Log.i(TAG, "event " + eventId + " " + attributes);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getName());
	}

	/** The service's online parameters: there are none here, nothing to fetch. */
	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "online config: none");
	}

	/** Reports uncaught exceptions (to the log), then hands them on to the handler that was there. */
	public static synchronized void onError(Context context) {
		if (errorReporting) {
			return;
		}
		errorReporting = true;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable error) {
				Log.e(TAG, "crash in " + thread.getName(), error);
				if (previous != null) {
					previous.uncaughtException(thread, error);
				}
			}
		});
	}
}
