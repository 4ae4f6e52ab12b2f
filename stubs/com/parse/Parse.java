/*
 * A stand-in for the Parse backend: in-process, no network.
 */
package com.parse;

import android.content.Context;

public class Parse {

	private static Context context;

	private Parse() {
	}

	/**
	 * Keeps the application context only; the keys are not used.
	 */
	public static void initialize(final Context context, final String applicationId, final String clientKey) {
		Parse.context = context.getApplicationContext();
	}
}
