package com.umeng.fb.util;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the Umeng feedback SDK's listener (outside library, served by no registry): the app
 * is told when the feedback form is submitted, and when it is reset with the contact and remark
 * maps that were kept.
 */
public interface FeedBackListener {
	void onSubmitFB(Activity activity);

	void onResetFB(Activity activity, Map<String, String> contactMap, Map<String, String> remarkMap);
}
