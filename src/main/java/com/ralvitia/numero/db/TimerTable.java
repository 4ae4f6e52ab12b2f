/*
 * Holds the timer table's DDL and its level column name. rid is declared INTEGER PRIMARY KEY, so
 * SQLite assigns it, and getTimes reads it back.
 */
package com.ralvitia.numero.db;

import android.provider.BaseColumns;

public class TimerTable implements BaseColumns {
	public static String gameLevelColumn = "gamelevel";
	public static final String createTableSql = "CREATE TABLE timer" + " (" +
		"rid"                          + " INTEGER PRIMARY KEY,"
		+ "gameid"                       + " INTEGER,"
		+ gameLevelColumn                + " INTEGER,"
		+ "time"                          + " INTEGER,"
		+ "dateofentry"                      + " TEXT"
		+ " );";
}
