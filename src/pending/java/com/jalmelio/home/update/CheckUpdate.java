package com.jalmelio.home.update;

import android.content.Context;

/*
 * Placeholder: the smallest form that lets the market start (MainActivity, its menu and home
 * page) compile while the real update check is not in the build yet. Delete this file when
 * the real class joins the build.
 */
public class CheckUpdate {

	public CheckUpdate(Context context, int from) {
	}

	public void autoCheckUpdateSoft(int from) {
	}
}
