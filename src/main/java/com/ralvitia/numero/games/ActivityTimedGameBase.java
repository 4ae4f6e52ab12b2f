/*
 * Base for timed quiz screens. A java.util.Timer ticks every 100 ms on its own thread, adds to
 * elapsedTime and posts the total to timerHandler, which shows it in timeView. Timer mode comes
 * from the TIMERMODE preference. On first start, timer mode opens the countdown screen, and
 * onActivityResult calls the subclass's startNextRound on RESULT_OK; untimed mode calls
 * startNextRound directly. A subclass ends a round as ActivityTimedMath does: stopTimer, then
 * recordTime, showTimeUp and showTimerList, which stores the time and hands the last entry to the
 * list screen.
 */
package com.ralvitia.numero.games;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitia.numero.ActivityCountDownScreen;
import com.ralvitia.numero.ActivityNumeroBase;
import com.ralvitia.numero.ActivityTimerList;
import com.ralvitia.numero.Constants;
import com.ralvitia.numero.R;
import com.ralvitia.numero.SoundPlayer;
import com.ralvitia.numero.TimeDate;
import com.ralvitia.numero.db.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ActivityTimedGameBase extends ActivityNumeroBase {
	/**
	 * A static field, so one Timer reference is shared by every instance of every subclass;
	 * startTimer replaces it and stopTimer cancels whichever one it holds.
	 */
	private static Timer timer = null;
	protected boolean timerRunning;
	protected TextView timeView = null;
	/**
	 * Milliseconds counted in 100 ms steps by the Timer thread; onPause saves it and subclasses
	 * pass it to recordTime.
	 */
	protected long elapsedTime = 0;
	private SimpleDateFormat timestampFormat = new SimpleDateFormat(
			"yyyy-MM-dd' T 'HH:mm:ss", Locale.ENGLISH);
	SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss:SS", Locale.ENGLISH);
	/**
	 * Makes onStart launch the countdown or the first round once per activity instance, not again
	 * on each return from another screen.
	 */
	private boolean countdownShown = false;
	// Multiplication has a special case because of the multtables requirement.
	protected int multTableLevel = 1;
	/**
	 * Kept for showTimerList even when recordTime did not insert it; lastEntryInList tells the
	 * list whether it was stored.
	 */
	private TimeDate lastEntry;
	private boolean lastEntryInList = true;

	public static float dpToPixels(Context context, float dps) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps,
				context.getResources().getDisplayMetrics());
	}

	@SuppressLint("HandlerLeak")
	public Handler timerHandler = new Handler() {
		public void handleMessage(Message msg) {
			String text = timeFormat.format(new Date((Long) msg.obj));
			// The milliseconds field prints at least two digits, so 100 to 900 ms give nine
			// characters; dropping the last one keeps a fixed width. Example: 65,300 ms formats as
			// 01:05:300 and shows 01:05:30, while 65,000 ms gives 01:05:00 untouched.
			if (text.length() == 9) {
				text = text.substring(0, 8);
			}
			timeView.setText(text);
		}
	};

	/**
	 * Does nothing outside timer mode. The elapsed value is cast to int both for the database and
	 * for lastEntry.
	 */
	protected final void recordTime(final long elapsed) {
		if (isTimerMode()) {
			DatabaseHelper db = new DatabaseHelper(this);
			String timestamp = timestampFormat.format(new Date());
			int level = gameLevel.getValue();
			// The multiplication tables game keys its times by its own table level instead of the
			// difficulty level.
			if (gameId == GameID.MULTTABLE) {
				level = multTableLevel;
			}
			TimeDate slowestTime = db.getSlowestTime(gameId, level);
			boolean place = true;
			int numTimes = db.countTimes(gameId, level);
			// A time is dropped only when it is slower than the slowest stored one and the game/level
			// already has 10 entries. Example: slowest 45,000, ten stored, elapsed 47,300 gives no
			// insert and lastEntryInList = false.
			if (elapsed > slowestTime.points && numTimes >= 10) {
				Log.d(logTag, "OUCH time with gid: " + gameId + ", date and time: " + timestamp + ", time: " + elapsed + " didn't beat: " + slowestTime.note + ", with time: " + slowestTime.points);			
				place = false;
				lastEntryInList = false;
			}
			if (place) {
				db.insertTime(gameId, // game ID
						level, // level
						timestamp, // date and time
						(int) elapsed); // times
				lastEntryInList = true;
			}
			// We store the last entry for display by the time list screen.
			lastEntry = new TimeDate();
			lastEntry.points = (int) elapsed; 
			lastEntry.note = timestamp;
			db.close();
		}
	}

	public ActivityTimedGameBase(int contentViewId) {
		super(contentViewId);
	}

	protected abstract void startNextRound();

	/**
	 * The dialog appears only when untimed, since timer mode goes on to the timer list; the error
	 * sound plays in both modes.
	 */
	protected final void showTimeUp() {
		if (!isTimerMode()) {
			showYesNoDialog(R.string.timeup_title,
					R.string.dialog_msg_snapaquiz, "", null);			
		}
		SoundPlayer.getInstance().playErrorSound();
	}

	protected final void showFeedback(final String msg) {
		showYesNoDialog(R.string.perfect_title, R.string.dialog_msg_snapaquiz,
				msg, .9f);
	}

	protected final void showBlankFeedback() {
		showYesNoDialog(R.string.perfect_title, R.string.dialog_msg_snapaquiz,
				"", null);
	}

	protected final boolean isTimerMode() {
		// Read on every call; an unset TIMERMODE counts as timer mode.
		return PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("TIMERMODE", true);
	}

	private void saveTimerValue(long value) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed_sharedPref = sharedPref.edit();
		ed_sharedPref.putLong("TIMERSAVE", value);

		// apply() exists only from API level 9, so older devices write synchronously with
		// commit().
		if (Build.VERSION.SDK_INT < 9) {
			ed_sharedPref.commit();
		} else {
			ed_sharedPref.apply();
		}
	}

	protected final void showProgressText(int current, int max) {
		TextView title = (TextView) findViewById(R.id.screen_title);
		title.setText(current + "/" + max);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The elapsed time is a duration, not a time of day: no zone offset may shift it.
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A running round saves its elapsed time under TIMERSAVE; otherwise the saved value is
		// reset to 0.
		if (timerRunning) {
			saveTimerValue(elapsedTime);
		} else {
			saveTimerValue(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Looked up again on each resume; a layout without this view yields null and is skipped.
		timeView = (TextView) findViewById(R.id.timerProgress);
		if (timeView != null) {
			if (isTimerMode()) {
				timeView.setText("00:00:00");
			} else {
				timeView.setText("");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		Log.d(logTag, "onActivityResults - resultCode is: " + resultCode
				+ ", requestCode is: " + requestCode);
		// Request code 2 shows the unlock popup and closes this screen except in the
		// multiplication tables game. Other requests, which this class starts with code 0, begin
		// the next round on RESULT_OK.
		if (requestCode == 2) {
			Log.d(logTag, "Request code is 2 - means I clicked home button, so I'll fall through to VALUE for resultCode and showTimerList the timerlist activity, yo");
			super.showUnlockPuzzlePopup();
			if (gameId != GameID.MULTTABLE) {
				finish();
			}
		} else {
			Log.d(logTag, "onActivityResult(): requestCode: " + requestCode + ", resultCode: " + resultCode);

			if (resultCode == Activity.RESULT_OK) {
				Log.d(logTag, "Starting next round, joe.");
				SoundPlayer.getInstance().playGameOverSound();

				startNextRound();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	protected final void startTimer() {
		if (isTimerMode()) {
			// Each call restarts the count from zero, and untimed mode starts nothing. A
			// fixed-rate schedule catches up after delays, so the count follows wall time.
			elapsedTime = 0;
			timerRunning = true;
			final TimerTask task = new TimerTask() {
				@Override
				public void run() {
					if (timerRunning) {
						Message timerMessage;
						elapsedTime += 100;
						timerMessage = timerHandler.obtainMessage(1);
						// The sum is boxed into a Long, so the handler formats this tick's value
						// even if later ticks change the field.
						timerMessage.obj = elapsedTime;
						timerMessage.sendToTarget();
					}
				}
			};
			// wait 0 milliseconds before starting, and run every 100
			// milliseconds
			timer = new Timer();
			timer.scheduleAtFixedRate(task, 0, 100);
		}
	}

	// Stops the timer but leaves its value intact.
	public final void stopTimer() {
		Log.d(logTag, "stopTimer()");
		if (timerRunning) {
			Log.d(logTag, "Timer running - canceling");
			timer.cancel();
			timerRunning = false;
		} else {
			Log.d(logTag, "Timer not running - CANT CANCEL");
		}
	}

	// Subclasses call this method to determine the number of problems used
	// for their game.
	protected final int getMaxNumberProblems() {
		// TIMER, for example, reads the integer resource max_number_problems_timer. A game without
		// such a resource gets id 0, and getInteger then throws Resources.NotFoundException.
		String maxProblemsRef = "max_number_problems_"
				+ gameId.toString().toLowerCase(Locale.ENGLISH);
		int resId = getApplicationContext().getResources().getIdentifier(
				maxProblemsRef, "integer",
				getApplicationContext().getPackageName());
		return getApplicationContext().getResources()
				.getInteger(resId);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(logTag, "onStart()");
		// When show screen, start the countdown timer
		if (!countdownShown && isTimerMode()) {
			Intent intent = new Intent(this, ActivityCountDownScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 0);
			countdownShown = true;
		} else if (!countdownShown) {
			// Untimed: the first start begins the round; a return from another screen keeps it.
			countdownShown = true;
			startNextRound();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(logTag, "onStop");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The Timer thread posts to this screen, so it ends with it.
		stopTimer();
	}

	protected final void showTimerList() {
		if (isTimerMode()) {
			Intent myIntent = new Intent(this, ActivityTimerList.class);
			Bundle b = new Bundle();
			b.putBoolean(Constants.EXTRA_PLAY_SUCCESS, true);
			b.putString(Constants.EXTRA_GAME_ID, gameId.toString());
			if (gameId == GameID.MULTTABLE) {
				b.putString(Constants.EXTRA_GAME_LEVEL, String.valueOf(multTableLevel));
			} else {
				b.putString(Constants.EXTRA_GAME_LEVEL, gameLevel.toString());
			}
			// Last-entry extras are sent only once recordTime has run in this activity.
			if (lastEntry != null) {
				b.putString(Constants.EXTRA_LAST_ENTRY_DATE, lastEntry.note);
				b.putInt(Constants.EXTRA_LAST_ENTRY_TIME, lastEntry.points);
				b.putBoolean("LASTENTRYINLIST", lastEntryInList);
			}
			myIntent.putExtras(b);
			startActivityForResult(myIntent, 0);

		}
	}

	protected void spinButton() {
		ImageButton spin_button = (ImageButton) findViewById(R.id.button_spin_timer);
		// On API level 9 and above, animate the button
		if (Build.VERSION.SDK_INT > 8) {
			RotateAnimation anim = new RotateAnimation(0f, 360f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(0);
			anim.setDuration(400);
			spin_button.startAnimation(anim);
		}
	}
}
