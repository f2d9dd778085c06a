/*
 * Holds at most one child, built from the adapter at the current position by setSelection, which
 * every change goes through: a new adapter, a data change and each tick of the timer. The timer is
 * a self-reposting runnable on the view's handler and is stopped when the view leaves its window.
 * Each selection also updates the indicator.
 */
package com.jalmelio.launcher.manager.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A banner flow: shows one item of its adapter at a time, full size, and once the auto timer is
 * started moves on to the next item every few seconds, from the last back to the first. A
 * CircleFlowIndicator shows which item is on.
 */
public class ViewFlow extends AdapterView<Adapter> {

	private static final long FLOW_INTERVAL = 3000;

	private Adapter mAdapter;
	private int mCurrent = 0;
	private int mSideBuffer = 2;
	private CircleFlowIndicator mIndicator;
	private final Handler mHandler = new Handler();

	/**
	 * A data change rebuilds the current item in place; if the count shrank, the position wraps
	 * modulo the new count.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setSelection(mCurrent);
		}
	};

	private final Runnable mFlowRunnable = new Runnable() {
		@Override
		public void run() {
			if (getCount() > 0) {
				setSelection(mCurrent + 1);
			}
			// Reposts itself, so the flow keeps moving until the callbacks are removed; an empty
			// adapter just waits for the next tick.
			mHandler.postDelayed(this, FLOW_INTERVAL);
		}
	};

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The number of items to keep on either side of the one shown. This flow builds only the
	 * item shown, so the number is only recorded.
	 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		setSelection(initialPosition);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		// The indicator needs the flow first in order to count its dots.
		mIndicator.setViewFlow(this);
		mIndicator.onSwitched(mCurrent);
	}

	public void startAutoFlowTimer() {
		// Removing first keeps repeated calls from running two timers at once.
		mHandler.removeCallbacks(mFlowRunnable);
		mHandler.postDelayed(mFlowRunnable, FLOW_INTERVAL);
	}

	@Override
	public View getSelectedView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	/**
	 * Shows the item at position, taken modulo the item count.
	 */
	@Override
	public void setSelection(int position) {
		// Every child is discarded, and the new one is built without a convertView.
		removeAllViewsInLayout();
		int count = getCount();
		// Wraps past the end: position 5 with 5 items shows item 0.
		mCurrent = count > 0 ? position % count : 0;
		if (count > 0) {
			View child = mAdapter.getView(mCurrent, null, this);
			LayoutParams lp = child.getLayoutParams();
			// addViewInLayout does not request a layout itself, hence the explicit requestLayout
			// below.
			addViewInLayout(child, 0, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT), true);
		}
		if (mIndicator != null) {
			mIndicator.onSwitched(mCurrent);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth(), h = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++) {
			// Children are forced to the flow's exact size, so the item fills it.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// Laid out at the flow's own origin, covering it entirely.
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mFlowRunnable);
	}
}
