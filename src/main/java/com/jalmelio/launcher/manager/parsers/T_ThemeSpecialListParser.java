package com.jalmelio.launcher.manager.parsers;

import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_SpecialThemeInfo;
import com.jalmelio.launcher.manager.beans.T_SpecialThemePageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of topics: data { list: [{ id, title, desc, preview, count, ctime (s), dataurl }],
 * nextPageUrl }.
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
			info.specialId = topic.getString("id");
			info.specialTitle = topic.getString("title");
			info.specialTitleInfo = topic.optString("desc");
			info.specialImageUrl = topic.optString("preview");
			info.specailCount = topic.optInt("count");
			info.specailAddTime = topic.optLong("ctime") * 1000;
			info.specailFirstPageUrl = topic.getString("dataurl");
			page.pageSpecialThemeItemList.add(info);
		}
		page.nextPageUrl = data.optString("nextPageUrl");
		return page;
	}
}
