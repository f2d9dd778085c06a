package com.jalmelio.launcher.manager.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalmelio.home.R;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the saved theme previews, named by file, from <sdcard>/jalmelio/pic (the folder
 * T_StaticConfig.JALMELIO_FOLDER_THEME_PIC) into ImageViews off the UI thread, through
 * T_LocalMemoryDrawable and a memory cache. A missing file leaves the placeholder.
 */
public class T_LocalImageLoader {

	private final T_MemoryCache memoryCache = new T_MemoryCache();
	/** The file each view was last given. */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newSingleThreadExecutor();

	public T_LocalImageLoader(Context context) {
	}

	public void DisplayImage(final String fileName, final Activity activity, final ImageView imageView) {
		imageViews.put(imageView, fileName);
		Bitmap bitmap = memoryCache.get(fileName);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.t_market_preview_thumb_default);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable drawable = T_LocalMemoryDrawable.getDrawable(fileName, T_LocalMemoryDrawable.PORTRAIT);
				if (drawable == null || drawable.getBitmap() == null) {
					return;
				}
				memoryCache.put(fileName, drawable.getBitmap());
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (fileName.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(drawable.getBitmap());
						}
					}
				});
			}
		});
	}
}
