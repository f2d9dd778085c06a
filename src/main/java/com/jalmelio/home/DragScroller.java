package com.jalmelio.home;

/**
 * Interface defining an object that can scroll to the left or right while an item is dragged.
 */
public interface DragScroller {
    /**
     * x and y give the drag position. The result tells the caller whether it was handled.
     */
    boolean onEnterScrollArea(int x, int y, int direction);
    boolean onExitScrollArea();
    void scrollLeft();
    void scrollRight();
}
