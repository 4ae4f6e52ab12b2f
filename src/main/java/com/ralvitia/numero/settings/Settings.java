/*
 * Exposes the fixed app version string that tracking stamps onto each saved record.
 */
package com.ralvitia.numero.settings;

public class Settings {
	
	private static final String VERSION = "1.0";
	
	public static String getVersion() {
		return VERSION;
	}
	
}
