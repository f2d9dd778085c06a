package com.tencent.tauth;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent QQ sign-in SDK's listener (outside sign-in service, served by no
 * registry): the answer to a sign-in.
 */
public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}
