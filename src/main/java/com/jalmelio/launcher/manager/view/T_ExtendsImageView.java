/*
 * Plain ImageView subclass with the two standard constructors so it can be named in layouts; it
 * adds no behaviour.
 */
package com.jalmelio.launcher.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView of the category rows and theme cells; the decode tasks of the adapters bind to
 * it through a T_AsyncDrawable.
 */
public class T_ExtendsImageView extends ImageView {

	public T_ExtendsImageView(Context context) {
		super(context);
	}

	public T_ExtendsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
