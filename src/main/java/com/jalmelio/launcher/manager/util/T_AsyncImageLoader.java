/*
 * Two image paths share this class. Thumbnails are read from a static memory cache first, then
 * from the file cache named after the URL's hash, and a file hit is copied into memory; putBitmap
 * fills both caches after a fetch. The avatar path fetches on a fresh thread, saves to a file
 * named after the user id and reports back on the main thread.
 */
package com.jalmelio.launcher.manager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.jalmelio.launcher.manager.classInterface.T_IconDownloaderCallBack;

import java.io.File;

/**
 * The theme thumbnails decoded by T_BitmapWorkerTask, kept in memory under their cache name and on
 * file under <sdcard>/jalmelio/pre by URL (the file cache T_ImageLoader also uses); and the user's
 * avatar, fetched and kept as <sdcard>/jalmelio/picture/moxiuheader<id>.jpg.
 */
public class T_AsyncImageLoader {

	private static T_AsyncImageLoader instance;
	/**
	 * Static, so the static methods and every instance share one cache, whether or not getInstance
	 * was ever called.
	 */
	private static final T_MemoryCache memoryCache = new T_MemoryCache();

	public T_AsyncImageLoader() {
	}

	/**
	 * The context is not used; the same instance is returned on every call.
	 */
	public static synchronized T_AsyncImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new T_AsyncImageLoader();
		}
		return instance;
	}

	/**
	 * The image kept under cacheKey, else the file cached for url (then kept under cacheKey), or
	 * null.
	 */
	public static Drawable loadDrawbleFromMemoryAndCache(String url, String cacheKey) {
		Bitmap bitmap = memoryCache.get(cacheKey);
		if (bitmap == null && url != null) {
			// The file name is the URL's hashCode in decimal, for example a hash of -42 gives
			// "-42", the same naming T_ImageLoader.getBitmap uses.
			BitmapDrawable cached = T_LocalMemoryDrawable.getDrawable(String.valueOf(url.hashCode()), T_LocalMemoryDrawable.PRE);
			bitmap = cached == null ? null : cached.getBitmap();
			if (bitmap != null) {
				memoryCache.put(cacheKey, bitmap);
			}
		}
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	/**
	 * Keeps a bitmap fetched from url under cacheKey, in memory and on file.
	 */
	public static void putBitmap(String url, String cacheKey, Bitmap bitmap) {
		memoryCache.put(cacheKey, bitmap);
		T_LocalMemoryDrawable.saveDrawable(new BitmapDrawable(bitmap), String.valueOf(url.hashCode()),
				Environment.getExternalStorageDirectory() + "/" + T_LocalMemoryDrawable.PRE);
	}

	/**
	 * Fetches the avatar at url off the UI thread, writes it over the user's avatar file and hands
	 * it to the callback on the UI thread. A failed fetch calls nothing.
	 */
	public void LoadUserIcon(Context context, final String url, final String fileId, final T_IconDownloaderCallBack callBack) {
		// Created on the calling thread but bound to the main looper, so the callback runs on the
		// UI thread wherever this is called from.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final BitmapDrawable drawable = fetchUserIcon(url, fileId);
				if (drawable == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.iconLoaded(drawable, fileId);
					}
				});
			}
		}.start();
	}

	/**
	 * Fetches the avatar at url and writes it over the user's avatar file; null when it cannot be
	 * had.
	 */
	public static BitmapDrawable fetchUserIcon(String url, String fileId) {
		Bitmap bitmap = url == null ? null : T_ImageLoader.getBitmapFromUrl(url);
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		File dir = new File(Environment.getExternalStorageDirectory() + "/jalmelio/picture");
		// The folder may not exist on first use; mkdirs does nothing when it already does.
		dir.mkdirs();
		T_LocalMemoryDrawable.saveDrawabletoSdk(drawable, new File(dir, "moxiuheader" + fileId + ".jpg").getPath());
		return drawable;
	}
}
