/*
 * Runtime exception whose text says a listener must be set.
 */
package com.ralvitia.numero;

public class YesNoDialogListenerNotSetException extends RuntimeException {
	@Override
	public String toString() {
		return "You must set listener";
	}
}
