package com.jalmelio.home;

import android.view.View;

/**
 * Interface defining an object that can initiate drag operations.
 */
public interface DragSource {

    /**
     * success reports whether the drop onto target was accepted.
     */
    void onDropCompleted(View target, DropTarget.DragObject d, boolean success);
}
