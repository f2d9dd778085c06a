/*
 * Holds one page of theme-maker items as a T_Group, plus the URL of the page after it, filled by a
 * parser and handed back as a T_BeanInterface.
 */
package com.jalmelio.launcher.manager.beans;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;

/**
 * One page of theme makers with the next page's URL.
 */
public class T_makerStarPageInfo implements T_BeanInterface {

	public T_Group<T_MakerStarThemeInfo> pageMakerStarThemeItemList = null;
	public String nextPageUrl = null;

	public T_makerStarPageInfo() {
	}

	public T_Group<T_MakerStarThemeInfo> getPageMakerStarThemeItemList() {
		return pageMakerStarThemeItemList;
	}

	public void setPageMakerStarThemeItemList(T_Group<T_MakerStarThemeInfo> pageMakerStarThemeItemList) {
		this.pageMakerStarThemeItemList = pageMakerStarThemeItemList;
	}
}
