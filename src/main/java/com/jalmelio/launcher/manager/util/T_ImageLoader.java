/*
 * Each DisplayImage call records the URL against the view, answers at once from memory or with a
 * placeholder, and queues a fetch on a shared pool of three threads. The worker tries the file
 * cache, then the network, fills the memory cache and posts to the activity's UI thread, where the
 * bitmap is shown only if the view still wants that URL. Subclasses change where a bitmap comes
 * from through getBitmap, or how it is shaped through transform.
 */
package com.jalmelio.launcher.manager.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.jalmelio.home.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews off the UI thread. A bitmap is looked up in the memory
 * cache (T_MemoryCache), then in the file cache under <sdcard>/jalmelio/pre (T_LocalMemoryDrawable),
 * and only then fetched; a fetched bitmap goes into both caches. While it loads, and when it
 * fails, the view shows the placeholder. A view that has been given another URL meanwhile (a
 * recycled row) keeps its new one.
 */
public class T_ImageLoader {

	/** Connect and read timeout of a fetch, as for the JSON requests. */
	private static final int TIMEOUT = 8000;

	private final Context mContext;
	private final T_MemoryCache memoryCache = new T_MemoryCache();
	/** The URL each view was last given. */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executorService;
	/** Where the images are shown: 6 is the home banner, which has its own placeholder. */
	private int isInHome = 0;

	public T_ImageLoader(Context context) {
		mContext = context;
	}

	public void setIsInHome(int inHome) {
		isInHome = inHome;
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		// A null URL is stored as "", so a pending load for the view's previous URL no longer
		// matches and is dropped.
		imageViews.put(imageView, url == null ? "" : url);
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(transform(bitmap, imageView));
			return;
		}
		imageView.setImageResource(isInHome == 6 ? R.drawable.t_market_banner_loading_image
				: R.drawable.t_market_preview_thumb_default);
		if (url == null || url.length() == 0) {
			return;
		}
		// The pool is made lazily, and again after stopThread, under the loader's lock so
		// stopThread cannot clear it between the check and the submit.
		synchronized (this) {
			if (executorService == null) {
				executorService = Executors.newFixedThreadPool(3);
			}
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					final Bitmap loaded = getBitmap(url);
					if (loaded == null) {
						return;
					}
					// Stored even when the view has moved on, so a later request for this URL is
					// answered from memory.
					memoryCache.put(url, loaded);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A row recycled for another URL ignores this result.
							if (url.equals(imageViews.get(imageView))) {
								imageView.setImageBitmap(transform(loaded, imageView));
							}
						}
					});
				}
			});
		}
	}

	/**
	 * The bitmap as shown in the view; T_ImageCutloader crops it.
	 */
	protected Bitmap transform(Bitmap bitmap, ImageView imageView) {
		return bitmap;
	}

	/**
	 * Ends the loads under way; a later DisplayImage starts new ones.
	 */
	public synchronized void stopThread() {
		if (executorService != null) {
			// shutdownNow interrupts running fetches and discards queued ones; their views keep
			// the placeholder.
			executorService.shutdownNow();
			executorService = null;
		}
	}

	public void clearCache() {
		memoryCache.clear();
	}

	/**
	 * The bitmap from the file cache, else fetched from url and written to the file cache, or null.
	 * Runs off the UI thread; T_LocalImageLoader reads saved files instead.
	 */
	protected Bitmap getBitmap(String url) {
		// Same file naming as T_AsyncImageLoader, so the two loaders share downloaded files.
		String fileName = String.valueOf(url.hashCode());
		BitmapDrawable cached = T_LocalMemoryDrawable.getDrawable(fileName, T_LocalMemoryDrawable.PRE);
		if (cached != null && cached.getBitmap() != null) {
			return cached.getBitmap();
		}
		Bitmap bitmap = getBitmapFromUrl(url);
		if (bitmap != null) {
			T_LocalMemoryDrawable.saveDrawable(new BitmapDrawable(mContext.getResources(), bitmap), fileName,
					Environment.getExternalStorageDirectory() + "/" + T_LocalMemoryDrawable.PRE);
		}
		return bitmap;
	}

	/**
	 * Fetches and decodes an image; null on any failure (not 200, no image, no network).
	 */
	public static Bitmap getBitmapFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			// The whole body is read into memory before decoding, so decodeByteArray sees complete
			// data; a body that is not an image decodes to null.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
