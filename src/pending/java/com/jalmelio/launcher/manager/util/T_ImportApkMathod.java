package com.jalmelio.launcher.manager.util;

import java.io.File;
import java.io.InputStream;

/*
 * Placeholder: the smallest form that lets the market start (MainActivity, its menu and home
 * page) compile while the real theme import helper is not in the build yet. Delete this file when
 * the real class joins the build.
 */
public class T_ImportApkMathod {

	public static void copyAssetsToSdk(InputStream in, File dest, boolean overwrite) {
	}
}
