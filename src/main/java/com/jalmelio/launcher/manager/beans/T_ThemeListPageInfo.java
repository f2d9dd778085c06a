/*
 * Holds one parsed page of themes as a T_BeanInterface result. Its fields are public and filled
 * directly, with getters for the group, the total and the result flag.
 */
package com.jalmelio.launcher.manager.beans;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;

/**
 * One page of themes with the next page's URL (empty on the last page), the server's code
 * (403: the topic was withdrawn), and for searches the match count and whether anything matched.
 */
public class T_ThemeListPageInfo implements T_BeanInterface {

	public T_Group<T_ThemeItemInfo> themeGroup = null;
	public String nextPageUrl = null;
	/**
	 * requestcode and total start at 0 and result starts at true, so a bean the parser leaves
	 * untouched reads as an ordinary page that found matches.
	 */
	public int requestcode;
	/**
	 * Counts every match of a search, not only the themes on this page.
	 */
	public int total;
	/**
	 * false: nothing matched the search, and themeGroup holds suggestions instead.
	 */
	public boolean result = true;

	public T_ThemeListPageInfo() {
	}

	public T_Group<T_ThemeItemInfo> getThemeGroup() {
		return themeGroup;
	}

	public void setThemeGroup(T_Group<T_ThemeItemInfo> themeGroup) {
		this.themeGroup = themeGroup;
	}

	public int getTotal() {
		return total;
	}

	public boolean getResult() {
		return result;
	}
}
