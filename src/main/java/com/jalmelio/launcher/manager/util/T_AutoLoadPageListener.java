package com.jalmelio.launcher.manager.util;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;

/**
 * Like T_AutoLoadListener, for a list shown as one page: when its last item comes into view and
 * nothing is under way, it marks itself loading and hands the page shown last to the callback
 * with isDisplay true. setLoading(false) lets the next end ask again.
 */
public class T_AutoLoadPageListener implements AbsListView.OnScrollListener {

	private T_AutoLoadPageCallBack mCallBack;
	private LinearLayout mProgress;
	private T_ThemeListPageInfo pageInfo;
	private boolean isLoading = false;

	public T_AutoLoadPageListener(Context context, T_AutoLoadPageCallBack callBack, LinearLayout progress) {
		mCallBack = callBack;
		mProgress = progress;
	}

	public void setNextPageThemeUrl(T_ThemeListPageInfo info) {
		pageInfo = info;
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
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading) {
			isLoading = true;
			mCallBack.execute(pageInfo == null ? null : pageInfo.nextPageUrl, pageInfo, mProgress, true);
		}
	}
}
