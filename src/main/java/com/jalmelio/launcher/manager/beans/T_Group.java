/*
 * A typed ArrayList that serves as the list type for all beans and adapters.
 */
package com.jalmelio.launcher.manager.beans;

import java.util.ArrayList;

/**
 * A list of beans: one page of a server list, or the pages piled up in a cache.
 */
public class T_Group<T> extends ArrayList<T> {
	/**
	 * Fixed serialization id, since ArrayList is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	public T_Group() {
	}
}
