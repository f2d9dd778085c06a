package com.umeng.fb;

import android.content.Context;
import android.util.Log;

import com.umeng.fb.util.FeedBackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng feedback SDK, an outside feedback service that no registry serves. Only
 * the members the app calls. There is no feedback form and no reply server here: the calls go to
 * the log under tag "UMFeedbackService"; the listener and the remark map the app gives are kept,
 * as the service keeps them for its form.
 */
public class UMFeedbackService {
	private static final String TAG = "UMFeedbackService";
	/** The app's listener for the feedback form. */
	private static FeedBackListener feedBackListener;
	/** The remarks the app sends with the user's feedback (the app puts the user's email in). */
	private static Map<String, String> remarkMap;

	public static void setGoBackButtonVisible() {
		Log.i(TAG, "go-back button visible");
	}

	public static void openUmengFeedbackSDK(Context context) {
		Log.i(TAG, "feedback opened from " + context.getClass().getName() + ", remarks " + remarkMap);
	}

	/**
	 * The listener is kept but never called, since this stub has no form to submit; the SDK calls
	 * it from its feedback screen.
	 */
	public static void setFeedBackListener(FeedBackListener listener) {
		feedBackListener = listener;
	}

	/** New replies would be shown the given way; with no reply server there are none. */
	public static void enableNewReplyNotification(Context context, NotificationType type) {
		Log.i(TAG, "reply notification " + type + ": no replies");
	}

	public static void setRemarkMap(Map<String, String> remarks) {
		remarkMap = new HashMap<String, String>(remarks);
		Log.i(TAG, "remarks " + remarkMap);
	}
}
