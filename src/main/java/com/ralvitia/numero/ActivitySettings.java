/*
 * Shows the settings screen: sound and timer mode are boolean preferences that default to true,
 * and two image buttons show their current state. AndroidAnnotations wires this class: @ViewById
 * fills the button fields, @Click binds the handlers, @AfterViews syncs the images, and
 * @OnActivityResult routes the reset confirmation back here. A reset is confirmed through a yes/no
 * dialog started for result. When the user confirms, the scores and streaks are cleared and a flag
 * is set so the next puzzle unlocks on startup. Every click handler plays the correct-answer sound
 * before doing its work.
 */
package com.ralvitia.numero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.widget.ImageButton;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

import unnamed.ApplyCompat;

@EActivity(R.layout.activity_settings)
@Fullscreen
@WindowFeature (Window.FEATURE_NO_TITLE)
public class ActivitySettings extends Activity {
	
	// Filled by view binding once the layout is set; it can still be null before then, so both
	// update methods check it.
	@ViewById
	ImageButton soundButton;
	@ViewById
	ImageButton timerButton;
	
	private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	
	// Request code that ties the startActivityForResult call in showResetDialog to onYesNoResult;
	// the two must stay equal.
	private static final int YESNO_REQUEST = 1;
	
	// Static so other screens can use it (ActivityStart does). It uses the asynchronous apply when
	// ApplyCompat reports support, and falls back to the blocking commit otherwise.
	public static void savePreference (Context context, boolean preference, String key) {
		if (ApplyCompat.supportsApply())
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, preference).apply();
		else
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, preference).commit();					
	}
	
	@OnActivityResult(YESNO_REQUEST)
	final void onYesNoResult(int resultCode){
		// Only RESULT_OK, meaning the user confirmed, resets anything; a cancelled dialog or any
		// other code leaves progress as it is.
		switch (resultCode) {
			case Activity.RESULT_OK : 
				Context context = getApplicationContext();
				// All four counters are reset, so ActivityStart later shows zero problems, a zero
				// top streak and a score of (0 / 75).
				ScoreKeeper.resetCurrentScore(context);
				ScoreKeeper.resetNumberOfProblemsPlayed(context);
				ScoreKeeper.resetTopStreak(context);
				ScoreKeeper.resetCurrentStreak(context);
				
				//Let's set the app to unlock the next puzzle even if they didn't get to 75
				if (ApplyCompat.supportsApply())
					PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("UNLOCK_PUZZLE_ON_STARTUP", true).apply();
				else
					PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("UNLOCK_PUZZLE_ON_STARTUP", true).commit();
		
				break;
			case Activity.RESULT_CANCELED :
				break;
			default :
				break;
		}
	}
	
	// Runs after the views are bound, so the images match the stored values whenever the screen is
	// built.
	@AfterViews
	public final void updateButtons () {
		updateSoundButton(isSoundOn());
		updateTimerButton(isTimerMode());
	}
	
	private void updateTimerButton(boolean timerMode) {
		if (timerButton != null) {
			if (timerMode)
				timerButton.setImageResource(R.drawable.timer_on);
			else
				timerButton.setImageResource(R.drawable.timer_off);
		}
	}

	// The default of true must match the default in toggleTimerMode, or the first tap would show
	// the wrong state.
	private boolean isTimerMode() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("TIMERMODE", true);
	}

	private void updateSoundButton(boolean isSoundOn) {
		if (soundButton != null) {
			if (isSoundOn)
				soundButton.setImageResource(R.drawable.sound_on);
			else
				soundButton.setImageResource(R.drawable.sound_off);
		}
	}
	
	// A missing ISSOUND key counts as sound on.
	private boolean isSoundOn() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ISSOUND", true);
	}
	
	@Click(R.id.sound_button)
	public final void toggleSound () {
		SoundPlayer.getInstance().playCorrectSound();
		// The new state is the stored state negated; with nothing stored, the default true becomes
		// false, so the first tap turns sound off.
		boolean isSoundOn = !isSoundOn();
		updateSoundButton(isSoundOn);
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor = preferences.edit();
		editor.putBoolean("ISSOUND", isSoundOn);
		// Before GINGERBREAD (API 9) the editor has no apply, so the write blocks with commit.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			editor.commit();
		else
			editor.apply();
		// Reads the value back; apply updates the in-memory preferences at once, so this already
		// sees the new value.
		updateSoundButton(isSoundOn());
	}
	
	@Click(R.id.timer_button)
	public final void toggleTimerMode () {
		SoundPlayer.getInstance().playCorrectSound();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Reads with the same default as isTimerMode, so the toggle and the displayed image agree
		// on a fresh install.
		boolean isTimerMode = preferences.getBoolean("TIMERMODE", true);
		isTimerMode = !isTimerMode;
		Editor editor = preferences.edit();
		editor.putBoolean("TIMERMODE", isTimerMode);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			editor.commit();
		else
			editor.apply();
		
		Log.d("toggleTimerMode", "toggleTimerMode returning: " + isTimerMode);
		// The image is refreshed from the stored value rather than the local variable.
		updateTimerButton(isTimerMode());
	}
	
	@Click(R.id.settings_puzzle_reset)
	public final void showResetDialog () {
		SoundPlayer.getInstance().playCorrectSound();
		// The message and title are passed as string resource IDs in int extras, not as resolved
		// text.
		Intent intent = new Intent (this, YesNoDialogActivity_.class);
		intent.putExtra("YESNOTRANSFER", R.string.reset_progress_message);
		intent.putExtra("YESNOTITLE", R.string.reset_progress_title);
				
		// Uses YESNO_REQUEST, so the result comes back through onYesNoResult.
		startActivityForResult(intent, YESNO_REQUEST);
	}	
	
	@Click(R.id.settings_scramble_button)
	public final void showTimedPopup() {
		SoundPlayer.getInstance().playCorrectSound();
		// The scramble finishes before the popup starts, so the message appears only after the
		// puzzles have changed.
		PuzzleHandler puzzleHandler = new PuzzleHandler(this);
		puzzleHandler.scramblePuzzles();
		Intent intent = new Intent (this, TimedPopup_.class);
		// Here the text is resolved before it goes into the extras, unlike the resource IDs passed
		// by showResetDialog.
		intent.putExtra("TIMED_DIALOGTRANSFER_MESSAGE", this.getResources().getString(R.string.scramble_done_message));
		intent.putExtra("TIMED_DIALOGTRANSFER_TITLE", this.getResources().getString(R.string.settings_popup_title));
		intent.putExtra("DIALOG_TIMER_ON", true);
		
		startActivity(intent);
	}
	
	@Click(R.id.settings_show_demo_button)
	public final void showDemoDialog() {
		//First, make sure the tutorials show again next time, by setting prefs
		savePreference(this, true, "SHOW_START_DEMO_MAIN");
		// All three demo flags are set to true, so the main, minigames and puzzle tutorials can
		// show again.
		savePreference(this, true, "SHOW_START_DEMO_MINIGAMES");
		savePreference(this, true, "SHOW_START_DEMO_PUZZLE");
		SoundPlayer.getInstance().playCorrectSound();
		Intent intent = new Intent (this, TimedPopup_.class);
		intent.putExtra("TIMED_DIALOGTRANSFER_MESSAGE", this.getResources().getString(R.string.tutorials_again_message));
		intent.putExtra("TIMED_DIALOGTRANSFER_TITLE", this.getResources().getString(R.string.settings_popup_title));
		intent.putExtra("DIALOG_TIMER_ON", true);
		
		startActivity(intent);
	}
	
	@Click(R.id.settings_credit_button)
	public final void openCredits() {
		SoundPlayer.getInstance().playCorrectSound();
		Intent intent = new Intent (this, ActivityCredits_.class);
		startActivity (intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
		
		Resources resources = this.getResources();
		int  buttonAnimationTime = resources.getInteger(R.integer.animationTimeButton);
		
		// While this screen is in front, the volume keys adjust the music stream, which is the
		// stream the app's sounds play on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	
	}
	
	
	@Override
	protected void onResume() {
	   	// Sounds are reloaded on every resume, before super.onResume, so the click handlers have
	   	// something to play.
	   	SoundPlayer.getInstance().load(getApplicationContext());
		super.onResume();
	}
	
}
