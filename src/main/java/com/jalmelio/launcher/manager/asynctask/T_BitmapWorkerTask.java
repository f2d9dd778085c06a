/*
 * Loads one bitmap from a URL on a background thread and stores it in T_AsyncImageLoader's cache
 * under that URL and the cache name. Back on the UI thread it sets the bitmap into the image view,
 * but only if the view's drawable still points to this task. Before a new load,
 * cancelPotentialWork finds the task the view is bound to through its T_AsyncDrawable. It leaves
 * that task running when it is for the same URL and cancels it when it is for another.
 */
package com.jalmelio.launcher.manager.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.jalmelio.launcher.manager.util.T_AsyncDrawable;
import com.jalmelio.launcher.manager.util.T_AsyncImageLoader;
import com.jalmelio.launcher.manager.util.T_ImageLoader;
import com.jalmelio.launcher.manager.view.T_ExtendsImageView;

import java.lang.ref.WeakReference;

/**
 * Fetches one thumbnail off the UI thread, keeps it in T_AsyncImageLoader's cache under its cache
 * name, and shows it in the view if the view is still bound to this task (through its
 * T_AsyncDrawable).
 */
public class T_BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

	/**
	 * Held weakly so a pending task does not keep a discarded view alive; the view may be gone by
	 * the time the result arrives.
	 */
	private final WeakReference<T_ExtendsImageView> imageViewReference;
	private final String cacheName;
	/**
	 * Set on the worker thread when the work starts, and null until then.
	 */
	private String url;

	public T_BitmapWorkerTask(Context context, T_ExtendsImageView imageView, String cacheName) {
		imageViewReference = new WeakReference<T_ExtendsImageView>(imageView);
		this.cacheName = cacheName;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0];
		// A null URL skips the fetch and yields a null result.
		Bitmap bitmap = url == null ? null : T_ImageLoader.getBitmapFromUrl(url);
		// A task cancelled during the fetch does not fill the cache, even though the download has
		// already happened.
		if (bitmap != null && !isCancelled()) {
			T_AsyncImageLoader.putBitmap(url, cacheName, bitmap);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		T_ExtendsImageView imageView = imageViewReference.get();
		// The identity check drops the result when the view has since been bound to another task,
		// as happens when a list row is recycled for a different URL.
		if (bitmap != null && !isCancelled() && imageView != null && getBitmapWorkerTask(imageView) == this) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * False when the view is already bound to a task for this url; otherwise cancels the view's
	 * task for another url, if any, and returns true.
	 */
	public static boolean cancelPotentialWork(String url, T_ExtendsImageView imageView) {
		T_BitmapWorkerTask task = getBitmapWorkerTask(imageView);
		if (task != null) {
			// Same URL: the running task will fill this view, so no new load is started.
			if (task.url != null && task.url.equals(url)) {
				return false;
			}
			// cancel(true) may interrupt the worker thread, and a cancelled AsyncTask gets
			// onCancelled instead of onPostExecute.
			task.cancel(true);
		}
		return true;
	}

	private static T_BitmapWorkerTask getBitmapWorkerTask(T_ExtendsImageView imageView) {
		// A null view, or any drawable that is not a T_AsyncDrawable, means no task is bound.
		Drawable drawable = imageView == null ? null : imageView.getDrawable();
		return drawable instanceof T_AsyncDrawable ? ((T_AsyncDrawable) drawable).getBitmapWorkerTask() : null;
	}
}
