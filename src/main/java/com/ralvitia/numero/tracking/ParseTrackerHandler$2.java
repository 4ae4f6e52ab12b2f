package com.ralvitia.numero.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import unnamed.ApplyCompat;

/**
 * Runs after the background save and records the object's id under key, so the next save updates
 * that object.
 */
class ParseTrackerHandler$2 extends SaveCallback {
	
	private String key;
	private Context context;
	private ParseObject obj;
	private ParseTrackerHandler tracker;

	ParseTrackerHandler$2 (ParseTrackerHandler tracker, ParseObject obj, String key, Context context) {
		this.tracker = tracker;
		this.obj = obj;
		this.key = key;
		this.context = context;
	}
	@Override
	public void done(ParseException e) {
		// The id is stored whether or not e reports a failure.
		final String objectId = obj.getObjectId();
		new StringBuilder("saveForLater() got key ").append(this.key).append(", objectId: ").append(objectId);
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
