/*
 * Reads one page of theme comments into T_CommentInfoBean entries, each carrying author details
 * and the theme it belongs to, plus the next-page URL.
 */
package com.jalmelio.launcher.manager.parsers;

import com.jalmelio.launcher.manager.beans.T_CommentInfoBean;
import com.jalmelio.launcher.manager.beans.T_CommentPageInfoBean;
import com.jalmelio.launcher.manager.beans.T_Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of comments: data { list: [{ comment_id, content, time (epoch ms), authormood, birth_year,
 * authorname, authorimage_url, themeid, themeimage_url }], nextPageUrl }.
 */
public class T_ThemeCommentListParser extends T_BaseParser<T_CommentPageInfoBean> {

	@Override
	public T_CommentPageInfoBean parse(JSONObject data) throws JSONException {
		T_CommentPageInfoBean page = new T_CommentPageInfoBean();
		page.commentGroup = new T_Group<T_CommentInfoBean>();
		JSONArray list = data.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject comment = list.getJSONObject(i);
			T_CommentInfoBean bean = new T_CommentInfoBean();
			// comment_id, content and themeid are required. One entry lacking any of them fails
			// the whole page through the base parser.
			bean.setComment_id(comment.getString("comment_id"));
			bean.setComment_content(comment.getString("content"));
			// A missing time reads as 0, and missing author fields read as an empty string or 0,
			// so such entries still load with blank values.
			bean.setComment_time(comment.optLong("time"));
			bean.setComment_authormood(comment.optInt("authormood"));
			bean.setBirth_year(comment.optInt("birth_year"));
			bean.setComment_authorname(comment.optString("authorname"));
			bean.setComment_authorimage_url(comment.optString("authorimage_url"));
			bean.setComment_themeid(comment.getString("themeid"));
			bean.setComment_themeimage_url(comment.optString("themeimage_url"));
			page.commentGroup.add(bean);
		}
		// An absent nextPageUrl is stored as an empty string.
		page.nextPageUrl = data.optString("nextPageUrl");
		return page;
	}
}
