package com.jalmelio.launcher.manager.parsers;

import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_MakerStarThemeInfo;
import com.jalmelio.launcher.manager.beans.T_makerStarPageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of theme makers: data { list: [{ id, name, intro, level, avatar, cover, themes, popular,
 * downnum, dataurl }], nextPageUrl }.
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
			info.makerStarId = maker.getString("id");
			info.makerStarTitle = maker.getString("name");
			info.makerStarIntroduce = maker.optString("intro");
			info.makerStarLevel = maker.optInt("level");
			info.makerStarImageUrl = maker.optString("avatar");
			info.makerStarCoverImageUrl = maker.optString("cover");
			info.makerThemeCount = maker.optInt("themes");
			info.makerPoperCount = maker.optInt("popular");
			info.makerThemeDownCount = maker.optInt("downnum");
			info.makerStarFirstPageUrl = maker.getString("dataurl");
			page.pageMakerStarThemeItemList.add(info);
		}
		page.nextPageUrl = data.optString("nextPageUrl");
		return page;
	}
}
