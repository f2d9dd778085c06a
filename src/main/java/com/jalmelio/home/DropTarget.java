package com.jalmelio.home;

/**
 * An object that can receive a dragged item.
 */
public interface DropTarget {
	/**
	 * The item being dragged.
	 */
	class DragObject {
	}
}
