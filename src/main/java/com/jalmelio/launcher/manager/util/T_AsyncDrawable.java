/*
 * Placeholder drawable that links an image view to the decode task filling it; the task is found
 * again through the view's drawable.
 */
package com.jalmelio.launcher.manager.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalmelio.launcher.manager.asynctask.T_BitmapWorkerTask;

import java.lang.ref.WeakReference;

/**
 * The drawable a view holds while its T_BitmapWorkerTask decodes: it ties the view to the task,
 * so that a later load for the same view can find the task and cancel it.
 */
public class T_AsyncDrawable extends BitmapDrawable {

	/**
	 * Weak, so the drawable does not keep a finished task alive; getBitmapWorkerTask then returns
	 * null.
	 */
	private final WeakReference<T_BitmapWorkerTask> taskReference;

	public T_AsyncDrawable(Resources res, Bitmap bitmap, T_BitmapWorkerTask task) {
		super(res, bitmap);
		taskReference = new WeakReference<T_BitmapWorkerTask>(task);
	}

	public T_BitmapWorkerTask getBitmapWorkerTask() {
		return taskReference.get();
	}
}
