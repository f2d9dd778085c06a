/*
 * Reuses the parent's end-of-list detection and loading flag, and replaces only the request it
 * makes.
 */
package com.jalmelio.launcher.manager.util;

import android.content.Context;
import android.widget.LinearLayout;

import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;

/**
 * Like T_AutoLoadListener, for a list shown as one page: at the list's end it hands the page shown
 * last to the callback with isDisplay true.
 */
public class T_AutoLoadPageListener extends T_AutoLoadListener {

	private T_AutoLoadPageCallBack mPageCallBack;
	private T_ThemeListPageInfo pageInfo;

	public T_AutoLoadPageListener(Context context, T_AutoLoadPageCallBack callBack, LinearLayout progress) {
		// No callback goes to the parent: askNextPage is overridden, so the parent's callback is
		// never reached.
		super(context, null, progress);
		mPageCallBack = callBack;
	}

	public void setNextPageThemeUrl(T_ThemeListPageInfo info) {
		pageInfo = info;
	}

	@Override
	protected void askNextPage() {
		// A null page info gives a null url but is still passed on, with isDisplay true.
		mPageCallBack.execute(pageInfo == null ? null : pageInfo.nextPageUrl, pageInfo, mProgress, true);
	}
}
