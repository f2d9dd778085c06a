/*
 * Delivers each fetched list page, as a T_BeanInterface, back to the screen that asked for it.
 */
package com.jalmelio.launcher.manager.classInterface;

/**
 * Receives one fetched page on the UI thread; bean is null when the request failed. typeTag is
 * the tag the request was started with.
 */
public interface T_EndlessListCallBack {
	void appendCachedData(T_BeanInterface bean, int typeTag);
}
