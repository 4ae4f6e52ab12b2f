package com.ralvitia.numero.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralvitia.numero.TimeDate;
import com.ralvitia.numero.games.GameID;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Background thread that keeps only the ten lowest times of one game and level once ten or more
 * are stored.
 */
class DatabaseHelper$Clean extends Thread
{
  private DatabaseHelper databaseHelper;
  private GameID gameId;
  private int gameLevel;

  public DatabaseHelper$Clean(DatabaseHelper databaseHelper, GameID gameId, int gameLevel)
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
    // Below ten stored times nothing happens. Example: with 14 stored, all 14 are deleted and the
    // first 10 of the ascending list are inserted again.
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
      // Drops the trailing comma. The list is non-empty because at least ten times were read.
      ridList.deleteCharAt(ridList.length() - 1);
      readDb.execSQL("DELETE FROM timer WHERE rid IN (" + ridList.toString() + ")");

      // Add the 10 best time entries back
      int counter = 1;
      Iterator insertIterator = times.iterator();
      while (insertIterator.hasNext() && counter <= 10)
      {
        TimeDate time = (TimeDate) insertIterator.next();
        // Re-inserted rows receive new rid values.
        databaseHelper.insertTime(time.game, time.score, time.note, time.points);
        counter++;
      }
      if (databaseHelper.logEnabled)
        Log.d("cleanBestTimes()", "exit " + databaseHelper.getTimes(gameId, gameLevel).size());
      databaseHelper.closeDatabase();
    }
  }
}
