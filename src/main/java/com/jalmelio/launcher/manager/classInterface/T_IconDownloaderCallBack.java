/*
 * Lets the icon loader hand a finished user icon back to its requester.
 */
package com.jalmelio.launcher.manager.classInterface;

import android.graphics.drawable.Drawable;

/**
 * Called when a user icon has been loaded; fileId names the icon that was asked for.
 */
public interface T_IconDownloaderCallBack {
	void iconLoaded(Drawable icon, String fileId);
}
