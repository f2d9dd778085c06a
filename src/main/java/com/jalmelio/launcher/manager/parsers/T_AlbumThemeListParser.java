/*
 * Reads one page of albums: one T_AlbumThemeInfo per list entry, in server order, then the paging
 * fields of the page.
 */
package com.jalmelio.launcher.manager.parsers;

import com.jalmelio.launcher.manager.beans.T_AlbumThemeInfo;
import com.jalmelio.launcher.manager.beans.T_AlbumThemePageInfo;
import com.jalmelio.launcher.manager.beans.T_Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of albums: data { list: [{ AlbumId, AlbumTitle, AlbumTitleInfo, Author, AuthorImageUrl,
 * AlbumCoverUrl, AlbumCreateTime (epoch ms), AlbumCollectCount, AlbumJoinCount, AlbumThemeCount,
 * AlbumFirstPageUrl }], nextPageUrl, total, pagecount, curr_pageid }.
 */
public class T_AlbumThemeListParser extends T_BaseParser<T_AlbumThemePageInfo> {

	@Override
	public T_AlbumThemePageInfo parse(JSONObject data) throws JSONException {
		T_AlbumThemePageInfo page = new T_AlbumThemePageInfo();
		page.pageAlbumThemeItemList = new T_Group<T_AlbumThemeInfo>();
		// A missing list throws JSONException, which T_BaseParser.parse reports as a parse failure
		// for the whole page.
		JSONArray list = data.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject album = list.getJSONObject(i);
			T_AlbumThemeInfo info = new T_AlbumThemeInfo();
			// AlbumId, AlbumTitle and AlbumFirstPageUrl are required: if any entry lacks one,
			// getString throws and no page is returned. The other fields fall back to an empty
			// string or 0.
			info.AlbumId = album.getString("AlbumId");
			info.AlbumTitle = album.getString("AlbumTitle");
			info.AlbumTitleInfo = album.optString("AlbumTitleInfo");
			info.Author = album.optString("Author");
			info.AuthorImageUrl = album.optString("AuthorImageUrl");
			info.AlbumCoverUrl = album.optString("AlbumCoverUrl");
			info.AlbumCreateTime = album.optLong("AlbumCreateTime");
			info.AlbumCollectCount = album.optInt("AlbumCollectCount");
			info.AlbumJoinCount = album.optInt("AlbumJoinCount");
			info.AlbumThemeCount = album.optInt("AlbumThemeCount");
			info.AlbumFirstPageUrl = album.getString("AlbumFirstPageUrl");
			page.pageAlbumThemeItemList.add(info);
		}
		page.nextPageUrl = data.optString("nextPageUrl");
		page.total = data.optInt("total");
		page.pagecount = data.optInt("pagecount");
		page.curr_pageid = data.optInt("curr_pageid");
		// Set on every successful read, including an empty list. The paging numbers above default
		// to 0 when absent.
		page.result = true;
		return page;
	}
}
