/*
 * Holds the installation id in one lazily created shared instance. loadInstallationId copies the
 * id from Installation, and getUid returns null until that has been called once.
 */
package com.ralvitia.numero.softwareid;

import android.content.Context;

import com.ralvitia.numero.installation.Installation;

/**
 * Singleton holding the unique id of this installation.
 */
public class SoftwareId {
	private String uid = null;
	private static SoftwareId instance = null;
	public static SoftwareId getInstance() {
		if (instance == null) {
			instance = new SoftwareId();
		}
		return instance;
	}
	private SoftwareId() {}
	public final void loadInstallationId(final Context context) {
		uid = Installation.getInstallationId(context);
	}
	public final String getUid() {
		return this.uid;
	}
}
