package com.jalmelio.launcher.manager.activity;

import android.app.Activity;

/**
 * The make-a-theme guide page that Search opens (JALMELIO_URL_THEMEDIY_YINDAO). Only the class
 * Search names; its page is the market's secondary pages' part.
 */
public class ThemeDiyYinDao extends Activity {
}
