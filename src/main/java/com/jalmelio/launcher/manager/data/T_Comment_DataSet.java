/*
 * Keeps one comment page bean per tag in a process-wide singleton, so a comment list reopened
 * under the same tag finds its pages again.
 */
package com.jalmelio.launcher.manager.data;

import com.jalmelio.launcher.manager.beans.T_CommentPageInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Comment pages kept between screens, like T_Theme_DataSet's theme pages.
 */
public class T_Comment_DataSet {

	private static T_Comment_DataSet uniqueDataSet = new T_Comment_DataSet();

	private Map<String, T_CommentPageInfoBean> commentCacheStrPool = new HashMap<String, T_CommentPageInfoBean>();

	private T_Comment_DataSet() {
	}

	public static T_Comment_DataSet getInstance() {
		return uniqueDataSet;
	}

	/**
	 * 评论列表缓存，不存在时新建
	 */
	public T_CommentPageInfoBean getCommentCollection(String tag) {
		// A missing tag gets a new empty bean, and it is stored, so that tag returns the same
		// object on every later call.
		T_CommentPageInfoBean res = commentCacheStrPool.get(tag);
		if (res == null) {
			res = new T_CommentPageInfoBean();
			commentCacheStrPool.put(tag, res);
		}
		return res;
	}
}
