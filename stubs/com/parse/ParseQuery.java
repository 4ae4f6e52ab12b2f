/*
 * A stand-in for the Parse backend: in-process, no network.
 */
package com.parse;

public class ParseQuery<T extends ParseObject> {

	private final String className;

	private ParseQuery(final String className) {
		this.className = className;
	}

	public static <T extends ParseObject> ParseQuery<T> getQuery(final String className) {
		return new ParseQuery<T>(className);
	}

	/**
	 * Runs at once on the calling thread. An unknown id gives a ParseException with code 101.
	 */
	@SuppressWarnings("unchecked")
	public void getInBackground(final String objectId, final GetCallback<T> callback) {
		final ParseObject object = ParseObject.fetch(this.className, objectId);
		if (object != null) {
			callback.done((T) object, null);
		} else {
			callback.done(null, new ParseException(101, "no results found for query"));
		}
	}
}
