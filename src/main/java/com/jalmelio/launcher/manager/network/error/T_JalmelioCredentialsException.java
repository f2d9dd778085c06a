/*
 * Extends T_JalmelioException, so a catch of the general server failure also catches refused
 * credentials.
 */
package com.jalmelio.launcher.manager.network.error;

/**
 * The server refused the request's credentials (HTTP 401 or 403).
 */
public class T_JalmelioCredentialsException extends T_JalmelioException {
	private static final long serialVersionUID = 1L;

	public T_JalmelioCredentialsException(String message) {
		super(message);
	}
}
