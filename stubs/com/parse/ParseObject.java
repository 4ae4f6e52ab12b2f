/*
 * A stand-in for the Parse backend: in-process, no network.
 */
package com.parse;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Saved fields live in a static store, class name to object id to a copy of the fields.
 */
public class ParseObject {

	private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final Random random = new Random();
	private static final Map<String, Map<String, Map<String, Object>>> store = new HashMap<String, Map<String, Map<String, Object>>>();

	private final String className;
	private String objectId = null;
	private final Map<String, Object> fields = new HashMap<String, Object>();

	public ParseObject(final String className) {
		this.className = className;
	}

	public void put(final String key, final Object value) {
		this.fields.put(key, value);
	}

	/**
	 * A missing key counts from 0.
	 */
	public void increment(final String key) {
		final Number current = (Number) this.fields.get(key);
		this.fields.put(key, current == null ? 1 : current.intValue() + 1);
	}

	/**
	 * null until the first save.
	 */
	public String getObjectId() {
		return this.objectId;
	}

	/**
	 * Runs at once on the calling thread: gives the object a new 10-character id when it has
	 * none, stores a copy of its fields, then calls back with no error.
	 */
	public void saveInBackground(final SaveCallback callback) {
		synchronized (store) {
			Map<String, Map<String, Object>> objects = store.get(this.className);
			if (objects == null) {
				objects = new HashMap<String, Map<String, Object>>();
				store.put(this.className, objects);
			}
			if (this.objectId == null) {
				String id;
				do {
					final StringBuilder builder = new StringBuilder();
					for (int i = 0; i < 10; i++) {
						builder.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
					}
					id = builder.toString();
				} while (objects.containsKey(id));
				this.objectId = id;
			}
			objects.put(this.objectId, new HashMap<String, Object>(this.fields));
		}
		if (callback != null) {
			callback.done(null);
		}
	}

	/**
	 * The stored object of that class and id as a new instance, or null when there is none.
	 */
	static ParseObject fetch(final String className, final String objectId) {
		synchronized (store) {
			final Map<String, Map<String, Object>> objects = store.get(className);
			if (objects == null || !objects.containsKey(objectId)) {
				return null;
			}
			final ParseObject object = new ParseObject(className);
			object.objectId = objectId;
			object.fields.putAll(objects.get(objectId));
			return object;
		}
	}
}
