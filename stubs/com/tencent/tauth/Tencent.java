/*
 * Contacts no QQ service and keeps the session only in this object's fields, so logout's context
 * is ignored and a new instance starts signed out.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent QQ sign-in SDK (com.tencent.tauth), an outside sign-in service that no
 * registry serves. Only the members the app calls. It answers as the service does for a signed-in
 * user, whose account comes from local settings, the system properties:
 * <ul>
 * <li>{@code qq.openid} and {@code qq.access_token}: the user's openid and access token; without
 * both, a sign-in fails through {@link IUiListener#onError};</li>
 * <li>{@code qq.nickname}: the nickname that user/get_simple_userinfo answers (the openid if unset).</li>
 * </ul>
 * Sign-in answers on the main thread, API requests on a thread of their own.
 */
public class Tencent {
	private static final String TAG = "Tencent";
	/** ret of an API answer: done. */
	private static final int RET_OK = 0;
	/** ret of an API answer: no session, or an API this stand-in does not have. */
	private static final int RET_FAILED = -1;
	/** ret of an API answer: the sign-in's scope does not grant this API. */
	private static final int RET_NOT_GRANTED = 100030;

	private final String mAppId;
	private final Handler mMainHandler;
	private volatile String mOpenId;
	private volatile String mAccessToken;
	/** The APIs the signed-in user granted, comma-separated. */
	private volatile String mScope;

	private Tencent(String appId, Context context) {
		mAppId = appId;
		mMainHandler = new Handler(context.getMainLooper());
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	/**
	 * The activity is not used; the SDK starts QQ's authorization screen from it.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		signIn(scope, listener);
	}

	/** Signs in again, granting the given scope. */
	public void reAuth(Activity activity, String scope, IUiListener listener) {
		signIn(scope, listener);
	}

	private void signIn(final String scope, final IUiListener listener) {
		final String openId = System.getProperty("qq.openid");
		final String accessToken = System.getProperty("qq.access_token");
		Log.i(TAG, "sign-in for app " + mAppId + ", openid " + openId);
		mMainHandler.post(new Runnable() {
			public void run() {
				if (openId == null || accessToken == null) {
					listener.onError(new UiError(RET_FAILED, "no QQ account",
							"set the system properties qq.openid and qq.access_token"));
					return;
				}
				mOpenId = openId;
				mAccessToken = accessToken;
				mScope = scope;
				listener.onComplete(answer(RET_OK, "openid", openId, "access_token", accessToken));
			}
		});
	}

	public void logout(Context context) {
		mOpenId = null;
		mAccessToken = null;
		mScope = null;
	}

	/**
	 * A set token is enough here; no expiry time is kept or checked, unlike the SDK's session.
	 */
	public boolean isSessionValid() {
		return mAccessToken != null;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public String getOpenId() {
		return mOpenId;
	}

	/** The stand-in opens no screen of its own, so no activity result is its. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Calls an API of the signed-in user. This stand-in has user/get_simple_userinfo, which answers
	 * ret 0 and the nickname; a failure answers a ret and a message.
	 */
	public void requestAsync(final String graphPath, Bundle params, String httpMethod,
			final IRequestListener listener, final Object state) {
		final String openId = mOpenId;
		final boolean signedIn = isSessionValid();
		final String scope = mScope;
		new Thread(new Runnable() {
			public void run() {
				JSONObject answer;
				if (!signedIn) {
					answer = answer(RET_FAILED, "message", "未登录");
				} else if (!"user/get_simple_userinfo".equals(graphPath)) {
					answer = answer(RET_FAILED, "message", "不支持的接口 " + graphPath);
				} else if (scope == null || !Arrays.asList(scope.split(",")).contains("get_simple_userinfo")) {
					answer = answer(RET_NOT_GRANTED, "message", "未授权 get_simple_userinfo");
				} else {
					answer = answer(RET_OK, "nickname", System.getProperty("qq.nickname", openId));
				}
				listener.onComplete(answer, state);
			}
		}, "Tencent " + graphPath).start();
	}

	/** An answer: ret, then keys and values. */
	private static JSONObject answer(int ret, String... keysAndValues) {
		try {
			JSONObject answer = new JSONObject().put("ret", ret);
			for (int i = 0; i < keysAndValues.length; i += 2) {
				answer.put(keysAndValues[i], keysAndValues[i + 1]);
			}
			return answer;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
