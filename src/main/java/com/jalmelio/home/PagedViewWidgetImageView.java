/*
 * ImageView whose layout requests can be switched off. While mAllowRequestLayout is false,
 * requestLayout calls are dropped instead of reaching the parent, and setting it back to true does
 * not replay them.
 */
package com.jalmelio.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Special {@link ImageView} subclass to disable requestLayout if desired.
 */
class PagedViewWidgetImageView extends ImageView {
    public boolean mAllowRequestLayout = true;

    public PagedViewWidgetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestLayout() {
        if (mAllowRequestLayout) {
            super.requestLayout();
        }
    }
}
