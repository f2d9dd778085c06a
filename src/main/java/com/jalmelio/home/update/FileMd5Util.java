/*
 * Streams a file through MD5 in 8 KB chunks and renders the 16-byte digest as hex.
 */
package com.jalmelio.home.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a downloaded file, as the update server writes it: 32 lower-case hex digits.
 */
public class FileMd5Util {

	public static String getFileMD5String(File file) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// The missing-algorithm case is wrapped, so callers handle one exception type.
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				digest.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			// %02x keeps leading zeros and lower case, so byte 0x0a becomes "0a" and every result
			// is exactly 32 characters.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
