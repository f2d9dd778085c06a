/*
 * Sends form POSTs through T_JalmelioNetWork.execute and reduces the answer to a body or a yes/no.
 * postMobileDataPost turns every failure into null. postSucceeds builds on it and also checks the
 * code inside the body. The three delete methods run postSucceeds on a separate thread and block
 * until it ends.
 */
package com.jalmelio.launcher.manager.network.http;

import android.content.Context;

import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.network.error.T_JalmelioException;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

/**
 * Form POSTs to the theme server (sign-in, registration, deleting a user's items).
 */
public class T_PostMobileAgent {

	/**
	 * Posts params as a form and returns the answer's body, or null when the host cannot be reached
	 * or the status is not 200.
	 */
	public static String postMobileDataPost(String url, List<NameValuePair> params) {
		try {
			HttpPost post = new HttpPost(url);
			// Parameters are URL-encoded as UTF-8, so non-ASCII values keep their characters.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			return T_JalmelioNetWork.execute(post);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (T_JalmelioException e) {
			e.printStackTrace();
		}
		// Reached only after a caught failure, so null means the host was unreachable, the status
		// was not 200, or encoding failed.
		return null;
	}

	/**
	 * Posts params as a form; true when the server answered code 200.
	 */
	public static boolean postSucceeds(String url, List<NameValuePair> params) {
		String answer = postMobileDataPost(url, params);
		// Both must hold: an HTTP 200 body, and a code of 200 as read by getLoginStatusByJson. A
		// null answer stops the check before any parsing.
		return answer != null && T_StaticMethod.getLoginStatusByJson(answer) == 200;
	}

	/**
	 * Deletes favourites; true when the server answered code 200.
	 */
	public static boolean postDelMineCollectPost(Context context, String url, List<NameValuePair> params) {
		return postAndWait(url, params);
	}

	/**
	 * Deletes messages; true when the server answered code 200.
	 */
	public static boolean postDelMineMessagePost(Context context, String url, List<NameValuePair> params) {
		return postAndWait(url, params);
	}

	/**
	 * Deletes comments; true when the server answered code 200.
	 */
	public static boolean postDelMineMoodPost(Context context, String url, List<NameValuePair> params) {
		return postAndWait(url, params);
	}

	/**
	 * The delete screens call from the UI thread and read the result at once: the post runs on
	 * its own thread (the UI thread may not use the network) and this waits for it.
	 */
	private static boolean postAndWait(final String url, final List<NameValuePair> params) {
		// The one-element array lets the anonymous thread store a result for the caller, and join
		// makes that write visible once it returns.
		final boolean[] done = new boolean[1];
		Thread post = new Thread() {
			@Override
			public void run() {
				done[0] = postSucceeds(url, params);
			}
		};
		post.start();
		try {
			post.join();
			return done[0];
		} catch (InterruptedException e) {
			// On interruption the post thread keeps running, but its result is dropped and false
			// is reported.
			return false;
		}
	}
}
