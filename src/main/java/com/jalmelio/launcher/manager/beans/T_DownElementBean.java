/*
 * Empty base class with no fields or behaviour of its own.
 */
package com.jalmelio.launcher.manager.beans;

/**
 * Base of the server entries that lead to a list of downloadable themes (albums).
 */
public class T_DownElementBean {

	public T_DownElementBean() {
	}
}
