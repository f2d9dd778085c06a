/*
 * Downloads a URL to a file through HttpURLConnection. The two public entry points choose resume
 * mode and the final extension, then share one private routine, which ends in finish for the
 * rename and the last progress report. The progress callback is kept in a field, so one passed to
 * a download stays in use for later downloads on the same object.
 */
package com.jalmelio.launcher.manager.model.download;

import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.classInterface.T_ThemeProgressCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One file transfer over HTTP. It writes savePath + ".tmp" and, once the whole file is there,
 * renames it: a theme to savePath + ".mx" (the name T_DownloadUnit then looks for), anything else
 * to savePath + ".apk". Both return the file's length when done, -2 when cancelled and -1 on an
 * error; the .tmp file then stays for a later resume. Progress is reported only when the server
 * gives the length (Content-Length).
 */
public class T_Http {
	/**
	 * Set from another thread to stop the transfer at its next block.
	 */
	public volatile boolean isCancel = false;
	private T_ThemeProgressCallBack progressCallBack;

	public void registProgressCallBack(T_ThemeProgressCallBack progressCallBack) {
		this.progressCallBack = progressCallBack;
	}

	/**
	 * Resumable: asks only for the bytes after those already in the .tmp file.
	 */
	public long duandianxuchuan(String savePath, String url, T_ThemeProgressCallBack callBack, T_ThemeItemInfo item) {
		// An item whose getDynamic is "1" ends as .apk; any other item, or a null item, ends as
		// .mx.
		return download(savePath, url, callBack, item, true, item != null && "1".equals(item.getDynamic()) ? ".apk" : ".mx");
	}

	/**
	 * From the start every time.
	 */
	public long downloadHomeOrOther(String savePath, String url, T_ThemeProgressCallBack callBack, T_ThemeItemInfo item) {
		return download(savePath, url, callBack, item, false, ".apk");
	}

	private long download(String savePath, String url, T_ThemeProgressCallBack callBack, T_ThemeItemInfo item,
			boolean resume, String ending) {
		if (callBack != null) {
			progressCallBack = callBack;
		}
		File tmp = new File(savePath + ".tmp");
		HttpURLConnection connection = null;
		try {
			tmp.getParentFile().mkdirs();
			// Resuming starts from the .tmp file's length: with 300,000 bytes present, the request
			// asks for "bytes=300000-".
			long count = resume && tmp.isFile() ? tmp.length() : 0;
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (count > 0) {
				connection.setRequestProperty("Range", "bytes=" + count + "-");
			}
			int code = connection.getResponseCode();
			// A 416 reply is taken as a whole file; if nothing was there yet (count 0), finish
			// returns -1.
			if (code == 416) {
				// nothing after the bytes already there: the .tmp file is whole
				return finish(tmp, new File(savePath + ending), count, item);
			}
			if (code != 200 && code != 206) {
				return -1;
			}
			// A 200 reply means the server ignored the Range and sent the whole file, so the count
			// restarts and the .tmp file is opened without append, which overwrites it.
			if (code == 200) {
				count = 0;
			}
			long length = connection.getHeaderFieldLong("Content-Length", -1);
			// The whole size is what was already there plus this body: 300,000 plus a
			// Content-Length of 700,000 gives 1,000,000. It is -1 when the length is unknown.
			long total = length < 0 ? -1 : count + length;
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(tmp, count > 0);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					// Checked after each read and before the write, so the block just read is
					// dropped; the finally blocks still close both streams and the connection.
					if (isCancel) {
						return -2;
					}
					out.write(buffer, 0, n);
					count += n;
					if (total > 0 && progressCallBack != null) {
						progressCallBack.setCallBack(count, total, false, item);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// A body shorter than the known total gives -1 and leaves the partial .tmp file. When
			// the length is unknown, any end of the stream counts as complete.
			if (total > 0 && count != total) {
				return -1;
			}
			return finish(tmp, new File(savePath + ending), count, item);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private long finish(File tmp, File done, long count, T_ThemeItemInfo item) {
		// Removes a previous file of the same final name, so the new download replaces it.
		done.delete();
		// Zero bytes or a failed rename gives -1.
		if (count <= 0 || !tmp.renameTo(done)) {
			return -1;
		}
		if (progressCallBack != null) {
			progressCallBack.setCallBack(count, count, true, item);
		}
		return count;
	}
}
