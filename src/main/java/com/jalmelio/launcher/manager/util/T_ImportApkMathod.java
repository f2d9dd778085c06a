/*
 * Copies a stream into a file in 8 KB chunks and takes charge of closing the stream.
 */
package com.jalmelio.launcher.manager.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a theme bundled with the app onto the SD card.
 */
public class T_ImportApkMathod {

	/**
	 * Writes in to target (its folder is made) and closes in; an existing target is kept unless
	 * overwrite.
	 */
	public static void copyAssetsToSdk(InputStream in, File target, boolean overwrite) throws IOException {
		try {
			// The early return still passes through the outer finally, so in is closed on every
			// path.
			if (target.exists() && !overwrite) {
				return;
			}
			target.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				// out is closed even when a read or write fails; the exception then reaches the
				// caller.
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
