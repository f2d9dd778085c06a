package com.jalmelio.launcher.manager.parsers;

import com.jalmelio.launcher.manager.beans.T_AlbumThemeInfo;
import com.jalmelio.launcher.manager.beans.T_AlbumThemePageInfo;
import com.jalmelio.launcher.manager.beans.T_Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of albums: data { list: [{ id, title, desc, author, avatar, cover, ctime (s), collect,
 * join, count, dataurl }], nextPageUrl, total, pagecount, page }.
 */
public class T_AlbumThemeListParser extends T_BaseParser<T_AlbumThemePageInfo> {

	@Override
	public T_AlbumThemePageInfo parse(JSONObject data) throws JSONException {
		T_AlbumThemePageInfo page = new T_AlbumThemePageInfo();
		page.pageAlbumThemeItemList = new T_Group<T_AlbumThemeInfo>();
		JSONArray list = data.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject album = list.getJSONObject(i);
			T_AlbumThemeInfo info = new T_AlbumThemeInfo();
			info.AlbumId = album.getString("id");
			info.AlbumTitle = album.getString("title");
			info.AlbumTitleInfo = album.optString("desc");
			info.Author = album.optString("author");
			info.AuthorImageUrl = album.optString("avatar");
			info.AlbumCoverUrl = album.optString("cover");
			info.AlbumCreateTime = album.optLong("ctime") * 1000;
			info.AlbumCollectCount = album.optInt("collect");
			info.AlbumJoinCount = album.optInt("join");
			info.AlbumThemeCount = album.optInt("count");
			info.AlbumFirstPageUrl = album.getString("dataurl");
			page.pageAlbumThemeItemList.add(info);
		}
		page.nextPageUrl = data.optString("nextPageUrl");
		page.total = data.optInt("total");
		page.pagecount = data.optInt("pagecount");
		page.curr_pageid = data.optInt("page");
		page.result = true;
		return page;
	}
}
