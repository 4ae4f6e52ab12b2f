/*
 * A timed game in which the player taps number tiles until the selected values add up to the
 * round's target sum. setupRound builds one tile per value of a MathSection problem, slides the
 * target number in, and pushes the tiles onto a TextViewStack. The first tile is dropped by hand;
 * after that, each onAnimationEnd pops and drops the next tile, and the timer starts once the
 * first round's stack runs out. onTileClick flips a tile between "on" and "off", keeping
 * selectedValues and the copy tiles in sumTileLayout in step, and on an exact match it either
 * starts the next round or ends the game. onResume picks targetSum from gameLevel, and onStop
 * detaches the shared animations from this activity.
 */
package com.ralvitia.numero.games;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitia.numero.MathSection;
import com.ralvitia.numero.R;
import com.ralvitia.numero.SoundPlayer;
import com.ralvitia.numero.SumHundredHolder;
import com.ralvitia.numero.TextViewStack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivitySumHundred extends ActivityTimedGameBase implements AnimationListener {

	/**
	 * The current round's tile views, in the same order as the holder's items, so setupRound can
	 * fill them by index.
	 */
	private ArrayList tileViews;
	/**
	 * Tiles not yet dropped into tileContainer; onAnimationEnd pops one each time an animation
	 * finishes.
	 */
	private TextViewStack tileStack;
	private LinearLayout tileContainer;
	private Animation quickRightSlide = null;
	private Animation leftSlide = null;
	private Animation rightSlide = null;
	private Animation bottomSlide = null;
	private Animation upSlide = null;
	private Animation topSlideIn = null;
	private Animation downSlide = null;
	/**
	 * Counts the rounds solved in the current game. It is static, so it survives the activity
	 * being recreated. onAnimationEnd reads it to start the timer only during round 0.
	 */
	static int roundIndex = 0;
	/**
	 * The sum that onTileClick compares against. onResume overwrites it from gameLevel, and the
	 * local of the same name in setupRound does not change it.
	 */
	static int targetSum = 20;

	/**
	 * The problem for the round on screen; TileClickListener reads it at click time.
	 */
	SumHundredHolder currentHolder;
	/**
	 * Values of the tiles currently "on"; MathSection.sumList over this list gives the running
	 * sum.
	 */
	List selectedValues;
	/**
	 * Copy tiles shown in sumTileLayout, with one added per selection.
	 */
	ArrayList selectedViews;

	@SuppressLint("NewApi")
	private void setTileBackground(TextView tile, boolean onOff)
	{

		Drawable tileBackground;
		Resources resources = getResources();
		
		if (onOff)
			tileBackground = resources.getDrawable(R.drawable.tile_on);
		else
			tileBackground = resources.getDrawable(R.drawable.tile_off);
		
		/*
		 * setBackground() is only supported since API 16
		 */
		if ( Build.VERSION.SDK_INT < 16 ) {
            tile.setBackgroundDrawable(tileBackground);
		} else {
			tile.setBackground(tileBackground);
		}
	}
	
	/**
	 * Builds fresh TranslateAnimations whose offsets are fractions of the parent, so 1.0 is one
	 * full parent width or height. Each one gets this activity as its listener, which routes every
	 * finished slide into onAnimationEnd.
	 */
	private void initAnimations() {
	
		leftSlide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		
		rightSlide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		
		upSlide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);

		bottomSlide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

		topSlideIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

		downSlide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
				
		quickRightSlide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

		quickRightSlide.setDuration(150);
		quickRightSlide.setInterpolator(new OvershootInterpolator());
		quickRightSlide.setAnimationListener(this);

		leftSlide.setDuration(1000);
		leftSlide.setInterpolator(new OvershootInterpolator());
		leftSlide.setStartOffset(200);
		leftSlide.setAnimationListener(this);

		rightSlide.setDuration(1000);
		rightSlide.setInterpolator(new OvershootInterpolator());
		rightSlide.setAnimationListener(this);

		bottomSlide.setDuration(2000);
		bottomSlide.setInterpolator(new OvershootInterpolator());
		bottomSlide.setAnimationListener(this);

		upSlide.setDuration(1000);
		upSlide.setInterpolator(new OvershootInterpolator());
		upSlide.setAnimationListener(this);
		
		// topSlideIn moves a tile from one parent height above into place in 100 ms, so dropping n
		// tiles takes roughly n × 100 ms.
		topSlideIn.setDuration(100);
		topSlideIn.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
		topSlideIn.setAnimationListener(this);

		downSlide.setDuration(1000);
		downSlide.setInterpolator(new OvershootInterpolator());
		downSlide.setAnimationListener(this);

	}
	
	
	/**
	 * Detaches this activity from all seven animations. It dereferences each field, so
	 * initAnimations must have run first.
	 */
	private void clearAnimationListeners() {

		quickRightSlide.setAnimationListener(null);
		leftSlide.setAnimationListener(null);
		rightSlide.setAnimationListener(null);
		bottomSlide.setAnimationListener(null);
		upSlide.setAnimationListener(null);
		topSlideIn.setAnimationListener(null);
		downSlide.setAnimationListener(null);
	}

	public ActivitySumHundred() {
		super(R.layout.sumhundred);
	}

	/**
	 * Toggles one tile and then checks for an exact hit. Going over the target does not end the
	 * round; the player must deselect tiles to come back down.
	 */
	void onTileClick(SumHundredHolder holder, TextView tile) {

		SoundPlayer.getInstance().playCorrectSound();
		String value;
		TextView selectedTile;

		// The tag set here and in setupRound records whether the tile is selected.
		if (tile.getTag().toString() == "on") {
		
			LinearLayout sumTileLayout = (LinearLayout) findViewById(R.id.sumTileLayout);
			Integer valueToRemove;
			selectedTile = null;

			value = tile.getText().toString();
			valueToRemove = Integer.valueOf(value);
			// valueToRemove is an Integer, so List.remove(Object) runs and drops the first equal
			// value rather than an index: [5, 12, 5] minus 5 gives [12, 5].
			selectedValues.remove(valueToRemove);

			/*
			 * Update the displayed sum
			 */
			TextView sum = (TextView) findViewById(R.id.currentSum);
			sum.setText(""	+ MathSection.sumList(selectedValues));		
			setTileBackground(tile, false);

			/*
			 * Now search for the tile in the current selected values & remove it
			 */
			Iterator<TextView> iter = selectedViews.iterator();
			// Finds the copy tile showing this tile's text and stops at the first one found.
			while (iter.hasNext()) {
				
				TextView view = iter.next();
				if (view.getText() == tile.getText())
				{
					selectedTile = view;
					break;
				}
			}
			
			if (selectedTile != null)
			{
				selectedViews.remove(selectedTile);
			}
			
			sumTileLayout.removeView(selectedTile);
			tile.setTag("off");
			
		} else {
		
			value = tile.getText().toString();
			tile.setTag("on");
			Integer valueToAdd = Integer.valueOf(value);
			selectedValues.add(valueToAdd);

			/*
			 * add a new tile
			 */
			LinearLayout sumTileLayout = (LinearLayout) findViewById(R.id.sumTileLayout);
			// Inflating with a null parent means the layout attributes of the XML root are not
			// applied; addView gives it the container's default params.
			TextView selectedTileView = (TextView) LayoutInflater.from( ActivitySumHundred.this).inflate(R.layout.tile_hundred, null);
			
			Drawable tileBackground = ActivitySumHundred.this.getResources().getDrawable(R.drawable.tile_copy);
			
			/*
			 * setBackground() is only supported since API 16
			 */
			if ( Build.VERSION.SDK_INT < 16 ) {
				selectedTileView.setBackgroundDrawable(tileBackground);
			} else {
				selectedTileView.setBackground(tileBackground);
			}
			
			selectedTileView.setText(tile.getText());
			sumTileLayout.addView(selectedTileView);
			
			/*
			 * Store added value for later on
			 */
			selectedViews.add(selectedTileView);

			/*
			 * Update the displayed sum
			 */
			TextView sumTextView = (TextView) findViewById(R.id.currentSum);
			sumTextView.setText("" + MathSection.sumList(selectedValues));	
			setTileBackground(tile, true);
			
		}

		// Example: with a target of 20, selecting 8, 7 and 5 reaches 20 and scores the round.
		if (MathSection.sumList(selectedValues) == targetSum)
		{
			
			// The problem is counted and scored (3) before roundIndex advances, so the progress
			// text below shows the next round number.
			increaseProblemsPlayed();
			onProblemSolved(3);
			++roundIndex;

			SoundPlayer.getInstance().playSuccessSound();
			
			// On the last round, roundIndex goes back to 0 before the results appear, so a fresh
			// game starts at round 0 again.
			if (roundIndex == getMaxNumberProblems()) {
				
				roundIndex = 0;
				stopTimer();
				
				recordTime(elapsedTime);
				
				showTimeUp();
				
				showTimerList();
				
				
			} else {
				
				// Progress is 1-based: after the first solve, roundIndex is 1 and the text shows
				// round 2.
				showProgressText(roundIndex + 1, getMaxNumberProblems());							
				setupRound();

			}				
		
		}
		
	}

	final void setupRound() {

		final SumHundredHolder sumHundredHolder = MathSection.createSumHundredProblem(gameLevel);

		ArrayList tileViews = new ArrayList();

		// Each listener captures this round's holder and its own tile.
		for (Object value : sumHundredHolder.getItems()) {

			final TextView tileView = (TextView) LayoutInflater.from(this).inflate(R.layout.tile_hundred, null);
			tileView.setTag("off");
			tileView.setClickable(true); 
			
			/*
			 * Add OnClickListener
			 */
			tileView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					onTileClick(sumHundredHolder, tileView);
				}
			});

			tileViews.add(tileView);

		}

		this.tileViews = tileViews;

		
		/*
		 * Pick one of three slide-in directions
		 */
		int toSwipe = MathSection.randomInt(1, 3);
		
		Animation animToUse = null;
		if (toSwipe == 1)
		{
			/*
			 * right
			 */
			animToUse = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			
			animToUse.setDuration(400);
			animToUse.setInterpolator(new OvershootInterpolator());
			
		} else if (toSwipe == 2)
		{
			/*
			 * bottom
			 */
			animToUse = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			
			animToUse.setDuration(400);
			animToUse.setInterpolator(new OvershootInterpolator());

		} else if (toSwipe == 3)
		{
			/*
			 * top
			 */
			animToUse = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			
			animToUse.setDuration(400);
			animToUse.setInterpolator(new OvershootInterpolator());
		}

		// This local shadows the static field: the holder's target goes on screen, while
		// onTileClick keeps comparing against the value set in onResume.
		int targetSum = sumHundredHolder.getTarget();
		TextView targetSumView = (TextView) findViewById(R.id.currentSum);
		targetSumView.setText("" + targetSum);
		targetSumView.setAnimation(animToUse);
		targetSumView.startAnimation(animToUse);   
		final TextView v = targetSumView;
		// This listener is not the activity, so the target's slide does not pop a tile; at the end
		// it only detaches the animation from the view.
		animToUse.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				v.clearAnimation();
			}
		});
		
		
		currentHolder = sumHundredHolder;
		selectedValues.clear();

		// Both loops walk getItems() in the same order, so index numberIndex in tileViews belongs
		// to the current number.
		Iterator tileIterator = sumHundredHolder.getItems().iterator();
		
		int numberIndex = 0;
	    while(tileIterator.hasNext())
	    {
	    	Integer curNumber = (Integer)tileIterator.next();
	    	TextView view = (TextView)tileViews.get(numberIndex);
	    	view.setText(""+curNumber);
	    	numberIndex++;
	    }

		LinearLayout sumTileLayout = (LinearLayout) findViewById(R.id.sumTileLayout);
		// Removes the copy tiles left from the previous round.
		sumTileLayout.removeAllViews();
		
		tileContainer.setVisibility(View.VISIBLE);
		tileContainer.removeAllViews();
		tileStack = new TextViewStack();
		tileStack.addAll(tileViews);
		// Only one tile is dropped here; the rest follow one at a time from onAnimationEnd.
		TextView tile = tileStack.pop();
		tileContainer.addView(tile);
		tile.setAnimation(topSlideIn);
		tile.startAnimation(topSlideIn);   

	}
	
	@Override
	protected final void startNextRound() {
		// A new game restarts at round 0 before the first round is set up.
		roundIndex = 0;
		showProgressText(roundIndex + 1, getMaxNumberProblems());
		setupRound();
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		
		// Rebuilding every animation gives the next tile its own topSlideIn instance rather than
		// restarting the one still set on the previous tile.
		clearAnimationListeners();
		initAnimations();

		// Tiles drop in one per finished animation. The timer starts once the first round's stack
		// is empty, so that reveal time is not counted.
		if (tileStack.size() > 0) {
			TextView tile = tileStack.pop();
			tileContainer.addView(tile);
			tile.setAnimation(topSlideIn);
			tile.startAnimation(topSlideIn);            

		} else if (roundIndex == 0) {
			startTimer();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Plays once for every listened animation that starts, i.e. once per tile drop.
		SoundPlayer.getInstance().playBonusSound();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The animations must exist before any round starts them.
		initAnimations();
		
		gameId = GameID.SUMHUNDRED;

		selectedValues = new ArrayList();

		tileContainer = (LinearLayout) findViewById(R.id.mainGrid);

		selectedViews = new ArrayList();
		
		// roundIndex is static, so a recreated activity shows the round already reached.
		showProgressText(roundIndex + 1, getMaxNumberProblems());
		
		super.saveCurrentGameId();

	}
	
	@Override
	protected void onResume() {

		super.onResume();

		// onStop cleared the listeners; the slides that drop the tiles need them again.
		initAnimations();

		// MIN 20, MID 40, MAX 100, SUPERMAX 400; any other level keeps the previous static value.
		if (gameLevel == GameLevel.MIN) {
			targetSum = 20;
		} else if (gameLevel == GameLevel.MID) {
			targetSum = 40;
		} else if (gameLevel == GameLevel.MAX) {
			targetSum = 100;
		} else if (gameLevel == GameLevel.SUPERMAX) {
			targetSum = 400;
		}

		TextView target = (TextView) findViewById(R.id.sumHundredTarget);
		String text = getResources().getString(R.string.sumHundredTarget)+ " " + targetSum;
		target.setText(text);

	}

	
	/**
	 * Without listeners, slides that finish while stopped neither drop tiles nor start the timer;
	 * a RuntimeException from the detach is swallowed.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			clearAnimationListeners();
		} catch (RuntimeException re) {
			// ignored
		}
	}

	/**
	 * A click listener that routes a tile tap to onTileClick, passing the holder current at click
	 * time rather than one captured when it was built.
	 */
	static class TileClickListener implements android.view.View.OnClickListener
	{

		TileClickListener(ActivitySumHundred activity, TextView tileView)
		{
			mActivitySumHundred = activity;
			this.tileView = tileView;
		}

		public void onClick(View view)
		{
			mActivitySumHundred.onTileClick(mActivitySumHundred.currentHolder, tileView);
		}

		private TextView tileView;
		private ActivitySumHundred mActivitySumHundred;
	}
}
