/*
 * Runs the home screen. When its views are first built it plays a silent intro clip, and the end
 * of that clip fades out a splash fragment; after the splash a one-time walkthrough of three
 * buttons may start. Each resume reloads sounds, refreshes the streak, problem-count and
 * puzzle-score views, and re-checks the puzzle button's transition. A launch counter in default
 * shared preferences opens a rating reminder after sixteen launches and every sixteen launches
 * after that. If the app then stays away in the store for over five seconds, the reminder is
 * switched off for good. While the walkthrough runs, demoRunning blocks the settings, practice and
 * level-settings clicks.
 */
package com.ralvitia.numero;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvitia.numero.softwareid.SoftwareId;
import com.ralvitia.numero.tutorial.ShowCaseHolder;
import com.ralvitia.numero.tutorial.ShowCaseManager;
import com.parse.Parse;
import com.parse.ParseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

import unnamed.ApplyCompat;
import unnamed.RatingTimer;

@EActivity(R.layout.activity_main)
@Fullscreen
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ActivityMain extends FragmentActivity implements
		SplashFragment.OnSplashScreenAnimationEnd, ShowCaseManager.DemoListener {

	/**
	 * Static, so it outlives this instance: once it is set, later instances skip the intro and
	 * splash until onStop clears it.
	 */
	private static boolean introStarted = false;

	/**
	 * Created in onCreate, which the subclass runs before setting the content view, so it exists
	 * when playIntroMusic first runs; released in onDestroy.
	 */
	private MediaPlayer mediaPlayer = null;
	/**
	 * True from the start of the walkthrough until onFinished; the settings, practice and
	 * level-settings handlers check it.
	 */
	private boolean demoRunning = false;
	private ShowCaseManager showCaseManager;
	/**
	 * Static, so it survives while the store app is in front. It is started just before the store
	 * opens, then read and cleared in onResume.
	 */
	private static RatingTimer ratingTimer;

	@ViewById(R.id.transitionButton) ImageButton transitionButton;
	@ViewById(R.id.progressBar) ProgressBar progressBar;
	@ViewById(R.id.streak) TextView	streakView;
	@ViewById(R.id.problems) TextView	problemsView;
	@ViewById(R.id.puzzleProgress) TextView puzzleProgressView;

	/**
	 * Set only when this instance started the transition, so a reverse runs only on a drawable
	 * that this instance advanced.
	 */
	private boolean transitionShown = false;
	private SplashFragment splashFragment;

	/**
	 * Parses the view's tag text as an integer and passes it on as STARTPAGE_TRANSFER. A tag whose
	 * text isn't an integer throws NumberFormatException, and a view with no tag adds no extras.
	 */
	private void startActivityFromView(View view, Class toStartClass) {
		SoundPlayer.getInstance().playCorrectSound();
		Intent intent = new Intent(this, toStartClass);
		if (view.getTag() != null) {
			Bundle data = new Bundle();
			data.putInt("STARTPAGE_TRANSFER", Integer.valueOf(view.getTag().toString()));
			intent.putExtras(data);
		}
		startActivity(intent);
	}

	
	/**
	 * Runs at most once per install: the preference defaults to true and is saved as false right
	 * after the start. The steps are rebuilt through initShowCase, so the target views are looked
	 * up again.
	 */
	private void maybeStartDemo() {
		// Start game introduction
		if (PreferenceManager.getDefaultSharedPreferences(ActivityMain.this)
				.getBoolean(
						"SHOW_START_DEMO_MAIN", true)) {

			initShowCase();
			if (showCaseManager != null) {
				demoRunning = true;
				showCaseManager.start();
				ActivitySettings.savePreference(ActivityMain.this, false,
						"SHOW_START_DEMO_MAIN");

			}
		}
	}

	/**
	 * If the splash fragment isn't found, the NullPointerException from startSplash is swallowed;
	 * the method always returns true.
	 */
	final boolean fadeOutSplashScreen() {
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			splashFragment = (SplashFragment) fragmentManager
					.findFragmentByTag("splashScreen");
			splashFragment.startSplash();

		} catch (NullPointerException e) {
		}

		return true;

	}

	final void updateProgress(int progress) {
		progressBar.setProgress(progress);
	}

	@AfterViews
	public final void playIntroMusic() {
		// Play intro music
		if (!introStarted) {
			// The end of the clip, not a timer, triggers the splash fade-out.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					fadeOutSplashScreen();

				}

			});
			mediaPlayer.start();
			// add splash screen fragment
			FragmentManager fragmentManager = getSupportFragmentManager();
			splashFragment = (SplashFragment) fragmentManager
					.findFragmentByTag("splashScreen");
			// Reuses a fragment already attached under this tag instead of adding a second one.
			if (splashFragment == null) {
				splashFragment = new SplashFragment();
				fragmentManager.beginTransaction()
						.add(android.R.id.content, splashFragment, "splashScreen")
						.commit();
			}
			introStarted = true;
		}
	}

	@Override
	public final void onSplashEnd() {
		// A commit after the state has been saved throws IllegalStateException. It is swallowed
		// here, and the demo check is skipped with it.
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (splashFragment != null) {
				fragmentManager.beginTransaction().remove(splashFragment)
						.commit();
			}
			maybeStartDemo();
		} catch (IllegalStateException e) {
			// ignored
		}
	}

	@AfterViews
	final void updateTransition() {
		// reflect changes in the current puzzle status

		TransitionDrawable drawable = (TransitionDrawable) transitionButton
				.getDrawable();
		// The button shows its second layer while an unlocked regular puzzle is still unopened. It
		// reverses only if this instance started the transition. Both run over 1500 ms.
		boolean newTransitionShown = ScoreKeeper
				.countUnlockedPuzzles(getApplicationContext()) != 0;
		if (newTransitionShown) {
			drawable
					.startTransition(1500);
			transitionShown = true;
		} else {
			if (transitionShown) {
				drawable
						.reverseTransition(1500);
				transitionShown = false;
			}
		}

	}

	@AfterViews
	final void updateScoreViews() {

		String toplevelText = getResources().getString(R.string.toplevel);
		String level = toplevelText + ": "
				+ ScoreKeeper.getTopStreak(getApplicationContext());
		streakView.setText(level);

		String problemstext = getResources().getString(R.string.problems);
		problemsView.setText(problemstext
				+ ": "
				+ ScoreKeeper.getNumberOfProblemsPlayed(getApplicationContext()));
		int currentScore = ScoreKeeper.getCurrentScore(getApplicationContext());
		// 75 is the score at which ActivityNumeroBase.showUnlockPuzzlePopup unlocks a puzzle slot
		// and resets the score.
		puzzleProgressView.setText("(" + currentScore + " / 75)");

	}

	/**
	 * The steps run in list order: practice, settings, levels. Only the levels step uses the
	 * alternate button text. Each call replaces the previous manager with a new one.
	 */
	@AfterViews
	public final void initShowCase() {

		List<ShowCaseHolder> steps = new ArrayList<ShowCaseHolder>();

		ShowCaseHolder practiceHolder = new ShowCaseHolder();
		View practiceView = findViewById(R.id.launchPractice);

		practiceHolder.step = ShowCaseManager.Name.PRACTICE;
		practiceHolder.view = practiceView;
		practiceHolder.titleRes = R.string.http;
		practiceHolder.textRes = R.string.demo_goto_game;
		steps.add(practiceHolder);

		ShowCaseHolder settingsHolder = new ShowCaseHolder();
		View settingsView = findViewById(R.id.settings);

		settingsHolder.step = ShowCaseManager.Name.SETTINGS;
		settingsHolder.view = settingsView;
		settingsHolder.titleRes = R.string.m2;
		settingsHolder.textRes = R.string.demo_settings;
		steps.add(settingsHolder);

		ShowCaseHolder levelsHolder = new ShowCaseHolder();
		View levels = findViewById(R.id.launchLevels);

		levelsHolder.step = ShowCaseManager.Name.LEVELS;
		levelsHolder.view = levels;
		levelsHolder.titleRes = R.string.fun;
		levelsHolder.textRes = R.string.demo_levels;
		levelsHolder.useAltButtonText = true;
		steps.add(levelsHolder);

		showCaseManager = new ShowCaseManager(this, steps);
		showCaseManager.setListener(this);

	}

	@Click(R.id.settings)
	public final void onSettingsClick() {
		// Clicks do nothing while the walkthrough runs.
		if (!demoRunning) {
			SoundPlayer.getInstance().playCorrectSound();
			Intent intent = new Intent(this, ActivitySettings_.class);
			startActivity(intent);
		}
	}

	@Override
	public final void onFinished() {

		demoRunning = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 213 is the request code used to start the rating reminder in onCreate; only an OK result
		// opens the store page.
		if (requestCode == 213
				&& resultCode == RESULT_OK) {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				// start rating timer
				ratingTimer = new RatingTimer();
				ratingTimer.start();
				startActivity(storeIntent);
			} catch (ActivityNotFoundException anfe) {
				// no store app: nothing to measure
				ratingTimer = null;
			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each call replaces the stream set by the call before it, so STREAM_SYSTEM, the last one,
		// is the stream the volume keys control here.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setVolumeControlStream(AudioManager.STREAM_RING);
		setVolumeControlStream(AudioManager.STREAM_ALARM);
		setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
		setVolumeControlStream(AudioManager.STREAM_SYSTEM);

		mediaPlayer = MediaPlayer.create(this, R.raw.numerointro);
		// With both channels at zero the clip plays silently, but its completion still drives the
		// splash fade-out.
		mediaPlayer.setVolume(0, 0);

		SoftwareId softwareId = SoftwareId.getInstance();
		softwareId.loadInstallationId(this);


		// Init parse analytics
		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID",
				"YOUR_PARSE_CLIENT_KEY");
		ParseAnalytics.trackAppOpened(getIntent());

		ScoreKeeper.initHintScore(this);

		// Rating reminder code
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		String deactivatedReminder = prefs.getString(
				"RATING_REMINDER_DEACTIVATED", null);
		boolean showRating = false;
		// On the first launch the reminder is marked active. The branch below always runs in that
		// case and saves this edit together with the counter.
		if (deactivatedReminder == null) {
			// value is null, create it
			editor.putString("RATING_REMINDER_DEACTIVATED",
					"active");
		}
		if (!"deactivated".equals(deactivatedReminder)) {
			int counter = prefs.getInt(
					"RATING_REMINDER_KEY", 0);
			// Trace: launch one reads 0 and stores 1, so launch seventeen reads 16, shows the
			// reminder and stores 1. The next reminder comes sixteen launches later.
			if (counter > 15) {
				showRating = true;
				counter = 0;
			}
			counter++;
			editor.putInt("RATING_REMINDER_KEY", counter);
			// apply writes asynchronously; commit is used when ApplyCompat reports that apply
			// isn't supported.
			if (ApplyCompat.supportsApply()) {
				editor.apply();
			} else {
				editor.commit();
			}
		}

		if (showRating) {
			Intent intent = new Intent(this, RatingReminderActivity_.class);
			startActivityForResult(intent,
					213);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any RuntimeException in this block is swallowed, which skips every step after the one
		// that failed.
		try {

			// init sound player
			SoundPlayer.getInstance().load(getApplicationContext());
			SoundPlayer.getInstance().playSuccessSound();
			
			
			// Refresh views
			updateProgress(ScoreKeeper.getCurrentScore(getApplicationContext()));
			updateScoreViews();
			updateTransition();

			// Check whether to start demo
			if (!PuzzleHandler.isLoadingPuzzles(this)
					|| PuzzleHandler.isInDatabase(this)) {
				maybeStartDemo();
			}

			// Check rating reminder timer on GP redirect
			if (ratingTimer != null && ratingTimer.getElapsed() >= 1000) {
				ratingTimer.pause();
				if (ratingTimer.getElapsed() > 5000) {
					// deactivate
					ratingTimer = null;
					if (ApplyCompat.supportsApply()) {
						PreferenceManager
								.getDefaultSharedPreferences(
										this)
								.edit()
								.putString(
										"RATING_REMINDER_DEACTIVATED",
										"deactivated")
								.apply();
					} else {
						PreferenceManager
								.getDefaultSharedPreferences(
										this)
								.edit()
								.putString(
										"RATING_REMINDER_DEACTIVATED",
										"deactivated")
								.commit();
					}
				}
				ratingTimer = null;
			}
		} catch (RuntimeException e) {
			// ignored
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Lets the next instance whose views get built play the intro and add the splash again.
		introStarted = false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
	}

	// click functions


	public void openLevelSettings(View view) {
		if (!demoRunning) {
			startActivityFromView(view, ActivityLevelSettings_.class);
		}
	}
	
	/**
	 * Tag 1 selects the start page in ActivityStart_. Unlike practice, this handler runs even
	 * during the walkthrough.
	 */
	public void startMiniGamesView(View view) {
		view.setTag(Integer.valueOf(1));
		startActivityFromView(view, ActivityStart_.class);
	}

	public void startPracticeView(View view) {
		if (!demoRunning) {
			view.setTag(Integer.valueOf(2));
			startActivityFromView(view, ActivityStart_.class);
		}
	}

	/**
	 * Has no demoRunning check; the view's own tag, if it has one, is passed through.
	 */
	public void startPuzzlesView(View view) {
		startActivityFromView(view, ActivityPuzzleOverview_.class);
	}

}
