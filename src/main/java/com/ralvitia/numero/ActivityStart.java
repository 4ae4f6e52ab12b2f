/*
 * Hosts the start screen, with two pages held by a ViewSwitcher: a minigames page and a practice
 * page. The minigames page has a ViewPager of nine game fragments; the practice page has buttons
 * for the four arithmetic operations and a mixed mode. onCreate reads which page to open and the
 * difficulty level. Each game start records an analytics entry with that level. Every resume
 * refreshes the score texts and progress bar. When the current score reaches 75 and locked puzzles
 * remain, a resume shows a new-puzzle popup, resets the score and sets the puzzle database up
 * again. The page is switched in three ways: by onPageChanged, by PageSwitchHandler messages, or
 * by the fragments' callbacks.
 */
package com.ralvitia.numero;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralvitia.numero.db.DatabaseHelper;
import com.ralvitia.numero.games.ActivityFourOperationsGame;
import com.ralvitia.numero.games.GameID;
import com.ralvitia.numero.games.GameLevel;
import com.ralvitia.numero.settings.Settings;
import com.ralvitia.numero.softwareid.SoftwareId;
import com.ralvitia.numero.tracking.ParseTrackerHandler;
import com.ralvitia.numero.tutorial.ShowCaseHolder;
import com.ralvitia.numero.tutorial.ShowCaseManager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_start)
@Fullscreen
@WindowFeature (Window.FEATURE_NO_TITLE)
public class ActivityStart extends FragmentActivity implements MediaPlayer.OnCompletionListener, SlidingPageFragment.OnGameButtonClick {
	// Child views of this switcher are the minigames page and the practice page; practiceScreen
	// records which one is showing.
	@ViewById
	public ViewSwitcher pageSwitcher;
	@ViewById(R.id.progress_bar)
	ProgressBar progressBar;
	@ViewById(R.id.title_text)
	TextView titleText;
	@ViewById
	TextView scoreText;
	@ViewById
	TextView totalScoreText;
	@ViewById
	TextView progressText;

	private static final String TAG = "ActivityStart";
	
	private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	
	private ViewPager viewPager;
	private NumeroFragmentAdapter pagerAdapter;
	private ShowCaseManager showCaseManager;

	private Intent popupIntent;

	// Loaded in onCreate; trackGameStart calls toString on it, so it must be loaded before any
	// game start is tracked.
	private GameLevel gameLevel = null;
	// Set true in onPause and false in onResume; onCompletion releases the player only while it is
	// true.
	private boolean paused = false;
	// Static, so every instance shares it. A value of 1 means the minigames page and 2 means the
	// practice page; onCreate overwrites it from the launching intent.
	private static int startPage = 1;
	
	boolean practiceScreen = false;

	// Handler for page-switch messages; see PageSwitchHandler for what each message code does.
	private Handler gestureHandler = new PageSwitchHandler(this);	
	
	// Called by a SlidingPageFragment. It sets the tracker uid before tracking so the entry
	// carries the current id, then starts the given activity class.
	@Override
	public void startGame (final GameID gameID, final Class clazz) {
		SoundPlayer.getInstance().playCorrectSound();
		ParseTrackerHandler.getInstance().setUid(SoftwareId.getInstance().getUid());
		trackGameStart (gameID.toString());
		Intent intent = new Intent(this, clazz);
		startActivity(intent);

	}
	
	// Saves one entry in the "games" collection under the game id, with the game id, level, app
	// version and uid. For example, starting addition saves gameid=ADDITION's string form together
	// with the current level's string.
	void trackGameStart(String gameID) {
		Map<String, Object> gameParams = new HashMap<String, Object>();
		gameParams.put("gameid", "" + gameID);
		gameParams.put("gamelevel", gameLevel.toString());
		gameParams.put("appversion", Settings.getVersion());
		gameParams.put("uid", SoftwareId.getInstance().getUid());
		ParseTrackerHandler.getInstance().save(getApplicationContext(), "games", "" + gameID, gameParams);			
	}
	
	@AfterViews
	public final void showMinigamesDemo () {
		Log.d (TAG, "showDemo() and page is practice screen: " + practiceScreen);
		// The demo shows only on the minigames page, never when opened at page 2, and only while
		// SHOW_START_DEMO_MINIGAMES is unset or true.
		if (!practiceScreen && startPage != 2 && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SHOW_START_DEMO_MINIGAMES", true)) {
			List<ShowCaseHolder> steps = new ArrayList <ShowCaseHolder>();
			ShowCaseHolder step = new ShowCaseHolder ();
			View view = findViewById(R.id.pager_indicator);
			step.step = ShowCaseManager.Name.MINIGAMES;
			step.view = view;
			step.titleRes = R.string.demo_minigames_title;
			step.textRes = R.string.demo_minigames_text;
			step.hasGesture = true;
			steps.add(step);
			showCaseManager = new ShowCaseManager(this, steps);
			if (showCaseManager != null) {
				showCaseManager.start();
				// The flag is cleared only after the demo has started, so it shows once until
				// settings turns it back on.
				ActivitySettings.savePreference(this, false, "SHOW_START_DEMO_MINIGAMES");
			}
		}
	}
	
	 // The progress bar gets the raw current score, so its maximum has to match the 75-point
	 // unlock scale to fill correctly.
	 final void updateProgressBar(int progress) {
	        progressBar.setProgress(progress);
	        progressBar.invalidate();
	 }	
 	
	 @AfterViews
	 final void updateScoreTexts() {
	 	String bestStreakText = this.getResources().getString(R.string.toplevel);
	 	scoreText.setText(bestStreakText + ": " + ScoreKeeper.getTopStreak(this.getApplicationContext()));
			
	 	String totalQuestions = this.getResources().getString(R.string.problems);
	 	totalScoreText.setText(totalQuestions + ": " + ScoreKeeper.getNumberOfProblemsPlayed(this.getApplicationContext()));
		
	 	int currentScore = ScoreKeeper.getCurrentScore(this.getApplicationContext());
	 	// 75 is the unlock threshold that onResume checks; a score of 40 shows as (40 / 75).
	 	progressText.setText("(" + currentScore + " / 75)");
	 }	 
	
	final void setTitleText(int messageId) {
        if (titleText != null) {
            // The text is cleared before the new resource is set, and then forceLayout asks for a
            // fresh layout pass.
            titleText.setText("");
            titleText.setText(messageId);
            titleText.forceLayout();
        }
    }
	
	// Builds a new adapter on each call; onInvalidGame calls this again to rebuild the pager from
	// scratch.
	@AfterViews
	final void setupViewPager () {
		pagerAdapter = new NumeroFragmentAdapter(this, getSupportFragmentManager ());
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(pagerAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.pager_indicator);
		indicator.setFillColor(this.getResources().getColor(R.color.numerored));
		indicator.setStrokeColor(this.getResources().getColor(R.color.settingsbggrey));
		indicator.setViewPager(viewPager);
		indicator.setSnap(true);
	}

	// Runs the demo check, the score text update and the pager setup in that order.
	final void initViews() {
		showMinigamesDemo();
		updateScoreTexts();
		setupViewPager();
	}

	// None of the lookups are checked for null, so the add, sub, mult, div and mixbutton IDs must
	// all exist in the current layout. It ends by syncing the page to startPage.
	final void findViews() {
		findViewById(R.id.add).setOnClickListener(new AdditionClickListener(this));
		findViewById(R.id.sub).setOnClickListener(new SubtractionClickListener(this));
		findViewById(R.id.mult).setOnClickListener(new MultiplicationClickListener(this));
		findViewById(R.id.div).setOnClickListener(new DivisionClickListener(this));
		findViewById(R.id.mixbutton).setOnClickListener(new MixedClickListener(this));
		onPageChanged();
	}

	// With startPage 1, it acts only when the practice page is showing: it switches back and sets
	// the minigames title. With startPage 2, it always sets the practice title and shows the next
	// child. Any other value does nothing.
	@AfterViews
	public final void onPageChanged () {
		switch (startPage) { 
			case 1: {				
				if (practiceScreen) {
					practiceScreen = false;
					setTitleText(R.string.minigames_title);
					pageSwitcher.showPrevious();
				}
				break;
			}
			case 2: {			
				practiceScreen = true;
				setTitleText(R.string.practice_title);
				pageSwitcher.showNext();
				break;
			}
		}
	}

	// Pops the top fragment and rebuilds the pager. popBackStack throws IllegalStateException once
	// state is saved, and in that case the activity finishes instead.
	@Override
	public final void onInvalidGame() {
		try {
			FragmentManager fm =  getSupportFragmentManager();
			fm.popBackStack();
			pagerAdapter = null;
			setupViewPager ();
		}
		catch (IllegalStateException exception) {
			Log.e(TAG, "bailOut() error: " + exception.getMessage());
			finish ();
		}
	}
	
	
	public void openLevelSettings(View view) {
		SoundPlayer.getInstance().playCorrectSound();
		Intent settingsIntent = new Intent(this, ActivityLevelSettings_.class);
		this.startActivity(settingsIntent);

	}	

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}
	
	// Releases the player only while the activity is paused; otherwise it is left alone. An
	// IllegalStateException from release is printed and ignored.
	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			if (paused) 
				mp.release();
			}
		catch (IllegalStateException e) {
			e.printStackTrace();				
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The launching intent must carry extras; a missing STARTPAGE_TRANSFER key reads as 0,
		// which matches neither page, so practiceScreen stays false.
		startPage = getIntent().getExtras().getInt("STARTPAGE_TRANSFER");
		if (startPage == 1)
			practiceScreen = false;
		else if (startPage == 2)
			practiceScreen = true;
		
		// Created in advance; onResume creates it again if it is null.
		popupIntent = new Intent(this, TimedPopup_.class);

		
		//Load the current level
		gameLevel = GameLevel.fromString(PreferenceManager.getDefaultSharedPreferences(this).getString("GLOBALDIFFICULTYLEVEL", GameLevel.MIN.toString()));		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		try {
			// The progress bar and score texts are refreshed on every resume, so results from a
			// finished game appear on return.
			updateProgressBar(ScoreKeeper.getCurrentScore(this.getApplicationContext()));
			updateScoreTexts ();
			SoundPlayer.getInstance().playBonusSound();
		
			int currentScore = ScoreKeeper.getCurrentScore(this);
			Log.d (TAG, "onProblemSucess(), currentScore: " + currentScore + ", unlock score = 75");
	        // For example, a score of 80 enters this branch. Only if the database still has locked
	        // puzzles is the popup shown and the score reset to 0; otherwise the score stays at
	        // 80.
	        if (currentScore >= 75) {
	        	//Let's run a check to see if there is any additional puzzles left to be unlocked
	            DatabaseHelper db = new DatabaseHelper(this);
	            // The helper is closed right after the single query, before any other work.
	            boolean lockedPuzzlesInList = db.hasLockedPuzzles();
	            db.close();
	            //if there isn't any more puzzles left, we can skip forward!
	            if (lockedPuzzlesInList) {	            	
	                Bundle gameCompleteParams = new Bundle();
	                gameCompleteParams.putString("TIMED_DIALOGTRANSFER_TITLE", 
	                        this.getResources().getString(R.string.new_puzzle_slot_title));
	                gameCompleteParams.putString("TIMED_DIALOGTRANSFER_MESSAGE", 
	                        this.getResources().getString(R.string.new_puzzle_slot_message));
	                gameCompleteParams.putString("GENERAL_TRANSFER", 
	                        "NEW_PUZZLE_POPUP");
	                gameCompleteParams.putBoolean("DIALOG_TIMER_ON", 
	                        false);		                	     
	                
	                if (popupIntent == null)
	                	popupIntent = new Intent(this, TimedPopup_.class);
	                
	                // The same intent is reused, so each resume overwrites its extras with the
	                // new-puzzle title, message and a DIALOG_TIMER_ON of false.
	                popupIntent.putExtras(gameCompleteParams);
	                // The popup is kept out of the back stack and out of the recent-apps list.
	                popupIntent.setFlags ((Intent.FLAG_ACTIVITY_NO_HISTORY 
	    	        		 | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)); 			
	                
	                startActivityForResult (popupIntent, 0);
	                // The score is reset right after the popup starts, so the next resume reads a
	                // score below 75 and does not show it again.
	                ScoreKeeper.resetCurrentScore (this.getApplicationContext());
					PuzzleHandler puzzleHandler = new PuzzleHandler (this.getApplicationContext());
					puzzleHandler.setUpDatabase ();					    
	            }
	        }	 
		}
		catch (RuntimeException e) {
			//Failures while refreshing the screen are ignored
		}		
	}

	// Message 1 sets practiceScreen false and shows the next child. Message 2 sets it true and
	// shows the previous child. Any other code is ignored.
	static class PageSwitchHandler
		extends Handler
	{
		private ActivityStart activity;

		PageSwitchHandler(ActivityStart activity)
		{
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case 1:
				this.activity.practiceScreen = false;
				this.activity.pageSwitcher.showNext();
				break;
			case 2:
				this.activity.practiceScreen = true;
				this.activity.pageSwitcher.showPrevious();
				break;
			default:
				break;
			}
		}
	}

	// Records the start first, then plays the sound, then opens the arithmetic game with "command"
	// set to the lowercased ADD operator name.
	static class AdditionClickListener
		implements View.OnClickListener
	{
		private ActivityStart activity;

		AdditionClickListener(ActivityStart activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View v)
		{
			ParseTrackerHandler.getInstance().setUid(SoftwareId.getInstance().getUid());
			this.activity.trackGameStart(GameID.ADDITION.toString());
			SoundPlayer.getInstance().playCorrectSound();
			Intent intent = new Intent(this.activity, ActivityFourOperationsGame.class);
			// The game screen gets its mode as the operator's lowercased string form.
			intent.putExtra("command", Operator.ADD.toString().toLowerCase());
			this.activity.startActivity(intent);
		}
	}

	// Same steps as addition, with the SUBTRACTION id and the SUBTRACT operator.
	static class SubtractionClickListener
		implements View.OnClickListener
	{
		private ActivityStart activity;

		SubtractionClickListener(ActivityStart activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View v)
		{
			ParseTrackerHandler.getInstance().setUid(SoftwareId.getInstance().getUid());
			this.activity.trackGameStart(GameID.SUBTRACTION.toString());
			SoundPlayer.getInstance().playCorrectSound();
			Intent intent = new Intent(this.activity, ActivityFourOperationsGame.class);
			intent.putExtra("command", Operator.SUBTRACT.toString().toLowerCase());
			this.activity.startActivity(intent);
		}
	}

	// Same steps as addition, with the MULTIPLICATION id and the MULTIPLY operator.
	static class MultiplicationClickListener
		implements View.OnClickListener
	{
		private ActivityStart activity;

		MultiplicationClickListener(ActivityStart activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View v)
		{
			ParseTrackerHandler.getInstance().setUid(SoftwareId.getInstance().getUid());
			this.activity.trackGameStart(GameID.MULTIPLICATION.toString());
			SoundPlayer.getInstance().playCorrectSound();
			Intent intent = new Intent(this.activity, ActivityFourOperationsGame.class);
			intent.putExtra("command", Operator.MULTIPLY.toString().toLowerCase());
			this.activity.startActivity(intent);
		}
	}

	// Same steps as addition, with the DIVISION id and the DIVIDE operator.
	static class DivisionClickListener
		implements View.OnClickListener
	{
		private ActivityStart activity;

		DivisionClickListener(ActivityStart activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View v)
		{
			ParseTrackerHandler.getInstance().setUid(SoftwareId.getInstance().getUid());
			this.activity.trackGameStart(GameID.DIVISION.toString());
			SoundPlayer.getInstance().playCorrectSound();
			Intent intent = new Intent(this.activity, ActivityFourOperationsGame.class);
			intent.putExtra("command", Operator.DIVIDE.toString().toLowerCase());
			this.activity.startActivity(intent);
		}
	}

	// Same steps as addition, with the MIXEDFOUR id and the MIX operator, which mixes the
	// operations.
	static class MixedClickListener
		implements View.OnClickListener
	{
		private ActivityStart activity;

		MixedClickListener(ActivityStart activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View v)
		{
			ParseTrackerHandler.getInstance().setUid(SoftwareId.getInstance().getUid());
			this.activity.trackGameStart(GameID.MIXEDFOUR.toString());
			SoundPlayer.getInstance().playCorrectSound();
			Intent intent = new Intent(this.activity, ActivityFourOperationsGame.class);
			intent.putExtra("command", Operator.MIX.toString().toLowerCase());
			this.activity.startActivity(intent);
		}
	}

	// Gives the pager nine pages, one per entry in gameIds, in the array's fixed order.
	static class NumeroFragmentAdapter extends FragmentPagerAdapter
	{
		private GameID[] gameIds = {GameID.TIMER, GameID.MEMORY, GameID.INORDER, GameID.MATRIX, GameID.SORT, GameID.MULTTABLE, GameID.PERCENTAGE, GameID.SUMHUNDRED, GameID.SUMDOWN};
		/**
		 * The count is taken from the array, so adding a game id adds a page; valid positions are
		 * 0 to 8.
		 */
		private int count = this.gameIds.length;

		public NumeroFragmentAdapter(ActivityStart context, FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			return this.count;
		}

		@Override
		public Fragment getItem(int position)
		{
			Log.d("ActivityStart", "getItem()" + this.gameIds[position].toString());

			// FragmentPagerAdapter calls this only when no fragment exists yet for a position;
			// each call builds a new page for that game id.
			return SlidingPageFragment.newInstance(this.gameIds[position]);
		}
	}
}
