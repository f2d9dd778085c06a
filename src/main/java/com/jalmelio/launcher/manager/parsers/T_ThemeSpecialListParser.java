/*
 * Reads a page of topics into T_SpecialThemeInfo entries, in server order, plus the next-page URL.
 * Each entry's first-page URL leads to the topic's own theme list.
 */
package com.jalmelio.launcher.manager.parsers;

import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_SpecialThemeInfo;
import com.jalmelio.launcher.manager.beans.T_SpecialThemePageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of topics: data { list: [{ specialId, specialTitle, specialTitleInfo, specialImageUrl,
 * specailCount, specailAddTime (epoch ms), specailFirstPageUrl }], nextPageUrl }.
 */
public class T_ThemeSpecialListParser extends T_BaseParser<T_SpecialThemePageInfo> {

	@Override
	public T_SpecialThemePageInfo parse(JSONObject data) throws JSONException {
		T_SpecialThemePageInfo page = new T_SpecialThemePageInfo();
		page.pageSpecialThemeItemList = new T_Group<T_SpecialThemeInfo>();
		JSONArray list = data.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject topic = list.getJSONObject(i);
			T_SpecialThemeInfo info = new T_SpecialThemeInfo();
			// specialId, specialTitle and specailFirstPageUrl are required. One entry lacking any
			// of them fails the whole page.
			info.specialId = topic.getString("specialId");
			info.specialTitle = topic.getString("specialTitle");
			info.specialTitleInfo = topic.optString("specialTitleInfo");
			info.specialImageUrl = topic.optString("specialImageUrl");
			// The count and add time read as 0 when absent; the title info and image URL read as
			// an empty string.
			info.specailCount = topic.optInt("specailCount");
			info.specailAddTime = topic.optLong("specailAddTime");
			info.specailFirstPageUrl = topic.getString("specailFirstPageUrl");
			page.pageSpecialThemeItemList.add(info);
		}
		// An absent nextPageUrl is stored as an empty string.
		page.nextPageUrl = data.optString("nextPageUrl");
		return page;
	}
}
