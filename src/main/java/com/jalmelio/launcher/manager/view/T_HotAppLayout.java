/*
 * Keeps its children in step with an adapter through a data observer: every change clears the
 * strip and asks the adapter for all views anew.
 */
package com.jalmelio.launcher.manager.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A strip that holds one view per item of its adapter, side by side, and rebuilds them when the
 * adapter's data change.
 */
public class T_HotAppLayout extends LinearLayout {

	private BaseAdapter mAdapter;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}
	};

	public T_HotAppLayout(Context context) {
		super(context);
	}

	public T_HotAppLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		if (mAdapter != null) {
			// Unregistered first, so the old adapter's changes no longer rebuild this strip.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillViews();
	}

	private void fillViews() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// No convertView is offered, so each rebuild creates every item view again.
			addView(mAdapter.getView(i, null, this));
		}
	}
}
