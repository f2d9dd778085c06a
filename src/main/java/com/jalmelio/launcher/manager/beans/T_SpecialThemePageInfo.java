/*
 * Holds one parsed page of topics as a T_BeanInterface result. The group and the next page's URL
 * are public and start out null.
 */
package com.jalmelio.launcher.manager.beans;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;

/**
 * One page of topics with the next page's URL.
 */
public class T_SpecialThemePageInfo implements T_BeanInterface {

	public T_Group<T_SpecialThemeInfo> pageSpecialThemeItemList = null;
	/**
	 * Has no getter, so it is read as a field.
	 */
	public String nextPageUrl = null;

	public T_SpecialThemePageInfo() {
	}

	public T_Group<T_SpecialThemeInfo> getPageSpecialThemeItemList() {
		return pageSpecialThemeItemList;
	}

	public void setPageSpecialThemeItemList(T_Group<T_SpecialThemeInfo> pageSpecialThemeItemList) {
		this.pageSpecialThemeItemList = pageSpecialThemeItemList;
	}
}
