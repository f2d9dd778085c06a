/*
 * Reads a page of messages into T_MessageInfo entries, in server order, and stores the next-page
 * URL in the page's next field.
 */
package com.jalmelio.launcher.manager.parsers;

import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_MessageInfo;
import com.jalmelio.launcher.manager.beans.T_MessagePageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of messages: data { list: [{ id, type, timestamp, isNew, content }], nextPageUrl }.
 */
public class T_MessageParser extends T_BaseParser<T_MessagePageInfo> {

	@Override
	public T_MessagePageInfo parse(JSONObject data) throws JSONException {
		T_MessagePageInfo page = new T_MessagePageInfo();
		page.messageGroup = new T_Group<T_MessageInfo>();
		JSONArray list = data.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject message = list.getJSONObject(i);
			T_MessageInfo info = new T_MessageInfo();
			// id must be an integer and content must be present, or the whole page fails. type and
			// isNew default to 0 and false.
			info.id = message.getInt("id");
			info.type = message.optInt("type");
			info.timestamp = message.optString("timestamp");
			info.isNew = message.optBoolean("isNew");
			info.contenStr = message.getString("content");
			page.messageGroup.add(info);
		}
		// An absent nextPageUrl becomes an empty string.
		page.next = data.optString("nextPageUrl");
		return page;
	}
}
