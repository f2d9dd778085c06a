/*
 * A TextView with one constructor taking context and XML attributes, so layouts can inflate it by
 * class name.
 */
package com.jalmelio.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The label of a home-screen item.
 */
public class BubbleTextView extends TextView {
	public BubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
