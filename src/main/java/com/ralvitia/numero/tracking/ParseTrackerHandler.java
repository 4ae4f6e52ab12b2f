package com.ralvitia.numero.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralvitia.numero.settings.Settings;
import com.ralvitia.numero.softwareid.SoftwareId;
import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Map;

/**
 * Tracks values in Parse objects, one per table+uid+mkey key. Each object's id is kept in default
 * SharedPreferences so later saves update the same object.
 */
public class ParseTrackerHandler {

	private String uid;
	
	private static ParseTrackerHandler instance;
	private ParseTrackerHandler() {
	}
	public static ParseTrackerHandler getInstance() {
		if (ParseTrackerHandler.instance == null) {
			ParseTrackerHandler.instance = new ParseTrackerHandler();
		}
		return ParseTrackerHandler.instance;
	}

	/**
	 * Returns "" when nothing is stored or preferences cannot be read. "" means no object exists
	 * yet.
	 */
	private static String getSavedObjectId (final Context context, final String key) {
		String objectId = "";
		try {
			final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			objectId = sp.getString(key, "");
		} catch (NullPointerException e) {
			
		}
		return objectId;
	}

	/**
	 * Copies every entry into obj, increments its counter, stamps the app version, then saves in
	 * the background. ParseTrackerHandler$2 stores the resulting id under key. Keys and values
	 * must be Strings.
	 */
	void saveForLater(final Context context, final String key, final Map values, final ParseObject obj) {
		try {
			for (Map.Entry<String, String> ent : ((Map<String, String>)values).entrySet()) {
				final String mkey = ent.getKey();
				final String value = ent.getValue();
				new StringBuilder("saveForLater: key: ").append(key).append(", mkey: ").append(mkey).append(", value: ").append(value);
				obj.put(mkey, value);
			}
			obj.increment("counter");
			obj.put("appversion", Settings.getVersion());

			obj.saveInBackground(new ParseTrackerHandler$2(this, obj, key, context));
		} catch (RuntimeException e) {
			new StringBuilder("SaveForLater failed...").append(e.getMessage());
			e.printStackTrace();
		}
	}

	public final void save(final Context context, final String table, final String mkey, final Map values) {

		// The uid is loaded and Parse initialized only on a call that finds no uid. If none can be
		// loaded, nothing is saved.
		if (this.uid == "" || this.uid == null) {
			final SoftwareId installId = SoftwareId.getInstance();
			installId.loadInstallationId(context);
			this.uid = installId.getUid();
			new StringBuilder("UID is now: ").append(this.uid);
			if (this.uid == "" || this.uid == null) {
				return;
			}
			Parse.initialize(context, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
		}

		// Example: table "stats", uid "abc" and mkey "x" give "statsabcx".
		final String key = table + this.uid + mkey;
		final String objectId = ParseTrackerHandler.getSavedObjectId(context, key);
		// A stored id means update that object. The fetch runs in the background and continues in
		// ParseTrackerHandler$1.
		if (!objectId.equals("")) {
			new StringBuilder("ParseTrackerHandler.save(), objectId: ").append(objectId).append(", table name: ").append(table);
			final ParseQuery query = ParseQuery.getQuery(table);
			query.getInBackground(objectId, new ParseTrackerHandler$1(this, context, table, key, values, objectId, mkey));
		// NO object currently saved, create a new one
		} else {
			new StringBuilder("ParseTrackerHandler.save(), objectId EMPTY, table name: ").append(table);
			final ParseObject obj = new ParseObject(table);
			this.saveForLater(context, key, values, obj);
		}
	}
	
	/**
	 * Setting a non-empty uid skips loading the installation id and Parse.initialize in save().
	 */
	public final void setUid( final String uid ) {
		this.uid = uid;
	}
}
