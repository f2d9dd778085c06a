package com.jalmelio.launcher.manager.activity;

import android.app.Activity;

/*
 * Placeholder: the smallest form that lets the market start (MainActivity, its menu and home
 * page) compile while the real screen is not in the build yet. Delete this file when
 * the real class joins the build.
 */
public class SpecialSingleItemActivity extends Activity {
}
