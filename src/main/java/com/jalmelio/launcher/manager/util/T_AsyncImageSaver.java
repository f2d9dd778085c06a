/*
 * Queues preview writes on one background thread, so saves run in the order asked, never two at
 * once, and the UI thread never waits on the disk.
 */
package com.jalmelio.launcher.manager.util;

import android.graphics.drawable.BitmapDrawable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes previews to files off the UI thread, one after another, through
 * T_LocalMemoryDrawable.saveDrawable (an existing file is kept). A null drawable saves nothing.
 */
public class T_AsyncImageSaver {

	private static T_AsyncImageSaver instance;

	private final ExecutorService executorService = Executors.newSingleThreadExecutor();

	private T_AsyncImageSaver() {
	}

	public static synchronized T_AsyncImageSaver getInstance() {
		if (instance == null) {
			instance = new T_AsyncImageSaver();
		}
		return instance;
	}

	public void saveImage(final BitmapDrawable drawable, final String fileName, final String dirPath) {
		// Checked on the caller's thread, so an empty drawable never takes a place in the queue.
		if (drawable == null || drawable.getBitmap() == null) {
			return;
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				T_LocalMemoryDrawable.saveDrawable(drawable, fileName, dirPath);
			}
		});
	}
}
