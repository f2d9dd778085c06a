package com.jalmelio.home;

import android.view.View;

/**
 * Methods shared by paged views for accessing the children on a page.
 */
interface Page {
    /**
     * These methods address only the children of a single page, by index.
     */
    int indexOfChildOnPage(View v);
    int getPageChildCount();
    View getChildOnPageAt(int i);
    void removeAllViewsOnPage();
    void removeViewOnPageAt(int i);
}
