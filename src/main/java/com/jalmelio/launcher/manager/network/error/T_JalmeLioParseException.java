/*
 * Carries only a message up to T_JalmelioException, with serialVersionUID fixed at 1.
 */
package com.jalmelio.launcher.manager.network.error;

/**
 * The server's answer was not the JSON that the parser reads.
 */
public class T_JalmeLioParseException extends T_JalmelioException {
	private static final long serialVersionUID = 1L;

	public T_JalmeLioParseException(String message) {
		super(message);
	}
}
