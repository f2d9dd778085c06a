package com.jalmelio.launcher.manager.parsers;

import com.jalmelio.launcher.manager.beans.T_CommentInfoBean;
import com.jalmelio.launcher.manager.beans.T_CommentPageInfoBean;
import com.jalmelio.launcher.manager.beans.T_Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of comments: data { list: [{ id, content, ctime (s), mood, birth_year, author, avatar,
 * theme: { id, preview1 } }], nextPageUrl }.
 */
public class T_ThemeCommentListParser extends T_BaseParser<T_CommentPageInfoBean> {

	@Override
	public T_CommentPageInfoBean parse(JSONObject data) throws JSONException {
		T_CommentPageInfoBean page = new T_CommentPageInfoBean();
		page.commentGroup = new T_Group<T_CommentInfoBean>();
		JSONArray list = data.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject comment = list.getJSONObject(i);
			JSONObject theme = comment.getJSONObject("theme");
			T_CommentInfoBean bean = new T_CommentInfoBean();
			bean.setComment_id(comment.getString("id"));
			bean.setComment_content(comment.getString("content"));
			bean.setComment_time(comment.optLong("ctime") * 1000);
			bean.setComment_authormood(comment.optInt("mood"));
			bean.setBirth_year(comment.optInt("birth_year"));
			bean.setComment_authorname(comment.optString("author"));
			bean.setComment_authorimage_url(comment.optString("avatar"));
			bean.setComment_themeid(theme.getString("id"));
			bean.setComment_themeimage_url(theme.optString("preview1") + "/176/80");
			page.commentGroup.add(bean);
		}
		page.nextPageUrl = data.optString("nextPageUrl");
		return page;
	}
}
