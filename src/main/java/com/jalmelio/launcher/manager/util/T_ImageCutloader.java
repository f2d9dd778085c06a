/*
 * Crops each image to its view's aspect ratio, trimming equally from both ends of the longer side.
 */
package com.jalmelio.launcher.manager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A T_ImageLoader that crops each image to the shape of its view, keeping the middle, so a
 * cover fills its cell without being stretched. A view with no size yet gets the whole image.
 */
public class T_ImageCutloader extends T_ImageLoader {

	public T_ImageCutloader(Context context) {
		super(context);
	}

	@Override
	protected Bitmap transform(Bitmap bitmap, ImageView imageView) {
		int vw = imageView.getWidth(), vh = imageView.getHeight();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		// Before the first layout the view measures 0, so the fixed size in its layout params is
		// used; MATCH_PARENT or WRAP_CONTENT are negative and leave the image uncropped.
		if ((vw <= 0 || vh <= 0) && lp != null) {
			vw = lp.width;
			vh = lp.height;
		}
		int bw = bitmap.getWidth(), bh = bitmap.getHeight();
		if (vw <= 0 || vh <= 0 || bw <= 0 || bh <= 0) {
			return bitmap;
		}
		int w = bw, h = bh;
		// Compares aspect ratios by cross-multiplying in long to avoid overflow; a 400x300 image
		// in a 200x200 view gives w = 300 and is cut from x = 50.
		if ((long) bw * vh > (long) bh * vw) {
			w = (int) ((long) bh * vw / vh);
		} else {
			h = (int) ((long) bw * vh / vw);
		}
		if (w <= 0 || h <= 0 || (w == bw && h == bh)) {
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, (bw - w) / 2, (bh - h) / 2, w, h);
	}
}
