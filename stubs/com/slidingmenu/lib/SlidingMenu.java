/*
 * Imitates the sliding menu library's view for the calls the app makes, but the content jumps
 * straight to open or closed. The library's showMenu() and showContent() scroll it there with an
 * animation, and a released drag here also snaps at once instead of gliding.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the outside sliding menu library (com.slidingmenu.lib), which no registry serves.
 * Only the members the app calls. The menu lies behind the content; opening it slides the content
 * aside by the menu's width, which is this view's width less the behind offset. The touch mode
 * decides where a horizontal swipe over the content may start opening it.
 */
public class SlidingMenu extends FrameLayout {

	/** A swipe from the edge of the content opens the menu. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** A swipe anywhere on the content opens the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** No swipe opens the menu. */
	public static final int TOUCHMODE_NONE = 2;
	/** The menu is on the left of the content. */
	public static final int LEFT = 0;

	/** Told when the menu has closed. */
	public interface OnClosedListener {
		void onClosed();
	}

	/** Holds the menu view. */
	private final FrameLayout mBehind;
	/** The content that slides over the menu. */
	private View mAbove;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private int mMode = LEFT;
	private int mBehindOffset;
	private float mFadeDegree;
	private int mShadowWidth;
	private Drawable mShadow;
	private OnClosedListener mClosedListener;
	private boolean mShowing;
	/** How far the content is slid aside now, in pixels, 0 to the menu width. */
	private float mSlid;
	/** Width of the edge band where a swipe starts in TOUCHMODE_MARGIN. */
	private final int mMarginWidth;
	private final int mTouchSlop;
	private float mDownX, mDownY, mDownSlid;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mMarginWidth = (int) (32 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBehind = new FrameLayout(context);
		mBehind.setVisibility(INVISIBLE);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
	}

	/**
	 * Moves the activity's content into this view and puts this view in its place.
	 * slideStyle 0 slides the whole window (title included), any other value only the content frame.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.findViewById(android.R.id.content);
		while (slideStyle == 0 && content.getParent() != decor) {
			content = (View) content.getParent();
		}
		ViewGroup parent = (ViewGroup) content.getParent();
		int index = parent.indexOfChild(content);
		parent.removeView(content);
		mAbove = content;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		parent.addView(this, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the layout as the menu. */
	public void setMenu(int layoutRes) {
		mBehind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, mBehind, true);
	}

	public void setMode(int mode) {
		mMode = mode;
		layoutBehind();
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchMode = touchMode;
	}

	/** How much of the content stays in view while the menu shows, in pixels. */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		layoutBehind();
	}

	public void setBehindOffsetRes(int dimenRes) {
		setBehindOffset(getResources().getDimensionPixelSize(dimenRes));
	}

	/** How much the menu is dimmed when it is just starting to open, 0 to 1. */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setShadowWidthRes(int dimenRes) {
		mShadowWidth = getResources().getDimensionPixelSize(dimenRes);
		invalidate();
	}

	/** The drawable drawn along the edge of the content that faces the menu. */
	public void setShadowDrawable(int drawableRes) {
		mShadow = getResources().getDrawable(drawableRes);
		invalidate();
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return mShowing;
	}

	public void showMenu() {
		mShowing = true;
		slideTo(menuWidth());
	}

	/** Slides the content back over the menu; tells the listener if the menu was open or opening. */
	public void showContent() {
		boolean wasOpen = mShowing || mSlid > 0;
		mShowing = false;
		slideTo(0);
		if (wasOpen && mClosedListener != null) {
			mClosedListener.onClosed();
		}
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void layoutBehind() {
		LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
		lp.gravity = mMode == LEFT ? Gravity.LEFT : Gravity.RIGHT;
		lp.leftMargin = mMode == LEFT ? 0 : mBehindOffset;
		lp.rightMargin = mMode == LEFT ? mBehindOffset : 0;
		mBehind.setLayoutParams(lp);
	}

	private void slideTo(float slid) {
		mSlid = slid;
		if (mAbove != null) {
			mAbove.setTranslationX(mMode == LEFT ? slid : -slid);
		}
		int width = menuWidth();
		mBehind.setVisibility(slid > 0 ? VISIBLE : INVISIBLE);
		mBehind.setAlpha(width == 0 ? 1f : 1f - mFadeDegree * (1f - slid / width));
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!mDragging) {
			slideTo(mShowing ? menuWidth() : 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadow != null && mShadowWidth > 0 && mSlid > 0) {
			int edge = mMode == LEFT ? (int) mSlid : getWidth() - (int) mSlid;
			int side = mMode == LEFT ? edge - mShadowWidth : edge;
			mShadow.setBounds(side, 0, side + mShadowWidth, getHeight());
			mShadow.draw(canvas);
		}
	}

	/** Distance of a point from the side of the content that faces the menu. */
	private float fromMenuSide(float x) {
		return mMode == LEFT ? x - mSlid : getWidth() - mSlid - x;
	}

	/** Whether a swipe that starts at x may open the closed menu, by the touch mode. */
	private boolean canOpenFrom(float x) {
		return mTouchMode == TOUCHMODE_FULLSCREEN
				|| (mTouchMode == TOUCHMODE_MARGIN && fromMenuSide(x) <= mMarginWidth);
	}

	/** Whether a touch at x moves the menu: on the content while it shows, else by the touch mode. */
	private boolean movesMenu(float x) {
		return mShowing ? fromMenuSide(x) >= 0 : canOpenFrom(x);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownSlid = mSlid;
			mDragging = false;
			// While the menu shows, a touch on the content is the menu's: a tap or a swipe closes it.
			return mShowing && fromMenuSide(mDownX) >= 0;
		case MotionEvent.ACTION_MOVE:
			float dx = (ev.getX() - mDownX) * (mMode == LEFT ? 1 : -1);
			float dy = Math.abs(ev.getY() - mDownY);
			if (!mShowing && canOpenFrom(mDownX) && dx > mTouchSlop && dx > dy) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return mDragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = (ev.getX() - mDownX) * (mMode == LEFT ? 1 : -1);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no view under the finger took it: keep the gesture if it may move the menu.
			return movesMenu(mDownX);
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(dx) > mTouchSlop && movesMenu(mDownX)) {
				mDragging = true;
			}
			if (mDragging) {
				slideTo(Math.max(0, Math.min(menuWidth(), mDownSlid + dx)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean open = mDragging && mSlid > menuWidth() / 2f;
			mDragging = false;
			if (open) {
				showMenu();
			} else {
				showContent();
			}
			return true;
		default:
			return true;
		}
	}
}
