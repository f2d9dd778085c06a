/*
 * Reports available memory from ActivityManager and total memory parsed from /proc/meminfo, both
 * in bytes.
 */
package com.jalmelio.home.widget.taskmanager;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Free and total memory of the device, in bytes.
 */
public class TaskManagerUtils {

	public static long getFreeMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// getMemoryInfo fills info in place; availMem is the figure the system reports as
		// available.
		am.getMemoryInfo(info);
		return info.availMem;
	}

	/**
	 * Read from the "MemTotal: n kB" line of /proc/meminfo; 0 if it cannot be read.
	 */
	public static long getTatalMemory() {
		long total = 0;
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("MemTotal:")) {
						// Every non-digit is stripped and kilobytes become bytes: "MemTotal:
						// 2048000 kB" gives 2048000 * 1024 = 2097152000.
						total = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
						break;
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return total;
	}
}
