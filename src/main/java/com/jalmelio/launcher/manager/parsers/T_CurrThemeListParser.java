/*
 * Reads a page of themes. parseTheme maps one theme object and is also used by T_MoodParser, and
 * T_CollectParser inherits the whole class. Unlike the base class, an error code yields a page
 * instead of an exception, and requestcode tells the caller which case it got.
 */
package com.jalmelio.launcher.manager.parsers;

import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.config.T_StaticMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of themes: data { list: [theme…], nextPageUrl, total, result }. Each theme has the
 * fields of a theme banner's "theme" object.
 */
public class T_CurrThemeListParser extends T_BaseParser<T_ThemeListPageInfo> {

	@Override
	public T_ThemeListPageInfo parse(JSONObject data) throws JSONException {
		T_ThemeListPageInfo page = new T_ThemeListPageInfo();
		page.requestcode = 200;
		page.themeGroup = new T_Group<T_ThemeItemInfo>();
		JSONArray list = data.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			page.themeGroup.add(parseTheme(list.getJSONObject(i)));
		}
		page.nextPageUrl = data.optString("nextPageUrl");
		// Absent fields fall back to the list itself: with 20 themes and no total, total is 20.
		// result defaults to true.
		page.total = data.optInt("total", list.length());
		page.result = data.optBoolean("result", true);
		return page;
	}

	/**
	 * The page comes back without themes, carrying the code (403: the topic was withdrawn).
	 */
	@Override
	protected T_ThemeListPageInfo parseError(int code, JSONObject answer) {
		// No themeGroup is created here, so a caller must check requestcode before reading the
		// group.
		T_ThemeListPageInfo page = new T_ThemeListPageInfo();
		page.requestcode = code;
		return page;
	}

	/**
	 * One theme, read as the theme banners are read (T_JsonUtils.getBannerByJson).
	 */
	static T_ThemeItemInfo parseTheme(JSONObject theme) throws JSONException {
		T_ThemeItemInfo item = new T_ThemeItemInfo();
		// id, title, preview1 and file are required and abort the page when missing. The rest
		// default to an empty string or 0.
		item.setCateid(theme.getString("id"));
		item.setName(T_StaticMethod.StringFilterByRegEx(theme.getString("title")));
		item.setTag(theme.optString("tags"));
		item.setDescription(theme.optString("desc"));
		item.setSize(theme.optInt("size"));
		item.setDown(theme.optInt("downnum"));
		item.setRealse(theme.optString("ctime"));
		item.setRate(theme.optInt("grade"));
		item.setWriter(theme.optString("author"));
		item.setRelated(theme.optString("show"));
		item.setPackageName(theme.optString("package"));
		// preview1 is the base of two URLs: the thumbnail appends the fixed path /176/80, and the
		// main image appends the quality suffix from settings. A missing preview2 leaves the
		// second URL as the suffix alone.
		item.setThumbUrl(theme.getString("preview1") + "/176/80");
		item.setSpicMainUrl(theme.getString("preview1") + T_StaticMethod.getImageQualityBySetting());
		item.setBpicSecondUrl(theme.optString("preview2") + T_StaticMethod.getImageQualityBySetting());
		item.setLoadItemUrl(theme.getString("file"));
		item.setThemeRecommend(theme.optInt("edit"));
		return item;
	}
}
