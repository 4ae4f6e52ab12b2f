/*
 * A stand-in for the Parse backend: in-process, no network.
 */
package com.parse;

public class ParseException extends Exception {

	private final int code;

	public ParseException(final int code, final String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}
}
