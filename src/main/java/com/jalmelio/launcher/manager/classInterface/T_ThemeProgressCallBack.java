/*
 * Receives byte counts from T_Http while a theme downloads, and once more with isFinish true.
 */
package com.jalmelio.launcher.manager.classInterface;

import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;

/**
 * Download progress of one theme: bytes so far, total bytes, and whether it has finished.
 */
public interface T_ThemeProgressCallBack {
	void setCallBack(long countInBit, long allSize, boolean isFinish, T_ThemeItemInfo info);
}
