/*
 * Only the AlertDialog choice is defined; the Umeng feedback SDK also offers a notification-bar
 * one.
 */
package com.umeng.fb;

/**
 * Stand-in for the Umeng feedback SDK's notification choice (outside library, served by no
 * registry): how a new reply to the user's feedback would be shown.
 */
public enum NotificationType {
	AlertDialog
}
