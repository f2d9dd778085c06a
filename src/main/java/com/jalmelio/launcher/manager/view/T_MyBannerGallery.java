/*
 * Keeps a parent ViewPager from taking horizontal swipes while a touch is on the gallery.
 */
package com.jalmelio.launcher.manager.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The home banner gallery. It lies inside a ViewPager; while a finger is on it, the pager is kept
 * from taking its sideways swipes.
 */
public class T_MyBannerGallery extends Gallery {

	private ViewPager mPager;

	public T_MyBannerGallery(Context context) {
		super(context);
	}

	public T_MyBannerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmPager(ViewPager pager) {
		mPager = pager;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mPager != null) {
			// Masking strips the pointer index from multi-touch actions.
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			// Blocks the pager on down and move, and frees it on up or cancel so the next gesture
			// can page again.
			mPager.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
					&& action != MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
}
