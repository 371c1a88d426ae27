/*
 * Checked exception that carries only a message, passed straight to Exception.
 */
package com.pritalio.core.exception;

public class EfunException extends Exception {
	private static final long serialVersionUID = 1L;

	public EfunException(String message) {
		super(message);
	}
}
