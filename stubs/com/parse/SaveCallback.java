/*
 * A stand-in for the Parse backend: in-process, no network.
 */
package com.parse;

public abstract class SaveCallback {

	public abstract void done(ParseException e);
}
