/*
 * Builds puzzle sets from drawable resources and saves them to the database. The constructor
 * lowercases every PuzzleName constant. doInBackground keeps only names that have a "<name>_01"
 * drawable, builds each set's pieces, scrambles every set, inserts the sets and their pieces, and
 * then sets the IS_IN_DATABASE preference. onPostExecute passes the built list to the callback on
 * the UI thread.
 */
package com.ralvitia.numero.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import com.ralvitia.numero.OnPuzzlesLoadedCallback;
import com.ralvitia.numero.PuzzleDefinition;
import com.ralvitia.numero.PuzzleName;
import com.ralvitia.numero.PuzzlePiece;
import com.ralvitia.numero.PuzzleSet;
import com.ralvitia.numero.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class LoadPuzzlesFromDiskTask extends AsyncTask<Object, Void, Object> {

	private final Context context;
	private final ArrayList names;
	private OnPuzzlesLoadedCallback callback;

	public LoadPuzzlesFromDiskTask(final Context context, final OnPuzzlesLoadedCallback callback) {
		this.context = context;
		this.names = new ArrayList();
		this.callback = callback;
		// Android resource names are lowercase, so constant GOAT becomes "goat" and is matched
		// against drawable "goat_01".
		final PuzzleName[] list = PuzzleName.values();
		for (int i = 0, len = list.length; i < len; i++) {
			this.names.add(list[i].toString().toLowerCase());
		}
	}

	private PuzzleSet addPieces(final PuzzleSet puzzleSet) {
		// Pieces are numbered from 01 row by row
		int index = 1;
		// Walks the grid row by row. For example, 3 rows by 4 columns give pieces <name>_01 to
		// <name>_12.
		for (int row = 1; row <= puzzleSet.getRows(); row++) {
			for (int column = 1; column <= puzzleSet.getColumns(); column++) {
				String number;
				// Index 7 becomes "07" and index 12 stays "12". From 100 on, names get three
				// digits.
				if (index < 10)
					number = "0" + index;
				else
					number = "" + index;
				final String name = puzzleSet.getName() + "_" + number;
				// getIdentifier returns 0 when no such drawable exists, so a missing image still
				// yields a piece, with id 0.
				final int id = this.context.getResources().getIdentifier(name, "drawable", this.context.getPackageName());
				final PuzzlePiece piece = new PuzzlePiece(id, name, row, column, row, column);

				puzzleSet.addPiece(piece);
				index++;
			}

		}

		return puzzleSet;
	}

	private static void scrambleSets(final List puzzles) {
		for (PuzzleSet set : (List<PuzzleSet>) puzzles) {
			set.scramble();
		}
	}

	@Override
	public Object doInBackground(Object... params) {

		ArrayList installed = new ArrayList();
		for (String puzzleName : (ArrayList<String>) this.names) {
			final String name = puzzleName + "_01";
			// Only the first piece's drawable is probed. A set counts as installed when that id is
			// above 0.
			boolean exists = (this.context.getResources().getIdentifier(name, "drawable", this.context.getPackageName()) > 0);
			if (exists) {
				PuzzleSet puzzleSet = new PuzzleSet(puzzleName, true);

				puzzleSet = this.addPieces(PuzzleDefinition.applyPuzzleSettings(puzzleSet));

				// Super puzzle setting
				if (puzzleSet.getName().equalsIgnoreCase(PuzzleName.GOAT.toString())) {
					puzzleSet.setSuperPuzzle(true);
				}
				installed.add(puzzleSet);
			}
		}
		// Lastly, SCRAMBLE everything
		LoadPuzzlesFromDiskTask.scrambleSets(installed);

		DatabaseHelper helper = new DatabaseHelper(this.context);
		
		// Write all loaded puzzles to the database.
		for (PuzzleSet set : (ArrayList<PuzzleSet>)installed) {
			// The set gets the id returned by insertPuzzle before insertPuzzlePieces is called
			// with it.
			set.setId(helper.insertPuzzle(set));
			helper.insertPuzzlePieces(set, set.getPieces());
		}
		// The query logs the count of locked puzzles left after the install.
		helper.hasLockedPuzzles();
		helper.close();

		// Now mark in the settings that the puzzles are stored in the database.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("IS_IN_DATABASE", true);
		// apply writes asynchronously and needs API 9 or later. commit writes synchronously on
		// older systems.
		if (Build.VERSION.SDK_INT > 8) {
			editor.apply();
		} else {
			editor.commit();
		}
		return installed;
	}

	@Override
	public void onPostExecute(Object obj) {
		final List puzzles = (List<PuzzleSet>) obj;
		if (this.callback != null) {
			this.callback.onPuzzlesLoaded(puzzles);
		}
	}
	
}
