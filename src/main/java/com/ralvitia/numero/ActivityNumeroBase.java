/*
 * Base for game screens: it builds a fullscreen window from the layout passed to its constructor.
 * Subclasses report progress through onProblemSolved, resetStreak and increaseProblemsPlayed. A
 * solved problem updates the current and top streak, then adds a score weighted by game, level and
 * problems played, all kept in default shared preferences through ScoreKeeper. When a dialog
 * returns, onActivityResult shows a top-streak popup if one was flagged; otherwise it checks
 * whether 75 points unlock a puzzle slot and finishes the screen. Subclasses must call
 * saveCurrentGameId before onResume.
 */
package com.ralvitia.numero;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.ralvitia.numero.db.DatabaseHelper;
import com.ralvitia.numero.games.GameID;
import com.ralvitia.numero.games.GameLevel;

public class ActivityNumeroBase extends FragmentActivity implements INumero {

	public String logTag = "ActivityNumeroBase";
	public int counter = 0;
	public Vibrator vibrator;
	public GameLevel gameLevel;
	protected GameID gameId;
	private int layoutResId;
	private Intent popupIntent;
	private boolean dialogShown = false;
	private boolean initialized = false;
	

	/**
	 * Android creates activities through a no-argument constructor, so each subclass needs its own
	 * that calls the layout constructor; reaching this one throws.
	 */
	public ActivityNumeroBase() {
		throw new RuntimeException("Can't use this constructor");
	}

	public ActivityNumeroBase(int layoutResId) {

		this.layoutResId = layoutResId;

	}
	
	/**
	 * gameId must be set first. This is the only place that sets initialized, which onResume
	 * checks. apply needs API 9, hence the version split.
	 */
	final protected void saveCurrentGameId() {
		initialized = true;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("CURRENT_GAME_ID", gameId.toString());
		
		if (Build.VERSION.SDK_INT > 8){
			editor.apply();
		} else {
			editor.commit();
		}
	}
	
	public final void onProblemSolved(int numberOfCorrectProblems) {
		// this is called by the subclasses when a problem has been solved
		// so save the value to shared preferences

		
		boolean newTopStreak = false;
		int topStreak = ScoreKeeper.getTopStreak(getApplicationContext());

		int currentStreak = ScoreKeeper.getCurrentStreak(getApplicationContext());
		currentStreak = currentStreak + numberOfCorrectProblems;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		
		

		editor.putInt(ScoreKeeper.CURRENTSTREAK, currentStreak);


		// set top streak ?
		if (currentStreak > topStreak) {
			// save value
			newTopStreak = true;
			editor.putInt(ScoreKeeper.TOPSTREAK, currentStreak);
		}

		if (Build.VERSION.SDK_INT < 9) {
			editor.commit();
		} else {
			editor.apply();
		}

		// Trace for level MID with 3 correct answers: getScore gives 1 + 3 × 1.5 = 5.5. With 30
		// problems played, ×4 gives 22; with 150 played, ×1.5 gives 8.25, rounded to 8.
		double score = getScore(numberOfCorrectProblems);
		// query number of problems played -> correspond own score with this
		// number
		double problemsPlayed = ScoreKeeper.getNumberOfProblemsPlayed(this);

		// Every range is open at both ends. So exactly 50, 100, 200, 400, 600, 800, 1000, 1200 or
		// 1600 played, or anything from 1800 on, matches no branch and leaves the score unscaled.
		if (problemsPlayed < 50) {
			score = score * 4;
		} else if ((problemsPlayed > 50) && (problemsPlayed < 100)) {
			score = score * 2.5;
		} else if ((problemsPlayed > 100) && (problemsPlayed < 200)) {
			score = score * 1.5;
		} else if ((problemsPlayed > 200) && (problemsPlayed < 400)) {
			score = score * 1.4;
		} else if ((problemsPlayed > 400) && (problemsPlayed < 600)) {
			score = score * 1.3;
		} else if ((problemsPlayed > 600) && (problemsPlayed < 800)) {
			score = score * 1.2;
		} else if ((problemsPlayed > 800) && (problemsPlayed < 1000)) {
			score = score * 1.1;
		} else if ((problemsPlayed > 1000) && (problemsPlayed < 1200)) {
			score = score * 1.1;
		} else if ((problemsPlayed > 1200) && (problemsPlayed < 1600)) {
			score = score * 1.1;
		} else if ((problemsPlayed > 1600) && (problemsPlayed < 1800)) {
			score = score * 1.1;
		}
		// no bonus from 1800 problems played on

		int scoreInt = (int) Math.round(score);
		ScoreKeeper.incrementCurrentScore(this, scoreInt);
		editor = prefs.edit();
		// onActivityResult reads this flag to decide whether to show the star popup.
		editor.putBoolean("SHOW_TOPSTREAK_POPUP", newTopStreak);
		
		if (Build.VERSION.SDK_INT < 9) {
			editor.commit();
		} else {
			editor.apply();
		}
		
		ScoreKeeper.adjustHintScore(this, 2);
		// Re-arms the cancel handling in onActivityResult for the next yes/no dialog.
		dialogShown = false;
	}

	protected final void showYesNoDialog(int titleId, int drawableResource, String extraText,
			Float factor) {
		Intent intent = new Intent(this, YesNoDialogActivity_.class);
		intent.putExtra("YESNOTRANSFER", R.string.yes_no_dialog_instance_title);
		intent.putExtra("YESNOEXTRATRANSFER", extraText);
		intent.putExtra("YESNOTITLE", titleId);
		if (factor != null) {
			intent.putExtra("TEXTDECREASEFACTORTRANSFER", factor);
		}
		// onActivityResult treats request code 1 as the yes/no dialog.
		startActivityForResult(intent, 1);
	}

	private double getScore(int numberOfCorrectProblems) {

		// The multiplication table scores correct answers plus one. Other games score 1 plus 1.5
		// per correct answer at the four listed levels, and any other level keeps 1. A null
		// gameLevel makes the switch throw.
		double score = 1;

		if (gameId == GameID.MULTTABLE) {
			score = numberOfCorrectProblems + 1;
		} else {
			switch (gameLevel) {

			case MIN:
			case MID:
			case MAX:
			case SUPERMAX:
				score = score + (numberOfCorrectProblems * 1.5);
				break;
			}
		}
		return score;

	}

	public final void setLogTag(String logTag) {

		this.logTag = logTag;

	}

	protected final void showUnlockPuzzlePopup() {
		int currentScore = ScoreKeeper.getCurrentScore(this);
		// unlock a puzzle
		if (currentScore >= 75) {
			DatabaseHelper databaseHelper = new DatabaseHelper(this);
			boolean foundLockedPuzzle = databaseHelper.hasLockedPuzzles();
			databaseHelper.close();
			// remove lock
			if (foundLockedPuzzle) {
				// inform
				Bundle data = new Bundle();
				data.putString("TIMED_DIALOGTRANSFER_TITLE",
						getResources().getString(R.string.new_puzzle_slot_title));
				data.putString("TIMED_DIALOGTRANSFER_MESSAGE", getResources()
						.getString(R.string.new_puzzle_slot_message));
				data.putString("GENERAL_TRANSFER",
						"NEW_PUZZLE_POPUP");
				data.putBoolean("DIALOG_TIMER_ON", false);
				// popupIntent is shared with onActivityResult; putExtras merges these keys into
				// the extras it already holds.
				popupIntent.putExtras(data);
				// show an overlay
				popupIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivityForResult(popupIntent, 0);

				ScoreKeeper.resetCurrentScore(getApplicationContext());
				// reset puzzle count
				PuzzleHandler puzzleHandler = new PuzzleHandler(getApplicationContext());
				puzzleHandler.setUpDatabase();

			}
		}
	}
	

	public final void resetStreak() {
		ScoreKeeper.resetCurrentStreak(getApplicationContext());
		dialogShown = false;
	}

	@SuppressLint("NewApi")
	protected Point getScreenSize() {

		Point screenSize = new Point();

		// Above API 11 the size comes from Display.getSize; below that it comes from the older
		// getWidth and getHeight.
		if (Build.VERSION.SDK_INT > 11) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenSize.x = size.x;
			screenSize.y = size.y;
		} else {
			Display display = getWindowManager().getDefaultDisplay();
			screenSize.x = display.getWidth();
			screenSize.y = display.getHeight();
		}

		return screenSize;
	}

	public final GameLevel getCurrentLevel() {

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to MIN when no difficulty has been saved.
		String level = pref.getString("GLOBALDIFFICULTYLEVEL",
				GameLevel.MIN.toString());
		return GameLevel.fromString(level);
	}
	
	public final void increaseProblemsPlayed() {
		ScoreKeeper.incrementNumberOfProblemsPlayed(this);
		ScoreKeeper.incrementGamesPlayed(this, gameId);
	}
	
	

	public final boolean isSoundEnabled() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		return prefs.getBoolean("ISSOUND", true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The first cancel of the yes/no dialog sets dialogShown and carries on. A second cancel
		// returns early, unless onProblemSolved or resetStreak has cleared the flag in between.
		if ((requestCode == 1) && (resultCode == RESULT_CANCELED)) {
			// yes/no dialog cancelled
			if (dialogShown) {
				return;
			} else {
				dialogShown = true;
			}
		}

		boolean calledPopupDialog = false;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (prefs.getBoolean("SHOW_TOPSTREAK_POPUP", false)) {

			Bundle popupData = new Bundle();
			popupData.putString("TIMED_DIALOGTRANSFER_TITLE", getResources().getString(R.string.new_top_streak_title));
			popupData.putString("TIMED_DIALOGTRANSFER_MESSAGE",
					String.valueOf(ScoreKeeper.getTopStreak(getApplicationContext())));
			popupData.putString("GENERAL_TRANSFER", "STAR_POPUP");
			popupData.putBoolean("DIALOG_TIMER_ON", true);

			popupIntent.putExtras(popupData);
			calledPopupDialog = true;
			startActivityForResult(popupIntent, 2);

		}

		// Without the star popup, the puzzle unlock check runs and this screen finishes.
		if (!calledPopupDialog) {

			showUnlockPuzzlePopup();
			this.finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hide title bar and go fullscreen mode
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// set the sound volume to media (music) stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(layoutResId);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Read once per creation, so a difficulty changed later applies only to screens created
		// after the change.
		gameLevel = getCurrentLevel();
		popupIntent = new Intent(this, TimedPopup_.class);

		dialogShown = false;

	}

	@Override
	protected void onPause() {
		super.onPause();

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Sounds are reloaded on every resume.
		SoundPlayer.getInstance().load(getApplicationContext());
		
		// subclasses must have called saveCurrentGameId() by now
		if (!initialized) {
			// Thrown when saveCurrentGameId hasn't run before the first resume.
			throw new IllegalStateException("You must call afterOnCreate()!");
		}
		

	}

}
