/*
 * Routes key events on hotseat buttons to FocusHelper.handleHotseatButtonKeyEvent and returns its
 * result, which tells Android whether the key was consumed.
 */
package com.jalmelio.home;

import android.view.KeyEvent;
import android.view.View;

class HotseatIconKeyEventListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        v.getResources().getConfiguration();
        return FocusHelper.handleHotseatButtonKeyEvent(v, keyCode, event);
    }
}
