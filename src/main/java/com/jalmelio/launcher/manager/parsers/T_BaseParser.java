/*
 * Parses a server answer in two stages. parse(String) reads the envelope, then calls either
 * parseError or the subclass's parse(JSONObject) on the data object. A subclass can override
 * parseError to return a bean instead of failing.
 */
package com.jalmelio.launcher.manager.parsers;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.network.error.T_JalmeLioParseException;
import com.jalmelio.launcher.manager.network.error.T_JalmelioException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's answer { "code": 200, "data": {…} } into a bean. Any other code is an error
 * envelope { "code": …, "message": … }.
 */
public abstract class T_BaseParser<T extends T_BeanInterface> {

	public T parse(String json) throws T_JalmelioException {
		try {
			JSONObject answer = new JSONObject(json);
			// A missing or non-numeric code is a JSONException, so it becomes a parse failure
			// rather than an error envelope.
			int code = answer.getInt("code");
			if (code != 200) {
				return parseError(code, answer);
			}
			return parse(answer.getJSONObject("data"));
		} catch (JSONException e) {
			throw new T_JalmeLioParseException(e.getMessage());
		}
	}

	/**
	 * An error envelope: by default the request failed.
	 */
	protected T parseError(int code, JSONObject answer) throws T_JalmelioException {
		throw new T_JalmelioException(code + " " + answer.optString("message"));
	}

	/**
	 * Reads the answer's data object.
	 */
	public abstract T parse(JSONObject data) throws JSONException;
}
