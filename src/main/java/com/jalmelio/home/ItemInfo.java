/*
 * Base record of a home-screen item; onAddToDatabase writes its type and widget layout as database
 * columns.
 */
package com.jalmelio.home;

import android.content.ContentValues;

/**
 * Base of every home-screen item: its type and, for widgets, the layout of its view.
 */
public class ItemInfo {
	/**
	 * 24 for a built-in widget, 1004 for a widget view.
	 */
	public int itemType;
	/**
	 * The layout a widget item is shown with.
	 */
	public int widgetViewType;

	/**
	 * Puts this item's columns into values.
	 */
	void onAddToDatabase(ContentValues values) {
		// Column names match the field names, and both are always written, even while
		// widgetViewType is still 0.
		values.put("itemType", itemType);
		values.put("widgetViewType", widgetViewType);
	}

	/**
	 * Lets go of what the item holds once it leaves the screen.
	 */
	void unbind() {
	}
}
