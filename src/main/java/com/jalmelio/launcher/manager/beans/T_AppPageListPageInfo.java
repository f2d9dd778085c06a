/*
 * Wraps the group of recommended apps as a bean that a parser can return; the group stays null
 * until it is set, either directly or through the setter.
 */
package com.jalmelio.launcher.manager.beans;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;

/**
 * The list of recommended apps.
 */
public class T_AppPageListPageInfo implements T_BeanInterface {

	public T_Group<T_AppPageInfo> appGroup = null;

	public T_AppPageListPageInfo() {
	}

	public T_Group<T_AppPageInfo> getAppGroup() {
		return appGroup;
	}

	public void setAppGroup(T_Group<T_AppPageInfo> appGroup) {
		this.appGroup = appGroup;
	}
}
