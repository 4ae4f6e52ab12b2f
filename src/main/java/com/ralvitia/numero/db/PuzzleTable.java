/*
 * Table and column name constants for the puzzle table, used by insertPuzzle. AVAILABLE names the
 * opened column, and _ID comes from BaseColumns as _id.
 */
package com.ralvitia.numero.db;

import android.provider.BaseColumns;

public class PuzzleTable implements BaseColumns {
	public static final String PUZZLETABLE = "puzzle";
	public static final String PUZZLENAME = "name";
	public static final String COLUMNS = "cols";
	public static final String ROWS = "rows";
	public static final String DIFFICULTYLEVEL = "difficultylevel";
	public static final String ZUPER = "zuper";
	public static final String LOCKSTATUS = "lockstatus";

	public static final String	AVAILABLE = "opened";
	public static final String SOLVED = "solved";

}
