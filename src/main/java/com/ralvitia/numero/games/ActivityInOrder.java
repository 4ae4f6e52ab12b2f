/*
 * Runs a timed game in which each board is a square grid of buttons showing shuffled solution
 * values, and the player must tap them in strictly increasing order of value. buildBoard fills the
 * grid from MathSection's values and gives every button a click handler that shares lastAnswer,
 * clickCount and the solutions list. Finishing a board either ends the game, once counter reaches
 * getMaxNumberProblems, or slides the grid out and builds the next board. A wrong tap resets the
 * board's progress, counter and elapsed time. onCreate must find the grid and create the slide
 * animations before startNextRound calls buildBoard.
 */
package com.ralvitia.numero.games;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.GridLayout.LayoutParams;
import android.support.v7.widget.GridLayout.Spec;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.ralvitia.numero.AnimationGenerator;
import com.ralvitia.numero.MathSection;
import com.ralvitia.numero.R;
import com.ralvitia.numero.SolutionValue;
import com.ralvitia.numero.SoundPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extends the timed base game, from which counter, gameLevel, elapsedTime, the timer calls and the
 * vibrator used below are inherited, and listens to its own slide animations.
 */
public class ActivityInOrder extends ActivityTimedGameBase implements Animation.AnimationListener {

	protected String logTag2 = "ActivityInOrder";

	/**
	 * Side length of the current grid, set by buildBoard and used to size each button's width
	 * reduction.
	 */
	private int rowCount = 1;

	protected GridLayout gridLayout;
	private Point cellSize;
	private int spacing = 1;
	/**
	 * The shuffled values of the board on screen; each click handler compares clickCount with this
	 * list's size to know when the board is complete.
	 */
	private ArrayList solutions = new ArrayList();
	private AnimationGenerator animationGenerator;

	/**
	 * Highest value tapped so far on this board. It is reset to this same literal for every new
	 * board and after a wrong tap, so any value above it counts as a valid first tap.
	 */
	int lastAnswer = -393939;
	/**
	 * Correct taps on this board; the board is done when it equals the number of values.
	 */
	int clickCount = 0;

	/**
	 * The slide animations are created in initAnimations and created again each time one ends.
	 */
	private Animation slideInFromRight = null;
	Animation slideOutToLeft = null;

	private Animation slideInFromLeft = null;

	private Animation slideOutToRight = null;

	private Animation slideInFromBottom = null;

	private Animation slideOutToTop = null;

	private Animation slideInFromTop = null;

	private Animation slideOutToBottom = null;

	public ActivityInOrder() {
		// Hands the board layout resource to the base game.
		super(R.layout.game_inorder);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	final void buildBoard() {
		clickCount = 0;
		lastAnswer = -393939;
		solutions = MathSection.createSolutionValues(gameLevel);
		// With no values, the activity closes instead of building a grid: a side of 0 would make
		// the cell-size divisions below divide by zero.
		if(solutions.size() == 0) {
			finish();
			return;
		}
		Collections.shuffle(solutions); // Randomize our list of problems
		// Smallest square matrix that holds all the problems.
		int side = (int) Math.ceil(Math.sqrt(solutions.size()));
		// Worked example: 7 values give side ceil(sqrt 7) = 3, so the grid is 3 by 3. Buttons 0 to
		// 6 fill rows 0 and 1 and the first cell of row 2, then the loop returns and the last two
		// cells stay empty.
		Point gridSize = new Point(side, side);
		int cols = gridSize.x;
		int rows = gridSize.y;

		// MEASURE THE MATRIX. ----------------------------- Cells here and block size
		// later
		int cellsW = (int) dpToPixels(this, 250);
		// Each cell gets an equal share of this 250dp square box. If the box converts to 750 px, a
		// 3-wide grid gives 250 px cells.
		int cellsH = (int) dpToPixels(this, 250);

		int cellW = cellsW / rows;
		int cellH = cellsH / cols;

		cellSize = new Point(cellW, cellH);
		rowCount = gridSize.y;

		// Clear all the children.
		gridLayout.removeAllViews();
		gridLayout.setRowCount(gridSize.y);
		gridLayout.setColumnCount(gridSize.x);
		int probNumber = 0;
		int maxRows = gridSize.y;
		int maxCols = gridSize.x;
		for (int row = 0; row < maxRows; row++) {
			Spec rowSpec = GridLayout.spec(row, 1);
			for (int column = 0; column < maxCols; column++) {
				if (probNumber >= solutions.size()) {
					gridLayout.setAnimation(slideInFromLeft);
					gridLayout.startAnimation(slideInFromLeft);
					return;//If we got this far, break out of all the for loops.
				}

				Spec columnSpec = GridLayout.spec(column, 1);

				LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
				layoutParams.width = cellSize.x;
				layoutParams.height = cellSize.y;
				layoutParams.topMargin = 1;
				layoutParams.leftMargin = 1;
				layoutParams.rightMargin = 1;
				layoutParams.bottomMargin = 1;

				final List solutionList = solutions;

				Drawable drawable = getResources().getDrawable(R.drawable.button);

				// Subtract the spacing for each row from the cell width.
				int marginW = (int) dpToPixels(this, spacing)*rowCount;
				int w = cellSize.x - marginW;
				int h = cellSize.y;// No buffer yet for vertical.

				Bitmap bitmap;
				// A bitmap drawable is used directly. Any other kind is drawn at its intrinsic
				// size into a new bitmap, so both paths can be scaled to w by h.
				if (drawable instanceof BitmapDrawable) {
				    bitmap = ((BitmapDrawable) drawable).getBitmap();
				} else {
				    int width = drawable.getIntrinsicWidth();

				    int height = drawable.getIntrinsicHeight();

				    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

				    Canvas canvas = new Canvas(bitmap);
				    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				    drawable.draw(canvas);
				}

				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);//Generate it as scaled
				BitmapDrawable scaledDrawable = new BitmapDrawable(getResources(),scaledBitmap);
				final Button child = new Button(this);

				// Each button gets its own animation instance, which replays on every accepted
				// tap.
				final Animation animation = AnimationGenerator.loadAnimation(this);
				child.setAnimation(animation);

				// The id is the button's position. The tag holds the integer value that the click
				// handler compares, while the text shows the display form.
				child.setId(probNumber);
				child.setTag(((SolutionValue) solutionList.get(probNumber)).getValue());
				// setBackground needs API 16, so older devices use the deprecated setter.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					child.setBackgroundDrawable(scaledDrawable);
				} else {
					child.setBackground(scaledDrawable);
				}

				child.setLayoutParams(layoutParams);

				child.setText(((SolutionValue) solutionList.get(probNumber)).getDisplayValue());

				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The board is done (its next one has not been built yet): taps are ignored.
						if (clickCount == 0 && lastAnswer != -393939) {
							return;
						}
						child.startAnimation(animation);
						clickCount++;
						Integer answer = (Integer) view.getTag();
						SoundPlayer.getInstance().playBonusSound();

						// Values must be clicked in increasing order.
						if (answer > lastAnswer) {
							lastAnswer = answer;

							// Every value on the board has been clicked.
							if (clickCount == solutionList.size()) {
								// counter counts finished boards, and the game ends when it
								// reaches the maximum number of problems.
								counter++;
								clickCount = 0;
								if (counter == getMaxNumberProblems()) {
									stopTimer();
									onProblemSolved(1);
									increaseProblemsPlayed();
									recordTime(elapsedTime);
									showTimerList();
									showTimeUp();
								} else {
									// The next board is built only when this slide-out ends. Until
									// then the old buttons stay visible, and the guard at the top
									// of the handler ignores taps on them.
									gridLayout.setAnimation(slideOutToLeft);
									gridLayout.startAnimation(slideOutToLeft);
									// This listener replaces the activity's own listener on
									// slideOutToLeft, and clears itself when the animation ends so
									// a later run does not rebuild the board again.
									slideOutToLeft.setAnimationListener(new Animation.AnimationListener() {

										public void onAnimationEnd(Animation animation) {
											slideOutToLeft.setAnimationListener(null);
											buildBoard();//Only if successful
											SoundPlayer.getInstance().playSuccessSound();
										}

										public void onAnimationRepeat(Animation animation) {
										}

										public void onAnimationStart(Animation animation) {
											SoundPlayer.getInstance().playGameOverSound();
										}

									});
									// counter is zero-based, so adding 1 shows the next board;
									// after the last board its count stays.
									TextView count = (TextView) findViewById(R.id.counter);
									count.setText(counter + 1 + "/" + getMaxNumberProblems());
								}
							}

						} else {
							if (!isTimerMode()) {
								counter--;
							}
							// A wrong tap stops the timer, gives sound and vibration feedback, and
							// clears this board's progress so the next tap may start from any
							// value.
							stopTimer();
							SoundPlayer.getInstance().playWrongSound();
							vibrator.vibrate(100);
							showBlankFeedback();
							resetStreak();
							clickCount = 0;
							lastAnswer = -393939;
							counter = 0;// Reset the counter here because you
										// had a wrong answer

							elapsedTime = 0; // Do not record any time if
											 // it was a wrong answer.
						}

					}
				});

				// Add the button to the grid.
				gridLayout.addView(child, layoutParams);
				// probNumber indexes both the shuffled list and the button ids.
				probNumber++;

			}
		}

		// Reached only when the values fill the square exactly, for example 9 values on a 3 by 3
		// grid; otherwise the early return above starts the slide-in.
		gridLayout.setAnimation(slideInFromLeft);
		gridLayout.startAnimation(slideInFromLeft);

	}

	/**
	 * Each animation moves the view by multiples of its own size, so slideOutToLeft goes from 0 to
	 * -1 widths and leaves the view just off its left edge. Every animation gets an
	 * OvershootInterpolator and this activity as its listener.
	 */
	private void initAnimations() {
		// define the slide in from right animation
		this.slideInFromRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		this.slideOutToLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		// define the slide in from left animation
		this.slideInFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		// define the slide out to right animation
		this.slideOutToRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		this.slideInFromBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		this.slideOutToTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);

		this.slideInFromTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		this.slideOutToBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, .0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1f);

		this.slideInFromRight.setDuration(1000);
		this.slideInFromRight.setStartOffset(500);
		this.slideInFromRight.setInterpolator(new OvershootInterpolator());
		this.slideInFromRight.setAnimationListener(this);

		this.slideOutToLeft.setDuration(300);
		this.slideOutToLeft.setInterpolator(new OvershootInterpolator());
		this.slideOutToLeft.setStartOffset(0);
		this.slideOutToLeft.setAnimationListener(this);

		// slideInFromLeft waits 300 ms, the same length as slideOutToLeft's duration, then slides
		// in over 200 ms.
		this.slideInFromLeft.setStartOffset(300);
		this.slideInFromLeft.setDuration(200);
		this.slideInFromLeft.setInterpolator(new OvershootInterpolator());
		this.slideInFromLeft.setAnimationListener(this);

		this.slideOutToRight.setDuration(1000);
		this.slideOutToRight.setInterpolator(new OvershootInterpolator());
		this.slideOutToRight.setInterpolator(new OvershootInterpolator());
		this.slideOutToRight.setAnimationListener(this);

		this.slideInFromBottom.setDuration(2000);
		this.slideInFromBottom.setInterpolator(new OvershootInterpolator());
		this.slideInFromBottom.setAnimationListener(this);

		this.slideOutToTop.setDuration(1000);
		this.slideOutToTop.setInterpolator(new OvershootInterpolator());
		this.slideOutToTop.setAnimationListener(this);

		this.slideInFromTop.setDuration(1000);
		this.slideInFromTop.setInterpolator(new OvershootInterpolator());
		this.slideInFromTop.setAnimationListener(this);

		this.slideOutToBottom.setDuration(1000);
		this.slideOutToBottom.setInterpolator(new OvershootInterpolator());
		this.slideOutToBottom.setAnimationListener(this);
	}

	@Override
	protected final void startNextRound() {
		counter = 0;
		TextView count = (TextView) findViewById(R.id.counter);
		count.setText(counter + 1 + "/" + this.getMaxNumberProblems());
		buildBoard();// Reconfigure our board.
		gridLayout.setAnimation(slideInFromLeft);
		gridLayout.startAnimation(slideInFromLeft);
		startTimer();

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		gridLayout.clearAnimation();
		slideOutToLeft.setAnimationListener(null);
		slideInFromRight.setAnimationListener(null);
		slideInFromLeft.setAnimationListener(null);
		slideOutToRight.setAnimationListener(null);
		slideOutToTop.setAnimationListener(null);
		slideInFromBottom.setAnimationListener(null);
		slideInFromTop.setAnimationListener(null);
		slideOutToBottom.setAnimationListener(null);

		initAnimations();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Plays on the start of every slide animation that still has this activity as its
		// listener.
		SoundPlayer.getInstance().playGameOverSound();

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.animationGenerator = new AnimationGenerator();
		gameId = GameID.INORDER;

		// Both the grid and the animations must exist before buildBoard runs, because it uses
		// both.
		gridLayout = (GridLayout) findViewById(R.id.childGrid);

		initAnimations();

		// Runs after gameId is set, so the id saved is INORDER.
		super.saveCurrentGameId();

	}

}
