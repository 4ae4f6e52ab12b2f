/*
 * A stand-in for the Parse backend: in-process, no network.
 */
package com.parse;

import android.content.Intent;

public class ParseAnalytics {

	private static int appOpenedCount = 0;

	private ParseAnalytics() {
	}

	/**
	 * Counts the calls; the intent is not read.
	 */
	public static synchronized void trackAppOpened(final Intent intent) {
		appOpenedCount++;
	}
}
