/*
 * Holds one parsed page of comments as a T_BeanInterface result. The group and the next page's URL
 * are public and start out null.
 */
package com.jalmelio.launcher.manager.beans;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;

/**
 * One page of comments with the next page's URL.
 */
public class T_CommentPageInfoBean implements T_BeanInterface {

	public T_Group<T_CommentInfoBean> commentGroup = null;
	/**
	 * Has no getter or setter, so it is read and written as a field.
	 */
	public String nextPageUrl = null;

	public T_CommentPageInfoBean() {
	}

	public T_Group<T_CommentInfoBean> getCommentGroup() {
		return commentGroup;
	}

	public void setCommentGroup(T_Group<T_CommentInfoBean> commentGroup) {
		this.commentGroup = commentGroup;
	}
}
