/*
 * Notifies a screen of three outcomes for a downloaded theme's installation.
 */
package com.jalmelio.launcher.manager.classInterface;

/**
 * State changes of a downloaded theme: the download failed, the theme was removed, or installed.
 */
public interface T_InstallStatusCallBack {
	void httpErr();

	void uninstall();

	void installed();
}
