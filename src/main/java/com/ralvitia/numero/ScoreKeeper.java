package com.ralvitia.numero;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.ralvitia.numero.db.DatabaseHelper;
import com.ralvitia.numero.games.GameID;

import unnamed.ApplyCompat;

/**
 * general purpose store or "score keeper" class
 *
 * Every value in this class lives in the default shared preferences. A key that has never been
 * written reads as 0.
 */

public class ScoreKeeper {
	
	/*********************************************************************
	 * streaks and problems played
	 */
	
	/** key for the top streak */
	public static final String TOPSTREAK = "TOPSTREAK";
	
	/** key for the current streak */
	public static final String CURRENTSTREAK = "CURRENTSTREAK";
	
	/** key for the number of problems played */
	public static final String NUMBEROFPROBLEMSPLAYED = "NUMBEROFPROBLEMSPLAYED";
	
	/** get number of problems played in scorekeeper */
	public static final int getNumberOfProblemsPlayed(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(ScoreKeeper.NUMBEROFPROBLEMSPLAYED, 0);
	}
	
	/** Resets the number of problems played */
	public static final void resetNumberOfProblemsPlayed(Context context){
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putInt(ScoreKeeper.NUMBEROFPROBLEMSPLAYED, 0);
		// apply() exists from API 9 and writes in the background. Older devices fall back to
		// commit(), which writes synchronously.
		if (Build.VERSION.SDK_INT > 8) {
			edit.apply();
		}else{
			edit.commit();
		}
	}
	
	/** Increments the number of problems played */
	public static final void incrementNumberOfProblemsPlayed(Context context){
		// This reads and then writes in two steps. A read straight after apply() still sees the
		// new value, because apply() updates the in-memory copy at once.
		int curr = ScoreKeeper.getNumberOfProblemsPlayed(context) + 1;
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putInt(ScoreKeeper.NUMBEROFPROBLEMSPLAYED, curr);
		// This is the same API 9 split as the reset methods, with the test written the other way
		// round.
		if (Build.VERSION.SDK_INT < 9) {
			edit.commit();
		}else{
			edit.apply();
		}
	}
	
	/**
	 * Get top scoring streak
	 * @param context
	 * @return
	 */
	public static final int getTopStreak(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(ScoreKeeper.TOPSTREAK, 0);
	}
	
	/** Resets the top streak */
	public static final void resetTopStreak(Context context){
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putInt(ScoreKeeper.TOPSTREAK, 0);
		if (Build.VERSION.SDK_INT > 8) {
			edit.apply();
		}else{
			edit.commit();
		}
	}
	
	/** Resets the current streak */
	public static final void resetCurrentStreak(Context context){
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putInt(ScoreKeeper.CURRENTSTREAK, 0);
		if (Build.VERSION.SDK_INT > 8) {
			edit.apply();
		}else{
			edit.commit();
		}
	}
	
	/**
	 * Get current streak
	 * @param context
	 * @return
	 */
	public static int getCurrentStreak(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(ScoreKeeper.CURRENTSTREAK, 0);
	}
	
	/*********************************************************************
	 * HINTS
	 */
	
	public static final String HINTS_SCORE_INSTALLED = "HINTS_SCORE_INSTALLED";
	
	/** number of hints left */
	public static final String HINT_SCORE = "HINT_SCORE";
	
	/**
	 * Get the number of hints left
	 * @return
	 */
	private static int getHintScore(Context context){
		// Returns 0 until initHintScore has stored the starting hints.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				ScoreKeeper.HINT_SCORE, 0);
	}
	
	
	/**
	 * set the initial number of hints once
	 * @param context
	 */
	public static void initHintScore(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		
		// The flag means the 30 starting hints are granted only once. Later calls leave the score
		// alone, even after it has dropped to 0.
		boolean hint_score_installed = sp.getBoolean(ScoreKeeper.HINTS_SCORE_INSTALLED, false);
		
		if ( !hint_score_installed ){
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(ScoreKeeper.HINTS_SCORE_INSTALLED, true);
			int hintScore = 30;
			edit.putInt(ScoreKeeper.HINT_SCORE, hintScore);
			
			if( Build.VERSION.SDK_INT > 8 ){
				edit.apply();
			}else{
				edit.commit();
			}
		}
	}
	
	/**
	 * adjusts the users "hint score"
	 * 
	 * @param context
	 * @param hintincrementer (use positive for increment, negative for decrement)
	 */
	public static void adjustHintScore(Context context, int hintincrementer){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		
		int currentHintScore = getHintScore(context);
		
		// Only the current value is tested, not the result. From 2, an adjustment of -3 stores -1.
		// From 10, +5 stores 15, but from 11 any increase is refused. An adjustment of 0 rewrites
		// the same value.
		if ( (currentHintScore<=0) && (hintincrementer<0) ){
			// no hints left to take away
		}
		else if ( (currentHintScore>10) && (hintincrementer>0) ){
			// enough hints already, no more are added
		}		
		else{
			SharedPreferences.Editor edit = sp.edit();
				
			edit.putInt(ScoreKeeper.HINT_SCORE, (currentHintScore+hintincrementer));
			if (ApplyCompat.supportsApply()) {
				edit.apply();
			}else{
				edit.commit();
			}
		}
		
	}
	
	/**
	 * @param context
	 * @return true if at least one hint is left
	 */
	public static boolean hasHint(Context context){
		int current = getHintScore(context);
		// A score of zero or below counts as having no hint.
		return (current > 0 );
	}
	
	/*********************************************************************
	 * current score
	 */
	/** key for the current total score */
	public static final String CURRENT_SCORE = "CURRENT_SCORE";
	
	/**
	 * Get the current total score
	 */
	public static int getCurrentScore(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				ScoreKeeper.CURRENT_SCORE, 0);
	}
	
	/**
	 * Adds points to the current stored value
	 * @param context
	 * @param scoreincrementer
	 */
	public static void incrementCurrentScore(Context context, int scoreincrementer){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		
		int current = getCurrentScore(context);
		
		// There is no upper or lower bound, so negative increments can take the score below zero.
		edit.putInt(ScoreKeeper.CURRENT_SCORE, (current+scoreincrementer)); 
		if (Build.VERSION.SDK_INT > 8) {
			edit.apply();
		}else{
			edit.commit();
		}
	}
	
	/**
	 * reset the users current score
	 * @param context
	 */
	public static void resetCurrentScore(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(ScoreKeeper.CURRENT_SCORE, 0);
		if (ApplyCompat.supportsApply()) {
			edit.apply();	
		}else{
			edit.commit();
		}
	}
	
	/*********************************************************************
	 * game specific tracking
	 */
	
	/**
	 * @param context
	 * @return puzzle count from the database
	 */
	public static final int countUnlockedPuzzles(Context context){
		// Opens a helper for this single count and closes it before returning. The value comes
		// from DatabaseHelper.countUnlockedPuzzles().
		DatabaseHelper db = new DatabaseHelper(context);
		int count = db.countUnlockedPuzzles();
		db.closeDatabase();
		return count;
	}
	
	/**
	 * Data is per game, saved by the enum name of the game
	 */
	public static int getGamesPlayed(Context context, GameID game){
		// The key is the game's string form followed by "GAMESAVE". If the string form of a GameID
		// changes, its stored count is no longer found.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				(game + "GAMESAVE"), 0);
	}
	
	/**
	 * Increment the # of games played by the user by one
	 * Data is per game, saved by the enum name of the game
	 */
	public static void incrementGamesPlayed(Context context, GameID game){
		int value = getGamesPlayed(context, game) + 1;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(game + "GAMESAVE", value);
		if (Build.VERSION.SDK_INT < 9) {
			edit.commit();
		}else{
			edit.apply();
		}
	}
		
		
}
