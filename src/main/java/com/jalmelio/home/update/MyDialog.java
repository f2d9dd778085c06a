/*
 * A Dialog without a title; the window feature is requested before setContentView, as Android
 * requires.
 */
package com.jalmelio.home.update;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog without a title bar that shows one layout.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int layoutId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
	}
}
