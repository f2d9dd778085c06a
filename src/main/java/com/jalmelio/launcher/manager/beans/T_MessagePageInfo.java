/*
 * Holds one parsed page of messages as a T_BeanInterface result. Both fields are public and start
 * out null.
 */
package com.jalmelio.launcher.manager.beans;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;

/**
 * One page of messages with the next page's URL.
 */
public class T_MessagePageInfo implements T_BeanInterface {

	public T_Group<T_MessageInfo> messageGroup = null;
	/**
	 * URL of the next page; null until whoever fills the bean sets it.
	 */
	public String next = null;

	public T_MessagePageInfo() {
	}

	public T_Group<T_MessageInfo> getMessageGroup() {
		return messageGroup;
	}

	public void setMessageGroup(T_Group<T_MessageInfo> messageGroup) {
		this.messageGroup = messageGroup;
	}

	public String getNext() {
		return next;
	}
}
