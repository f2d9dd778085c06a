/*
 * Scroll listener that turns reaching the bottom of a list into a single request for the next
 * page, guarded by a flag that the screen resets.
 */
package com.jalmelio.launcher.manager.util;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Endless list: when the last item of the list comes into view and no load is under way, it marks
 * itself loading and asks the callback for the next page. The screen clears the mark with
 * setLoading(false) once the page has come back (or failed), so one end asks only once.
 */
public class T_AutoLoadListener implements AbsListView.OnScrollListener {

	private T_AutoLoadCallBack mCallBack;
	protected LinearLayout mProgress;
	private String nextPageUrl;
	/**
	 * True from the moment a page is asked for until the screen calls setLoading(false); while
	 * true, scrolling to the end asks for nothing.
	 */
	private boolean isLoading = false;

	public T_AutoLoadListener(Context context, T_AutoLoadCallBack callBack, LinearLayout progress) {
		mCallBack = callBack;
		mProgress = progress;
	}

	public void setNextPageThemeUrl(String url) {
		nextPageUrl = url;
	}

	public void setLoading(boolean loading) {
		isLoading = loading;
	}

	/**
	 * Shows or hides the footer given to the constructor.
	 */
	public void loadingViewVisible(boolean visible) {
		if (mProgress != null) {
			mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The end counts as reached when first plus visible reaches the count, for example 15 + 5
		// against 20 items; an empty list, where 0 + 0 >= 0, is excluded by the first test.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading) {
			// Set before the callback, so scroll events raised while it runs do not ask a second
			// time.
			isLoading = true;
			askNextPage();
		}
	}

	/** Hands the next page's address to the callback. */
	protected void askNextPage() {
		mCallBack.execute(nextPageUrl, nextPageUrl, mProgress);
	}
}
