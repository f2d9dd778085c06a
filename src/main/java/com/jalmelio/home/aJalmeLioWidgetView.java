/*
 * Abstract widget view laid out as a LinearLayout; both constructors only pass the context and XML
 * attributes to the parent.
 */
package com.jalmelio.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class aJalmeLioWidgetView extends LinearLayout {

	public aJalmeLioWidgetView(Context context) {
		super(context);
	}

	public aJalmeLioWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
