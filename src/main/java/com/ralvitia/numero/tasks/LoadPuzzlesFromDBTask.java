/*
 * Reads the stored puzzle sets off the UI thread. doInBackground opens a DatabaseHelper, loads
 * puzzles with the false flag and closes the helper. onPostExecute then hands the list to the
 * callback on the UI thread, and skips that step when no callback was given.
 */
package com.ralvitia.numero.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvitia.numero.OnPuzzlesLoadedCallback;
import com.ralvitia.numero.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class LoadPuzzlesFromDBTask extends AsyncTask<Object, Void, Object> {
	private OnPuzzlesLoadedCallback callback;
	private Context context;

	public LoadPuzzlesFromDBTask (Context context, final OnPuzzlesLoadedCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public Object doInBackground(Object... arg0) {
		DatabaseHelper db = new DatabaseHelper(this.context);
		ArrayList list = db.loadPuzzles(false);
		db.close();
		return list;
	}
	
	@Override
	public void onPostExecute(Object obj) {
		List puzzles = (List) obj;
		if (this.callback != null) {
			this.callback.onPuzzlesLoaded(puzzles);
		}
	}
	
}
