/*
 * Column name constants for the puzzlepiece table, used by insertPuzzlePieces. _ID comes from
 * BaseColumns and names the same _id column as UNIQUE_ID.
 */
package com.ralvitia.numero.db;

import android.provider.BaseColumns;

public class PuzzlePieceTable implements BaseColumns {
	public static final String TABLE = "puzzlepiece";
	public static final String UNIQUE_ID = "_id";
	public static final String PUZZLEID = "puzzleid";
	public static final String PIECENAME = "piecename";
	public static final String USERX = "userx";
	public static final String USERY = "usery";
	public static final String SOLUTIONX = "solutionx";
	public static final String SOLUTIONY = "solutiony";
	public static final String RESID = "resid";
}
