/*
 * A stand-in for the Parse backend: in-process, no network.
 */
package com.parse;

public abstract class GetCallback<T extends ParseObject> {

	public abstract void done(T object, ParseException e);
}
