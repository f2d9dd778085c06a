/*
 * Same queueing, caching and recycled-row check as T_ImageLoader, but the string given to
 * DisplayImage is a file name and nothing is fetched or written.
 */
package com.jalmelio.launcher.manager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A T_ImageLoader for the saved theme previews, named by file, in <sdcard>/jalmelio/pic (the folder
 * T_StaticConfig.JALMELIO_FOLDER_THEME_PIC), read through T_LocalMemoryDrawable. A missing file
 * leaves the placeholder.
 */
public class T_LocalImageLoader extends T_ImageLoader {

	public T_LocalImageLoader(Context context) {
		super(context);
	}

	@Override
	protected Bitmap getBitmap(String fileName) {
		// The file name also serves as the memory-cache key.
		BitmapDrawable drawable = T_LocalMemoryDrawable.getDrawable(fileName, T_LocalMemoryDrawable.PORTRAIT);
		return drawable == null ? null : drawable.getBitmap();
	}
}
