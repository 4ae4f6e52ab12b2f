/*
 * Saves key/value records to Parse tables, keeping one remote object per table, install id and
 * mkey. On first use, save loads the install id and initialises Parse. It then builds a preference
 * key from table, uid and mkey. If an object id is stored under that key, it fetches that object
 * and updates it through FetchCallback; otherwise it creates a new object. StoreIdCallback writes
 * the resulting object id back to preferences so the next save for that key reuses it.
 */
package com.ralvitia.numero.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralvitia.numero.settings.Settings;
import com.ralvitia.numero.softwareid.SoftwareId;
import com.parse.GetCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.Map;

import unnamed.ApplyCompat;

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
	 * Returns the object id stored under key, or an empty string when none is stored. save treats
	 * the empty string as "no object yet".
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
	 * the background. StoreIdCallback stores the resulting id under key. Keys and values
	 * must be Strings.
	 */
	void saveForLater(final Context context, final String key, final Map values, final ParseObject obj) {
		try {
			for (Map.Entry<String, String> ent : ((Map<String, String>)values).entrySet()) {
				final String mkey = ent.getKey();
				final String value = ent.getValue();
				obj.put(mkey, value);
			}
			obj.increment("counter");
			obj.put("appversion", Settings.getVersion());

			// The save completes asynchronously, and the object id is only known inside
			// StoreIdCallback.
			obj.saveInBackground(new StoreIdCallback(this, obj, key, context));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public final void save(final Context context, final String table, final String mkey, final Map values) {

		// Calling setUid with a non-empty value beforehand makes save skip both the id load and
		// Parse.initialize. If the id is still empty or null after loading, nothing is saved.
		if (this.uid == "" || this.uid == null) {
			final SoftwareId installId = SoftwareId.getInstance();
			installId.loadInstallationId(context);
			this.uid = installId.getUid();
			if (this.uid == "" || this.uid == null) {
				return;
			}
			Parse.initialize(context, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
		}

		// The parts are joined without separators: table "scores", uid "abc" and mkey "level1"
		// give the key "scoresabclevel1".
		final String key = table + this.uid + mkey;
		final String objectId = ParseTrackerHandler.getSavedObjectId(context, key);
		// A stored id means update that object. The fetch runs in the background and continues in
		// FetchCallback.
		if (!objectId.equals("")) {
			final ParseQuery query = ParseQuery.getQuery(table);
			query.getInBackground(objectId, new FetchCallback(this, context, table, key, values, objectId, mkey));
		// NO object currently saved, create a new one
		} else {
			final ParseObject obj = new ParseObject(table);
			this.saveForLater(context, key, values, obj);
		}
	}
	
	public final void setUid( final String uid ) {
		this.uid = uid;
	}

	/**
	 * Carries every argument of save, so a failed fetch can repeat the same save.
	 */
	static class FetchCallback extends GetCallback {
		private ParseTrackerHandler tracker;
		private Context context;
		private String table;
		private String key;
		private Map values;
		private String objectId;
		private String mkey;

		FetchCallback(final ParseTrackerHandler tracker, final Context context, final String table, final String key, final Map values, final String objectId, final String mkey) {
			this.tracker = tracker;
			this.context = context;
			this.table = table;
			this.key = key;
			this.values = values;
			this.objectId = objectId;
			this.mkey = mkey;
		}
		@Override
		public void done(ParseObject obj, ParseException e) {
			// On success the fetched object is updated in place, and saveForLater increments its
			// counter again.
			if (e == null) {
				this.tracker.saveForLater(this.context, this.key, this.values, obj);
			} else {
				// call BEFORE calling save(), since save() would instantly write again..
				try {
					final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
					final SharedPreferences.Editor editor = sp.edit();
					editor.putString(this.key, "");
					if (ApplyCompat.supportsApply()) {
						editor.apply();
					} else {
						editor.commit();
					}
				} catch (NullPointerException ex) {
				
				}
				// The stored id was just cleared, so this repeat finds no id and creates a new
				// object instead of fetching again.
				this.tracker.save(this.context, this.table, this.mkey, this.values);
			}
		
		}
	}

	static class StoreIdCallback extends SaveCallback {
	
		private String key;
		private Context context;
		private ParseObject obj;
		private ParseTrackerHandler tracker;

		StoreIdCallback (ParseTrackerHandler tracker, ParseObject obj, String key, Context context) {
			this.tracker = tracker;
			this.obj = obj;
			this.key = key;
			this.context = context;
		}
		@Override
		public void done(ParseException e) {
			// Storing the id lets the next save for the same key fetch and update this object
			// rather than create another.
			final String objectId = obj.getObjectId();
			try {
				final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
				final SharedPreferences.Editor editor = sp.edit();
				editor.putString(this.key, objectId);
				if (ApplyCompat.supportsApply()) {
					editor.apply();
				} else {
					editor.commit();
				}
			} catch (NullPointerException ex) {
			
			}
		}
	
	}
}
