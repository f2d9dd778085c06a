/*
 * Keeps one process-wide map from name to open activity, so any screen can register itself and a
 * single call can finish them all on leaving the market.
 */
package com.jalmelio.launcher.manager.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Registry of the market's open screens, each under a name. A screen registered under a name
 * already taken replaces the earlier one. closeAllActivity finishes them all, as leaving the
 * market does.
 */
public class T_ActivityTaskManager {

	private static T_ActivityTaskManager instance;

	/**
	 * LinkedHashMap keeps registration order, so closeAllActivity finishes screens oldest first;
	 * putting a name already present keeps its old place and drops the earlier activity from the
	 * map without finishing it.
	 */
	private final LinkedHashMap<String, Activity> activityMap = new LinkedHashMap<String, Activity>();

	private T_ActivityTaskManager() {
	}

	public static synchronized T_ActivityTaskManager getInstance() {
		if (instance == null) {
			instance = new T_ActivityTaskManager();
		}
		return instance;
	}

	public synchronized void putActivity(String name, Activity activity) {
		activityMap.put(name, activity);
	}

	/**
	 * Finishes every registered screen that is not already finishing, and empties the registry.
	 */
	public synchronized void closeAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityMap.values())) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityMap.clear();
	}
}
