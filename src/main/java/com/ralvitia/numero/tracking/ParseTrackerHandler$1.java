package com.ralvitia.numero.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.Map;

import unnamed.ApplyCompat;

/**
 * Continues save() after fetching a previously saved object. On success the fetched object gets
 * the new values. On failure the stored id is cleared and save() runs again.
 */
class ParseTrackerHandler$1 extends GetCallback {
	private ParseTrackerHandler tracker;
	private Context context;
	private String table;
	private String key;
	private Map values;
	private String objectId;
	private String mkey;

	ParseTrackerHandler$1(final ParseTrackerHandler tracker, final Context context, final String table, final String key, final Map values, final String objectId, final String mkey) {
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
		if (e == null) {
			this.tracker.saveForLater(this.context, this.key, this.values, obj);
			new StringBuilder("ParseTrackerHandler.save(), fetched object with ").append(this.objectId).append(" and have saved");
		} else {
			new StringBuilder("ParseTrackerHandler.save(), could NOT fetch object with: ").append(this.objectId).append(", table: ").append(this.table).append(", message ").append(e.getMessage());
			// call BEFORE calling save(), since save() would instantly write again..
			try {
				final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
				final SharedPreferences.Editor editor = sp.edit();
				// Clearing the key makes getSavedObjectId return "", so the retried save() creates
				// a new object instead of fetching the same id again.
				editor.putString(this.key, "");
				if (ApplyCompat.supportsApply()) {
					editor.apply();
				} else {
					editor.commit();
				}
			} catch (NullPointerException ex) {
				
			}
			this.tracker.save(this.context, this.table, this.mkey, this.values);
		}
		
	}
}
