package com.jalmelio.launcher.manager.slidingmenu.fragments;

import android.support.v4.app.Fragment;

/*
 * Placeholder: the smallest form that lets the market start (MainActivity, its menu and home
 * page) compile while the real page is not in the build yet. Delete this file when
 * the real class joins the build.
 */
public class T_JalmelioMainMenuReferApp extends Fragment {
}
