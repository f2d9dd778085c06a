/*
 * Reads the user's comments as a theme list. Each comment's nested theme object goes through
 * T_CurrThemeListParser.parseTheme, then the comment's own fields are laid over it.
 */
package com.jalmelio.launcher.manager.parsers;

import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the user's comments, each shown as the theme it is on: data { list: [comment…],
 * nextPageUrl }, a comment being { comment_id, content, theme: {…} }.
 */
public class T_MoodParser extends T_BaseParser<T_ThemeListPageInfo> {

	@Override
	public T_ThemeListPageInfo parse(JSONObject data) throws JSONException {
		// Unlike T_CurrThemeListParser, requestcode is not set here, and an error code throws
		// through the base parseError.
		T_ThemeListPageInfo page = new T_ThemeListPageInfo();
		page.themeGroup = new T_Group<T_ThemeItemInfo>();
		JSONArray list = data.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject comment = list.getJSONObject(i);
			T_ThemeItemInfo item = T_CurrThemeListParser.parseTheme(comment.getJSONObject("theme"));
			item.setMoodId(comment.getString("comment_id"));
			// Replaces the theme's own desc with the comment text, so the list shows what the user
			// wrote.
			item.setDescription(comment.optString("content"));
			page.themeGroup.add(item);
		}
		page.nextPageUrl = data.optString("nextPageUrl");
		return page;
	}
}
