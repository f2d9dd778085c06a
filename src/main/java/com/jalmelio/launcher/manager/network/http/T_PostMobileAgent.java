package com.jalmelio.launcher.manager.network.http;

import android.content.Context;

import com.jalmelio.launcher.manager.network.error.T_JalmelioException;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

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
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			return T_JalmelioNetWork.execute(post);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (T_JalmelioException e) {
			e.printStackTrace();
		}
		return null;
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
		final String[] body = new String[1];
		Thread post = new Thread() {
			@Override
			public void run() {
				body[0] = postMobileDataPost(url, params);
			}
		};
		post.start();
		try {
			post.join();
			return body[0] != null && new JSONObject(body[0]).getInt("code") == 200;
		} catch (InterruptedException e) {
			return false;
		} catch (JSONException e) {
			return false;
		}
	}
}
