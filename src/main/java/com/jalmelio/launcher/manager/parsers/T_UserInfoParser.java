/*
 * Maps the user data object to a T_UserElementBean. parseUser is the entry point that never
 * throws, wrapping the inherited parse(String).
 */
package com.jalmelio.launcher.manager.parsers;

import com.jalmelio.launcher.manager.beans.T_UserElementBean;
import com.jalmelio.launcher.manager.network.error.T_JalmelioException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's profile, as sign-in, registration and the profile request answer it: data { id,
 * username, avatar, slogan, mxauth, level, mobile_verify, mobile, newtotal }.
 */
public class T_UserInfoParser extends T_BaseParser<T_UserElementBean> {

	@Override
	public T_UserElementBean parse(JSONObject data) throws JSONException {
		T_UserElementBean user = new T_UserElementBean();
		// id must be an integer and username must be present, or parsing fails. Every other field
		// defaults to an empty string or 0.
		user.jalmelioId = data.getInt("id");
		user.userName = data.getString("username");
		user.avatar = data.optString("avatar");
		user.slogan = data.optString("slogan");
		user.mxauth = data.optString("mxauth");
		user.level = data.optInt("level");
		user.mobileVerify = data.optInt("mobile_verify");
		user.mobileNum = data.optString("mobile");
		user.newTotle = data.optInt("newtotal");
		return user;
	}

	/**
	 * Reads a sign-in or registration answer; null when it holds no user.
	 */
	public T_UserElementBean parseUser(String json) {
		try {
			// This resolves to the base parse(String), so an error code in the envelope throws
			// there and ends as null below.
			return parse(json);
		} catch (T_JalmelioException e) {
			e.printStackTrace();
			return null;
		}
	}
}
