/*
 * Caches bitmaps by id through soft references, so the garbage collector may reclaim entries under
 * memory pressure; get returns null for unknown ids or reclaimed bitmaps, and put replaces any
 * earlier entry.
 */
package com.jalmelio.launcher.manager.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class T_MemoryCache {
	private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public Bitmap get(String id) {
		Bitmap bitmap = null;
		if (!cache.containsKey(id)) {
		} else {
			try {
				SoftReference<Bitmap> ref = cache.get(id);
				bitmap = ref.get();

			} catch (Exception e) {

			}
		}
		return bitmap;
	}
	
	public void put(String id, Bitmap bitmap) {
		cache.put(id, new SoftReference<Bitmap>(bitmap));
	}
	
	public void clear() {
		cache.clear();
	}

}
