/*
 * Moves key focus along a row of sibling views when left or right is pressed.
 */
package com.jalmelio.home;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves key focus between the icons of a row.
 */
public class FocusHelper {
	/**
	 * Left and right move the focus to the icon beside v; the key is consumed when there is one.
	 */
	static boolean handleHotseatButtonKeyEvent(View v, int keyCode, KeyEvent e) {
		ViewGroup parent = (ViewGroup) v.getParent();
		int index = parent.indexOfChild(v);
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			index--;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			index++;
		} else {
			return false;
		}
		// The row does not wrap: at the first or last child the key is left unconsumed, for other
		// handlers to take.
		if (index < 0 || index >= parent.getChildCount()) {
			return false;
		}
		// Focus moves on the down press only, but the matching up press is still reported as
		// handled.
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
			parent.getChildAt(index).requestFocus();
		}
		return true;
	}
}
