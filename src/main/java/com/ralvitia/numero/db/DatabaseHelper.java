/*
 * Stores puzzles, their pieces and per-game timer results in one SQLite file, and maps the rows to
 * PuzzleSet, PuzzlePiece and TimeDate objects. SQLiteOpenHelper calls onCreate on first open to
 * build the puzzle, puzzlepiece and timer tables, and calls onUpgrade to drop and rebuild them
 * when the version passed to the constructor rises. Pieces are linked to their puzzle through the
 * puzzleid column. A set therefore needs the key returned by insertPuzzle as its id before
 * insertPuzzlePieces stores pieces under it, and loadPieces finds them by that same id. Timer rows
 * are keyed by game ordinal and level, and cleanBestTimes trims them on a background thread.
 */
package com.ralvitia.numero.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralvitia.numero.PuzzlePiece;
import com.ralvitia.numero.PuzzleSet;
import com.ralvitia.numero.TimeDate;
import com.ralvitia.numero.games.GameID;

import java.util.ArrayList;
import java.util.Iterator;

public class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * Also read by the Clean thread. When true, queries and row contents go to the debug log,
		 * and updatePuzzlePiece also reads the stored row first so it can log it.
		 */
		boolean logEnabled = true;

		public DatabaseHelper(Context context) {
			// Database file name and schema version 1. Raising the version makes SQLiteOpenHelper
			// call onUpgrade on the next open, and that wipes all stored data.
			super(context, "numero.db", null, 1);
		}

		/**
		 * Runs once, when the database file is first created, and builds the three tables in turn.
		 * The column names here must match the constants in PuzzleTable, PuzzlePieceTable and
		 * TimerTable, which the insert methods use.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			if (db == null) {
				if (logEnabled) {
					Log.d("DatabaseHelper.onCreate()", "incoming argument db is null");
				}
				db = this.getWritableDatabase();
			}
			// PuzzleTable._ID is the BaseColumns name _id, declared INTEGER PRIMARY KEY, so SQLite
			// assigns it on insert. Flags such as opened, solved, lockstatus and zuper are kept as
			// 0 or 1 integers.
			String sql = "CREATE TABLE puzzle" + " (" + PuzzleTable._ID + " INTEGER PRIMARY KEY,"
			+ "name"                      + " TEXT,"
			+ "cols"                      + " INTEGER,"
			+ "rows"                      + " INTEGER,"
			+ "difficultylevel"           + " INTEGER,"
			+ "opened"                    + " INTEGER,"
			+ "solved"                    + " INTEGER,"
			+ "lockstatus"               + " INTEGER,"
			+ "zuper"             + " INTEGER"
			+ " );";

			db.execSQL(sql);

			// The puzzleid column holds the _id of the owning puzzle row, and loadPieces selects
			// on it.
			sql = "CREATE TABLE puzzlepiece"
			+ " (" +
			PuzzlePieceTable._ID                + " INTEGER PRIMARY KEY,"
			+ "puzzleid"                       + " INTEGER,"
			+ "piecename"                      + " TEXT,"
			+ "userx"                          + " INTEGER,"
			+ "usery"                          + " INTEGER,"
			+ "solutionx"                      + " INTEGER,"
			+ "resid"                          + " INTEGER,"
			+ "solutiony"                      + " INTEGER"
			+ ");";

			db.execSQL(sql);


			// The timer table's DDL is kept in TimerTable so that its level column name is shared
			// with the timer queries below.
			db.execSQL(TimerTable.createTableSql);
		}


		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			String sql = null;
			Log.w("DatabaseHelper",
					"Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			// All three tables are dropped before onCreate rebuilds them, so any upgrade discards
			// every puzzle, piece and time.
			sql = "DROP TABLE IF EXISTS puzzle";
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS puzzlepiece";
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS timer";
			db.execSQL(sql);
			onCreate(db);
		}

		/**
		 * Counts puzzles that are locked and are not super puzzles. For example, a count of 3
		 * returns true and a count of 0 returns false.
		 */
		public boolean hasLockedPuzzles() {
			boolean hasLocked = false;
			SQLiteDatabase readDb = getReadableDatabase();
			String sql = "SELECT  COUNT(*) FROM puzzle" + " WHERE lockstatus = 1" + " AND zuper = 0";
			if (logEnabled) {
				Log.d("DatabaseHelper.hasLockedPuzzles()", sql);
			}
			Cursor cursor = readDb.rawQuery(sql, null);
			if (cursor != null) {
				int count = -1;
				cursor.moveToFirst();
				// The cursor names the count column after the expression text, so this lookup
				// string must match COUNT(*) exactly as it is written in the query.
				count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
				cursor.close();
				if (logEnabled) {
					Log.d("DatabaseOpenHelper.hasLockedPuzzles()", "Number locked puzzles: " + count);
				}

				// Returns true for one or more such puzzles.
				if (count <= 0) {
					hasLocked = false;
				} else                                                          {
					hasLocked = true;
				}
			}
			return hasLocked;
		}

		/**
		 * Works like hasLockedPuzzles but binds the 0 values as arguments. It is true when at
		 * least one non-super puzzle has solved = 0, and the count is read by position 0 rather
		 * than by name.
		 */
		public boolean hasUnsolvedPuzzles() {
			SQLiteDatabase readDb = getReadableDatabase();
			Cursor cursor = readDb.rawQuery("SELECT COUNT(*) FROM puzzle WHERE solved = ? AND zuper = ?",
					new String[] { "0", "0" });
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			return count > 0;
		}

		/**
		 * Returns how many non-super puzzles are neither locked nor opened. A COUNT query yields
		 * one row even on an empty table, where the result is 0.
		 */
		public int countUnlockedPuzzles()                                              {
			int count = -1;
			SQLiteDatabase readDb = getReadableDatabase();
			String sql = "SELECT  COUNT(*) FROM puzzle" +
			" WHERE lockstatus = 0" +
			" AND opened = 0" +
			" AND zuper = 0";
			if (logEnabled) {
				Log.d("DatabaseHelper.countUnlockedPuzzles()", sql);
			}
			Cursor cursor = readDb.rawQuery(sql, null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
			cursor.close();

			if (logEnabled) {
				Log.d("DatabaseOpenHelper.countUnlockedPuzzles()", "Number unlocked puzzles: " + count);
			}

			return count;
		}


		/**
		 * Builds one PuzzleSet per puzzle row, in query order, turning the integer flags into
		 * booleans: opened becomes available, solved becomes needsScramble, and zuper equal to 1
		 * marks a super puzzle. Pieces are read only when loadPieces is true; otherwise setPieces
		 * is not called.
		 */
		public ArrayList loadPuzzles(boolean loadPieces) {
			SQLiteDatabase readDb = getReadableDatabase();
			ArrayList puzzleArray = new ArrayList();
			String sql = "SELECT  * FROM puzzle";
			if (logEnabled) {
				Log.d("loadPuzzles()", sql);
			}
			Cursor cursor = readDb.rawQuery(sql, null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			// An empty table leaves the cursor past the last row at once, which gives an empty
			// list.
			while (!cursor.isAfterLast()) {
				String name = cursor.getString(cursor.getColumnIndex("name"));
				boolean locked = false;
				int locked_test = cursor.getInt(cursor.getColumnIndex("lockstatus"));
				long puzzleId = cursor.getInt(cursor.getColumnIndex(PuzzleTable._ID));

				if (locked_test != 0)                                         {
					locked = true;
				}
				int cols = cursor.getInt(cursor.getColumnIndex("cols"));
				int rows = cursor.getInt(cursor.getColumnIndex("rows"));
				int difficulty = cursor.getInt(cursor.getColumnIndex("difficultylevel"));
				int opened = cursor.getInt(cursor.getColumnIndex("opened"));
				int solved = cursor.getInt(cursor.getColumnIndex("solved"));
				int zuper = cursor.getInt(cursor.getColumnIndex("zuper"));

				boolean available = false;
				boolean needsScramble = false;
				boolean superpuzzle = false;

				if (opened != 0) {available    = true;}
				if (solved != 0) {needsScramble = true;}
				if (zuper == 1) {superpuzzle = true; Log.d("loadPuzzles()", "Hi! This is Database. I loaded from DB task zuper: " + zuper);}
				PuzzleSet puzzleset = new PuzzleSet(name, locked);
				// The id is set before loadPieces runs, because loadPieces selects pieces by
				// puzzleset.getId().
				puzzleset.setId(puzzleId);


				if (loadPieces) {
					ArrayList pieces = loadPieces(puzzleset);
					puzzleset.setPieces(pieces);
				}
				puzzleset.setNeedsScramble(needsScramble);
				puzzleset.setDifficulty(difficulty);
				puzzleset.setColumns(cols);
				puzzleset.setRows(rows);
				puzzleset.setAvailable(available);
				puzzleset.setSuperPuzzle(superpuzzle);
				puzzleArray.add(puzzleset);
				cursor.moveToNext();
			}
			cursor.close();
			return puzzleArray;
		}

		/**
		 * Refreshes the given set in place from its stored row and returns the same object. An id
		 * of 0 makes it look the row up by name, with the name bound as an argument; any other id
		 * selects by _id. Pieces are read in every case, whatever the loadPieces argument says,
		 * and the super-puzzle flag is not touched.
		 */
		public PuzzleSet loadPuzzle(PuzzleSet puzzleset, boolean loadPieces) {

			long puzzleId = puzzleset.getId();
			SQLiteDatabase readDb = getReadableDatabase();
			String sql = "SELECT  * FROM puzzle";
			String[] selectionArgs = null;
			if (puzzleId == 0) {
				// without an id the puzzle must be fetched by name
				sql += " WHERE name = ?";
				selectionArgs = new String[] { puzzleset.getName() };
			} else                                               {
				sql += " WHERE _id = " + puzzleId;
			}
			if (logEnabled) {
				Log.d("loadPuzzle()", sql);
			}
			Cursor cursor = readDb.rawQuery(sql, selectionArgs);

			if (cursor != null) {
				cursor.moveToFirst();
			}

			// Reads the first matching row, so when several puzzles share a name the first one
			// returned is used.
			int cols = cursor.getInt(cursor.getColumnIndex("cols"));
			int rows = cursor.getInt(cursor.getColumnIndex("rows"));
			int difficulty = cursor.getInt(cursor.getColumnIndex("difficultylevel"));
			int opened = cursor.getInt(cursor.getColumnIndex("opened"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			int locked = cursor.getInt(cursor.getColumnIndex("lockstatus"));
			int solved = cursor.getInt(cursor.getColumnIndex("solved")); {
				boolean lockstatus = false;
				boolean available = false;
				boolean needsScramble = false;

				if (opened != 0) {available    = true;}
				if (locked != 0) {lockstatus   = true;}
				if (solved != 0) {needsScramble = true;}

				puzzleset.setNeedsScramble(needsScramble);
				puzzleset.setLocked(lockstatus);
				puzzleset.setName(name);
				puzzleset.setColumns(cols);
				puzzleset.setRows(rows);
				puzzleset.setDifficulty(difficulty);
				puzzleset.setAvailable(available);
				// A set looked up by name takes its stored id here, which loadPieces selects by.
				puzzleset.setId(cursor.getLong(cursor.getColumnIndex(PuzzleTable._ID)));
				// The cursor is closed before loadPieces opens its own query.
				cursor.close();
				ArrayList puzzlePieces = loadPieces(puzzleset);
				puzzleset.setPieces(puzzlePieces);
			}
			return puzzleset;
		}


		/**
		 * Returns every piece row whose puzzleid equals the set's id, each as a PuzzlePiece with
		 * user and solution coordinates plus its unique and puzzle ids. A set with no stored
		 * pieces yields an empty list.
		 */
		private ArrayList loadPieces(PuzzleSet puzzleset) {
			SQLiteDatabase readDb = getReadableDatabase();
			ArrayList pieceArray = new ArrayList();

			String sql = "SELECT  * FROM puzzlepiece"
			+ " WHERE puzzleid = " + puzzleset.getId() + ";";
			if (logEnabled) {Log.d("loadPuzzle.loadPieces()", "Getting pieces for puzzle: " + puzzleset);}
			Cursor cursor = readDb.rawQuery(sql, null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			while (!cursor.isAfterLast()) {
				long puzzleid = -1;
				int solutionx = -99;
				int solutiony = -99;
				int userx = -99;
				int usery = -99;
				String name = cursor.getString(cursor.getColumnIndex("piecename"));
				userx = cursor.getInt(cursor.getColumnIndex("userx"));
				usery = cursor.getInt(cursor.getColumnIndex("usery"));
				solutionx = cursor.getInt(cursor.getColumnIndex("solutionx"));
				solutiony = cursor.getInt(cursor.getColumnIndex("solutiony"));
				int resid = cursor.getInt(cursor.getColumnIndex("resid"));
				long uniqueId = cursor.getInt(cursor.getColumnIndex("_id"));
				puzzleid = cursor.getInt(cursor.getColumnIndex("puzzleid"));

				// The constructor takes the resource id, name, current x and y, then solution x
				// and y, in that order. updatePuzzlePiece builds a piece the same way.
				PuzzlePiece piece = new PuzzlePiece(resid, name, userx, usery, solutionx, solutiony);
				piece.setUniqueId(uniqueId);
				piece.setPuzzleId(puzzleid);
				if (logEnabled) {
					Log.d("DatabaseHelper.loadPieces()", piece.toString()); // print current status
				}
				pieceArray.add(piece);
				cursor.moveToNext();
			}
			cursor.close();
			return pieceArray;
		}


		/**
		 * Fetches the helper's database object, opening it if needed, and closes it. The next
		 * getReadableDatabase or getWritableDatabase call opens it again.
		 */
		public void closeDatabase() {
			SQLiteDatabase readDb = this.getReadableDatabase();

			if (readDb != null && readDb.isOpen()) {
				readDb.close();
			}
		}

		/**
		 * Returns the entry with the largest time for this game and level by sorting in descending
		 * order and taking one row; the game is matched by its enum ordinal. Within the TimeDate,
		 * score holds the level, note holds the date text and points holds the time. When no time
		 * is stored, only points is set, to 9999999.
		 */
		public TimeDate getSlowestTime(GameID gameId, int gameLevel) {
			SQLiteDatabase readDb = getReadableDatabase();
			String sql = "SELECT  * FROM timer"
			+ " WHERE gameid= " + gameId.ordinal()
			+ " AND " + TimerTable.gameLevelColumn
			+ "=" + gameLevel
			+ " ORDER BY time DESC LIMIT 0,1;";
			Cursor cursor = readDb.rawQuery(sql, null);
			TimeDate t = new TimeDate();
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int time = cursor.getInt(cursor.getColumnIndex("time"));
				String date = cursor.getString(cursor.getColumnIndex("dateofentry"));

				t.game = gameId;
				t.score = gameLevel;
				t.note = date;
				t.points = time;
				if (logEnabled) {
					Log.d("getSlowestTime()", "Got SLOWST time date entry for game " + gameId + ":  date " + t.note + ", time " + t.points);
				}

			} else{
				t.points = 9999999;
			}
			cursor.close();

			return t;
		}

		/**
		 * Counts the stored times for one game and level. The lookup name count(*) must match the
		 * lower-case spelling used in the query.
		 */
		public int countTimes(GameID gameId, int gameLevel) {

			SQLiteDatabase readDb = getReadableDatabase();
			String sql = "SELECT  count(*) FROM timer"
			+ " WHERE gameid= " + gameId.ordinal()
			+ " AND " + TimerTable.gameLevelColumn
			+ "=" + gameLevel
			+ " ;";
			Cursor cursor = readDb.rawQuery(sql, null);
			int rowCount = 0;
			if (cursor == null) {
				rowCount = 0;
			} else                   {
				cursor.moveToFirst();
				rowCount = cursor.getInt(cursor.getColumnIndex("count(*)"));
				cursor.close();
				if (logEnabled) {Log.d("CountTimes", "Got rowcount: " + rowCount);}
			}
			return rowCount;
		}


		/**
		 * Starts a Clean thread and returns at once, so the trimming runs after this call and may
		 * overlap later calls on this helper.
		 */
		public void cleanBestTimes(GameID gameId, int gameLevel) {
			Clean c = new Clean(this, gameId, gameLevel);
			c.start();
		}

		/**
		 * Adds one timer row, storing the game as its enum ordinal and letting SQLite assign rid.
		 * The key returned by insert is -1 if the row could not be written, and here it is only
		 * logged.
		 */
		public void insertTime(GameID gameId, int gameLevel, String dateandtime, Integer points) {
			if (logEnabled) {
				Log.d("insertTime()", "insert time with date and time: " + dateandtime + ", time: " + points);
			}
			SQLiteDatabase writedb = this.getWritableDatabase();
			ContentValues content = new ContentValues();

			content.put("gameid",        gameId.ordinal());
			content.put(TimerTable.gameLevelColumn, gameLevel);
			content.put("time", points);
			content.put("dateofentry", dateandtime);
			long key = writedb.insert("timer", null, content);
			if (logEnabled) {
				Log.d("DatabaseHelper.insertTime()", "inserted time. Got key" + key);
			}
		}

		// The update methods get the SQLiteDatabase, creates the ContentValues object, and
		// then updates the table with the new values --- the parameter tells SQLite which row
		// to update in the "Where clause".

		public int updatePuzzle(PuzzleSet puzzleset, boolean updatePieces) {
			if (logEnabled) {
				Log.d("updatePuzzle()", "updatePuzzle(): " + puzzleset.getName() + " with id: " + puzzleset.getId());
			}

			// Overwrites the name, size, difficulty and the opened, solved and lockstatus flags of
			// the row whose _id equals the set's id. zuper is not written, so the super-puzzle
			// flag keeps its stored value.
			SQLiteDatabase writedb = this.getWritableDatabase();

			ContentValues content = new ContentValues();
			content.put(PuzzleTable._ID,                 puzzleset.getId());
			content.put("name",            puzzleset.getName());

			content.put("difficultylevel", puzzleset.getDifficulty());
			content.put("cols",            puzzleset.getColumns());
			content.put("rows",            puzzleset.getRows());

			int available;
			int needsScramble;
			int locked;
			// Booleans become 1 or 0, the same encoding that loadPuzzles and loadPuzzle read back
			// with != 0 tests.
			if (puzzleset.isAvailable()) {
				available    = 1;
			} else                        {
				available    = 0;
			}
			if (puzzleset.isNeedsScramble()) {
				needsScramble    = 1;
			} else                        {
				needsScramble    = 0;
			}

			if (puzzleset.isLocked()) {
				locked    = 1;
			} else                {
				locked    = 0;
			}


			content.put("opened", available);
			content.put("solved", needsScramble);
			content.put("lockstatus", locked);

			// rowsAffected is 0 when no row has this id, for example for a set that was never
			// inserted.
			int rowsAffected =  writedb.update("puzzle",
					content,
					"_id = ?",
					new String[] { String.valueOf(puzzleset.getId())});
			// This writes all updated pieces to DB.
			if (updatePieces) {
				// Each piece is written under its own unique id. The returned count covers only
				// the puzzle row, not the pieces.
				ArrayList<PuzzlePiece> pieces = puzzleset.getPieces();
				for (PuzzlePiece piece : pieces) {
					updatePuzzlePiece(piece);
				}
			}
			return rowsAffected;
		}

		/**
		 * Inserts one row per piece, all linked to puzzleset.getId(), which must already be the
		 * set's stored key. Each piece receives its new row key as its unique id, or -1 if that
		 * insert failed, and the same list object is returned.
		 */
		public ArrayList insertPuzzlePieces(PuzzleSet puzzleset, ArrayList<PuzzlePiece> pieces) {
			SQLiteDatabase writedb = this.getWritableDatabase();
			if (logEnabled) {
				Log.d("insertPuzzlePieces()", "insertPuzzlePieces() for puzzle: " + puzzleset.getName());
			}
			Iterator i = pieces.iterator();
			while (i.hasNext()) {
				PuzzlePiece piece = (PuzzlePiece) i.next();
				ContentValues entries = new ContentValues();
				entries.put(PuzzlePieceTable.PUZZLEID,   puzzleset.getId());
				entries.put(PuzzlePieceTable.PIECENAME,    piece.getName());
				entries.put(PuzzlePieceTable.USERX, piece.getCurrentX());
				entries.put(PuzzlePieceTable.USERY, piece.getCurrentY());
				entries.put(PuzzlePieceTable.SOLUTIONX,     piece.getSolutionX());
				entries.put(PuzzlePieceTable.SOLUTIONY,     piece.getSolutionY());
				entries.put(PuzzlePieceTable.RESID, piece.getResId());

				if (logEnabled) {
					Log.d("insertPuzzlePieces()", "insertPuzzlePieces() :     " + piece);
				}
				long key = writedb.insert("puzzlepiece", null, entries);
				piece.setUniqueId(key);
			}
			return pieces;
		}

		/**
		 * Writes every column of the piece to the row with its unique id. It returns the number of
		 * rows changed, which is 0 if no row has that id.
		 */
		public int updatePuzzlePiece(PuzzlePiece newPiece) {
			SQLiteDatabase writedb = this.getWritableDatabase();
			int rows_affected = 0;
			if (logEnabled) {
				// Load the stored version of the piece to log it next to the new one
				SQLiteDatabase readDb = getReadableDatabase();
				String sql = "SELECT  * FROM puzzlepiece WHERE _id = " + newPiece.getUniqueId() + ";";
				Log.d("updatePuzzlePiece()", "Getting single piece from " + newPiece);
				Cursor cursor = readDb.rawQuery(sql, null);
				// A piece with no stored row has nothing to log beside it.
				if (cursor != null && cursor.moveToFirst()) {
					String name = cursor.getString(cursor.getColumnIndex("piecename"));
					int userx = cursor.getInt(cursor.getColumnIndex("userx"));
					int usery = cursor.getInt(cursor.getColumnIndex("usery"));
					int solutionx = cursor.getInt(cursor.getColumnIndex("solutionx"));
					int solutiony = cursor.getInt(cursor.getColumnIndex("solutiony"));
					int resid = cursor.getInt(cursor.getColumnIndex("resid"));
					long uniqueId = cursor.getInt(cursor.getColumnIndex("_id"));
					long puzzleid = cursor.getInt(cursor.getColumnIndex("puzzleid"));
					PuzzlePiece oldPiece = new PuzzlePiece(resid, name, userx, usery, solutionx, solutiony);
					oldPiece.setUniqueId(uniqueId);
					oldPiece.setPuzzleId(puzzleid);
					Log.d("updatePuzzlePiece()", newPiece.toString());
					Log.d("updatePuzzlePiece()", "updatePuzzlePiece() old: " + oldPiece);
					Log.d("updatePuzzlePiece()", "updatePuzzlePiece() new: " + newPiece);
				}
				cursor.close();

			}
			ContentValues content = new ContentValues();

			// The _id is written with its current value, so the row keeps its key.
			content.put("_id",           newPiece.getUniqueId());
			content.put("piecename",       newPiece.getName());
			content.put("puzzleid", newPiece.getPuzzleId());
			content.put("solutionx", newPiece.getSolutionX());
			content.put("solutiony", newPiece.getSolutionY());
			content.put("userx", newPiece.getCurrentX());
			content.put("usery", newPiece.getCurrentY());
			content.put("resid", newPiece.getResId());

			rows_affected = writedb.update(
					"puzzlepiece",
					content,
					"_id = ?",
					new String[] {
							String.valueOf(newPiece.getUniqueId())}
			);
			return rows_affected;
		}

		/**
		 * Inserts a new puzzle row and returns its key, or -1 on failure. solved always starts at
		 * 0 and _id is left for SQLite to assign. The caller must give the returned key to the set
		 * with setId before calling insertPuzzlePieces, which stores that id on each piece.
		 */
		public long insertPuzzle(PuzzleSet puzzleset) {
			SQLiteDatabase writedb = this.getWritableDatabase();
			if (logEnabled) {
				Log.d("insertPuzzle()", "insertPuzzle(): " + puzzleset.getName());
			}
			ContentValues entries = new ContentValues();
			int opened;
			int zuper;
			int locked;
			if (puzzleset.isSuperPuzzle()) {zuper = 1; } else {zuper = 0;}
			if (puzzleset.isAvailable()) {opened    = 1; } else {opened    = 0; }
			if (puzzleset.isLocked())    {locked    = 1; } else {locked    = 0;}

			entries.put(PuzzleTable.PUZZLENAME,  puzzleset.getName());
			entries.put(PuzzleTable.COLUMNS,       puzzleset.getColumns());
			entries.put(PuzzleTable.ROWS,          puzzleset.getRows());

			entries.put(PuzzleTable.DIFFICULTYLEVEL,   puzzleset.getDifficulty());
			entries.put(PuzzleTable.ZUPER,     zuper);
			entries.put(PuzzleTable.AVAILABLE,      opened);
			entries.put(PuzzleTable.SOLVED,    0);
			entries.put(PuzzleTable.LOCKSTATUS,     locked);

			return writedb.insert(PuzzleTable.PUZZLETABLE, null, entries);
		}

		/**
		 * Lists every stored time for one game and level, fastest first because time is sorted
		 * ascending, each as a TimeDate whose timestamp holds the row's rid. Clean relies on both:
		 * it uses the rids to delete rows and the order to keep the best ten.
		 */
		public ArrayList getTimes(GameID gameId, int gameLevel) {
			SQLiteDatabase readDb = getReadableDatabase();
			ArrayList rows = new ArrayList();
			TimeDate t;
			String sql = "SELECT   * FROM timer"
			+ " WHERE gameid= " + gameId.ordinal()
			+ " AND " + TimerTable.gameLevelColumn
			+ "=" + gameLevel
			+ " ORDER BY time;";
			Cursor cursor = readDb.rawQuery(sql, null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			while (!cursor.isAfterLast()) {
				int time = cursor.getInt(cursor.getColumnIndex("time"));
				String date = cursor.getString(cursor.getColumnIndex("dateofentry"));
				long rid = -1;
				try {
					rid = cursor.getLong(cursor.getColumnIndex("rid"));
				} catch (java.lang.IllegalStateException e) {
					// the rid column could not be read; keep -1
				}
				t = new TimeDate();
				t.timestamp = rid;
				t.game = gameId;
				t.score = gameLevel;
				t.note = date;
				t.points = time;

				rows.add(t);
				cursor.moveToNext();
			}
			cursor.close();
			return rows;
		}

		/**
		 * Background thread behind cleanBestTimes that keeps only the ten lowest times for one
		 * game and level.
		 */
		static class Clean extends Thread
		{
			private DatabaseHelper databaseHelper;
			private GameID gameId;
			private int gameLevel;

			public Clean(DatabaseHelper databaseHelper, GameID gameId, int gameLevel)
			{
				this.databaseHelper = databaseHelper;
				this.gameId = gameId;
				this.gameLevel = gameLevel;
			}

			@Override
			public void run()
			{
				if (databaseHelper.logEnabled)
					Log.d("cleanBestTimes()", "enter");
				SQLiteDatabase readDb = databaseHelper.getReadableDatabase();
				ArrayList times = databaseHelper.getTimes(gameId, gameLevel);
				// With fewer than ten entries nothing changes. From ten on, every row is deleted
				// and the first ten of the ascending list are inserted again. For example, with 14
				// entries, 14 rows are removed and 10 come back, each with a new rid from
				// insertTime.
				if (times.size() >= 10)
				{
					// Delete every stored time of this game and level
					Iterator deleteIterator = times.iterator();
					StringBuffer ridList = new StringBuffer();
					while (deleteIterator.hasNext())
					{
						TimeDate time = (TimeDate) deleteIterator.next();
						ridList.append(time.timestamp);
						ridList.append(",");
					}
					// Drops the trailing comma. The list is not empty here, because at least ten
					// entries were found.
					ridList.deleteCharAt(ridList.length() - 1);
					readDb.execSQL("DELETE FROM timer WHERE rid IN (" + ridList.toString() + ")");

					// Add the 10 best time entries back
					int counter = 1;
					Iterator insertIterator = times.iterator();
					while (insertIterator.hasNext() && counter <= 10)
					{
						TimeDate time = (TimeDate) insertIterator.next();
						databaseHelper.insertTime(time.game, time.score, time.note, time.points);
						counter++;
					}
					if (databaseHelper.logEnabled)
						Log.d("cleanBestTimes()", "exit " + databaseHelper.getTimes(gameId, gameLevel).size());
					// Closes the helper's database once the trim is done; later calls open it
					// again.
					databaseHelper.closeDatabase();
				}
			}
		}
	}
