/*
 * Reuses T_ThemeMoodAdapter's rows and edit mode unchanged and only adds a second name for its map
 * of checked rows.
 */
package com.jalmelio.launcher.manager.adapter;

import android.content.Context;

import java.util.HashMap;

/**
 * The user's shared themes, shown as the comments' themes are; the checked rows of edit mode are
 * kept in the same way.
 */
public class T_ShareAdapter extends T_ThemeMoodAdapter {

	public T_ShareAdapter(Context context, boolean isToEdit) {
		super(context, isToEdit);
	}

	/**
	 * Returns the same static map as getIsSelected, so share lists and comment lists read and
	 * write one set of checks.
	 */
	public static HashMap<Integer, Boolean> getShareIsSelected() {
		return getIsSelected();
	}
}
