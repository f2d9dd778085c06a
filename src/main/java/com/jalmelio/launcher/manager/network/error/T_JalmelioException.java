/*
 * Checked base for server failures: execute and the parsers throw it, while network faults stay
 * IOException.
 */
package com.jalmelio.launcher.manager.network.error;

/**
 * A request to the theme server failed: the server answered with an error status or code.
 */
public class T_JalmelioException extends Exception {
	private static final long serialVersionUID = 1L;

	public T_JalmelioException(String message) {
		super(message);
	}
}
