/*
 * Overrides measuring so the grid reports the full height of its rows instead of scrolling itself.
 */
package com.jalmelio.launcher.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that is as tall as all its rows, for use inside a scrolling parent (a list row or a
 * ScrollView), which then does the scrolling.
 */
public class T_MyGridView extends GridView {

	public T_MyGridView(Context context) {
		super(context);
	}

	public T_MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold; AT_MOST with it lets
		// the grid measure every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
