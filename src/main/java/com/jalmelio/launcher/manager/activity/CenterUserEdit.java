package com.jalmelio.launcher.manager.activity;

import android.app.Activity;

/**
 * The profile editor. So far only the flag that T_JsonUtils.getContent sets when a profile
 * update is answered.
 */
public class CenterUserEdit extends Activity {

	/**
	 * Whether the last profile update was accepted (HTTP 200).
	 */
	public static boolean success = false;
}
