/*
 * Reads a page of theme makers into T_MakerStarThemeInfo entries, plus the next-page URL. Each
 * entry holds identity, level, images, counts and the URL of the maker's first theme page.
 */
package com.jalmelio.launcher.manager.parsers;

import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_MakerStarThemeInfo;
import com.jalmelio.launcher.manager.beans.T_makerStarPageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of theme makers: data { list: [{ makerStarId, title, introduce, level, imageUrl,
 * coverImageUrl, themeCount, poperCount, themeDownCount, firstPageUrl }], nextPageUrl }.
 */
public class T_ThemeMakerStarListParser extends T_BaseParser<T_makerStarPageInfo> {

	@Override
	public T_makerStarPageInfo parse(JSONObject data) throws JSONException {
		T_makerStarPageInfo page = new T_makerStarPageInfo();
		page.pageMakerStarThemeItemList = new T_Group<T_MakerStarThemeInfo>();
		JSONArray list = data.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject maker = list.getJSONObject(i);
			T_MakerStarThemeInfo info = new T_MakerStarThemeInfo();
			// makerStarId, title and firstPageUrl are required. An entry missing one makes
			// getString throw, and the whole page fails as a parse error.
			info.makerStarId = maker.getString("makerStarId");
			info.makerStarTitle = maker.getString("title");
			info.makerStarIntroduce = maker.optString("introduce");
			// The level and the three counts default to 0, and the text and image fields to an
			// empty string, when absent.
			info.makerStarLevel = maker.optInt("level");
			info.makerStarImageUrl = maker.optString("imageUrl");
			info.makerStarCoverImageUrl = maker.optString("coverImageUrl");
			info.makerThemeCount = maker.optInt("themeCount");
			info.makerPoperCount = maker.optInt("poperCount");
			info.makerThemeDownCount = maker.optInt("themeDownCount");
			info.makerStarFirstPageUrl = maker.getString("firstPageUrl");
			page.pageMakerStarThemeItemList.add(info);
		}
		// Stored as an empty string when the key is absent.
		page.nextPageUrl = data.optString("nextPageUrl");
		return page;
	}
}
