package com.ralvitia.numero.games;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitia.numero.MathSection;
import com.ralvitia.numero.PercentageEquation;
import com.ralvitia.numero.R;
import com.ralvitia.numero.SoundPlayer;
import com.ralvitia.numero.mathutils.Fraction;

/**
 * Percentage game: shows a grid with a share of its cells marked, and the player types that share
 * as a number. Package-private fields are read by the click and animation listeners in this
 * package.
 */
public class ActivityPercentageGame extends ActivityTimedGameBase implements
		MediaPlayer.OnCompletionListener, Animation.AnimationListener {

	PercentageEquation currentEquation;
	RelativeLayout equationLayout; // the group that holds the equation visually

	private PercentageEquation lastEquation;

	private GridLayout gridLayout;
	private Point cellSize;
	private Typeface typeface = null;

	// Slide in from the right onto the stage
	private Animation slideInFromRight = null;
	// Slide out from the stage to the left
	Animation slideOutToLeft = null;
	// Slide in from the left
	private Animation slideInFromLeft = null;
	// Slide out from stage to the right
	private Animation slideOutToRight = null;
	// Slide in from the bottom onto the stage
	private Animation slideInFromBottom = null;
	// Slide out from the stage to the top.
	private Animation slideOutToTop = null;
	// Slide in from the top
	private Animation slideInFromTop = null;
	// Slide out from the stage to the bottom
	private Animation slideOutToBottom = null;

	/**
	 * Multiplies the 2dp padding in scaleToCellSize. It is only ever 1 in this class.
	 */
	private int scaleFactor = 1;

	public ActivityPercentageGame() {
		super(R.layout.activity_percentage_game);
	}

	/**
	 * This method converts dp unit to equivalent pixels, depending on device
	 * density.
	 *
	 * @param dp
	 *            A value in dp (density independent pixels) unit. Which we need
	 *            to convert into pixels
	 * @param context
	 *            Context to get resources and device specific display metrics
	 * @return A float value to represent Pixels equivalent to dp depending on
	 *         device density
	 */
	private static float dpToPx(Context context, int dp) {
		Resources r = context.getResources();
		// px = dp * density, e.g. 260dp at density 1.5 gives 390px. The caller truncates with an
		// int cast.
		return TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				dp,
				r.getDisplayMetrics());
	}


	private Drawable scaleToCellSize(Drawable d) {
		int padding = (int) dpToPx(this, 2);
		// Only the cell width is used, so the result is square. Example at density 2: cell 97px
		// minus 4px padding gives 93px. A cell no wider than the padding gives a size <= 0, which
		// createScaledBitmap rejects.
		int scaledDimension = cellSize.x - (padding * scaleFactor);

		// Create a scaled version of the drawable with the newly computed dimensions
		Bitmap scaledBitmap;
		scaledBitmap = Bitmap.createScaledBitmap(toBitmap(d), scaledDimension, scaledDimension, true);

		// Convert the scaled bitmap into a drawable
		return new BitmapDrawable(getResources(), scaledBitmap);
	}

	/**
	 * Fills the grid with one circle per cell, marks the selected share of them
	 * and shows that share as a reduced fraction.
	 * @param equation
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	private void showEquation(PercentageEquation equation) {
		GridLayout.LayoutParams gridParam;

		// This makes the grid layout visible.
		gridLayout.setVisibility(View.VISIBLE);

		// Initialize variables.
		int rows = equation.getPoint().x;
		// Rows come from the point's x and columns from its y.
		int columns = equation.getPoint().y;

		// This clears the grid
		gridLayout.removeAllViews();

		// The grid is emptied before its counts change, so no earlier child refers to a row or
		// column outside the new counts.
		gridLayout.setRowCount(rows);
		gridLayout.setColumnCount(columns);

		// Labels and view ids run from 1 to rows*columns. After the loop this is one past the cell
		// count.
		int currentCount = 1;
		int selectedCount = 0;

		// The cast truncates, e.g. 4 rows x 5 columns x 0.35 gives 7 marked cells.
		int numberOfButtonsSelected = (int)(columns * rows * equation.getFraction());

		Drawable buttonActiveDrawable = scaleToCellSize(getResources().getDrawable(R.drawable.circle_active));
		Drawable buttonInactiveDrawable = scaleToCellSize(getResources().getDrawable(R.drawable.circle_inactive));

		int buttonSize;
		// Use the smaller side so a square button fits in both directions.
		if (cellSize.x <= cellSize.y) {
			buttonSize = cellSize.x;
		} else {
			buttonSize = cellSize.y;
		}

		for (int rowCount = 0; rowCount < rows; rowCount++) {
			GridLayout.Spec rowSpec = GridLayout.spec(rowCount,
					1);

			for (int columnCount = 0; columnCount < columns; columnCount++) {
				GridLayout.Spec columnSpec = GridLayout.spec(columnCount,
						1);

				gridParam = new GridLayout.LayoutParams(rowSpec,
						columnSpec);

				gridParam.width = buttonSize;
				gridParam.height = buttonSize;
				gridParam.topMargin = 1;
				gridParam.leftMargin = 1;
				gridParam.rightMargin = 1;
				gridParam.bottomMargin = 1;

				Button buttonActive = new Button(this);
				Button buttonInactive = new Button(this);

				// setBackground exists only from API 16; older devices use the deprecated setter.
				if (Build.VERSION.SDK_INT < 16) {
					buttonActive.setBackgroundDrawable(buttonActiveDrawable);
					buttonInactive.setBackgroundDrawable(buttonInactiveDrawable);
				} else {
					buttonActive.setBackground(buttonActiveDrawable);
					buttonInactive.setBackground(buttonInactiveDrawable);
				}

				// Cells are filled in row order, so the first numberOfButtonsSelected cells get
				// the first style and the rest the second.
				if (selectedCount < numberOfButtonsSelected) {
					buttonActive.setTextColor(getResources().getColor(
							R.color.textColorSecondary));
					buttonActive.setText("" + currentCount);
					buttonActive.setId(currentCount);
					buttonActive.setLayoutParams(gridParam);
					gridLayout.addView(buttonActive, gridParam);
					selectedCount++;
				} else {
					buttonInactive
							.setTextColor(getResources().getColor(android.R.color.black));
					buttonInactive.setText("" + currentCount);
					buttonInactive.setId(currentCount);
					buttonInactive.setLayoutParams(gridParam);
					gridLayout.addView(buttonInactive, gridParam);
				}

				currentCount++;
			}
		}

		int numerator = selectedCount;
		// Equals rows*columns, since currentCount ends one past the last label.
		int denominator = currentCount - 1;
		Fraction f = MathSection.createFraction(numerator, denominator);

		TextView numCharText = (TextView) findViewById(R.id.txtviewNumerator);
		numCharText.setText("" + f.getNumerator());

		TextView denomCharText = (TextView) findViewById(R.id.txtviewDenominator);
		denomCharText.setText("" + f.getDenominator());

		ImageView slashLine = (ImageView) findViewById(R.id.slashLine);

		// Widen the slash with the denominator's digit count: 1 digit 16dp, 2 digits 27dp, 3 or
		// more 35dp.
		int slashWidth = 16;
		if (f.getDenominator() >= 100) {
			slashWidth = 35;
		} else if (f.getDenominator() >= 10) {
			slashWidth = 27;
		}

		// Height stays in raw pixels; only the width is converted from dp below.
		int slashHeight = 2;

		// Create a scaled version of the drawable with the newly computed dimensions
		Drawable d = getResources().getDrawable(R.drawable.slash_bottom5_255);
		slashWidth = (int) dpToPx(this, slashWidth);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(toBitmap(d), slashWidth, slashHeight, true);
		slashLine.setImageDrawable(new BitmapDrawable(getResources(), scaledBitmap));
	}

	/**
	 * A BitmapDrawable hands back its own bitmap rather than a copy. Other drawables are rendered
	 * at their intrinsic size, which is -1 for drawables without one and makes createBitmap throw.
	 */
	private static Bitmap toBitmap(Drawable draw) {
		Bitmap processedBitmap;
		if (draw instanceof BitmapDrawable) {
			processedBitmap = ((BitmapDrawable)draw).getBitmap();
		} else {
			processedBitmap = Bitmap.createBitmap(draw.getIntrinsicWidth(), draw.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(processedBitmap);
			// Without bounds the drawable has no area to draw into and the bitmap stays blank.
			draw.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			draw.draw(canvas);
		}
		return processedBitmap;
	}

	/*
	 * This loads the next equation and slides it onto the stage.
	 */
	final void loadNextEquation() {

		// Call method from mathsection Utility class to
		// create a percentage equation based on the current level.
		PercentageEquation equation = MathSection.createPercentageEquation(gameLevel);

		// Avoid showing the same equation twice in a row, giving up after 100 tries.
		int i = 0;
		// Repeats are judged only by getAnswer(), the value the player must type. After 100
		// regenerations the repeat is accepted.
		while ((lastEquation != null) && (equation.getAnswer() == lastEquation.getAnswer())) {
			i++;
			if (i > 100) {
				break;
			}
			equation = MathSection.createPercentageEquation(gameLevel);
		}

		lastEquation = equation; // This is the one that was shown

		// equationLayout is assigned only here. Until the first call it is null, which
		// clearAnimationListeners relies on its catch to absorb.
		equationLayout = (RelativeLayout) findViewById(R.id.layoutEquation);

		TextView equationText = (TextView) findViewById(R.id.txtviewAnswerText);
		equationText.setText("");

		// "global" variable that keeps the
		// current equation available...
		currentEquation = equation;

		int rows = equation.getPoint().x;
		int columns = equation.getPoint().y;

		int maxCircleWidth = (int)dpToPx(this, 260);
		int maxCircleHeight = (int) dpToPx(this, 260);

		// Integer division, e.g. 390px / 4 columns = 97px. Zero rows or columns throws
		// ArithmeticException.
		int cellWidth = maxCircleWidth / columns;
		int cellHeight = maxCircleHeight / rows;

		// Used to size the images in the grid
		cellSize = new Point(cellWidth, cellHeight);

		// Creates the circle icons to be animated.
		showEquation(equation);

		// Start the Slide In animation on the new equation...
	    equationLayout.setAnimation(slideInFromLeft);
		// slideInFromLeft waits 300ms before its 200ms run.
		equationLayout.startAnimation(slideInFromLeft);

	}

	/**
	 * This provides the tappable keypad buttons
	 * for the user to answer the equation.
	 */
	private void setupButtons() {
		// Set-up the clear buttons
		Button clearButton = (Button) findViewById(R.id.buttonClear);
		clearButton.setBackgroundResource(R.drawable.button_clear);
		clearButton.setText("");

		Button clearButton1 = (Button) findViewById(R.id.buttonClear1);
		clearButton1.setBackgroundResource(R.drawable.button_clear);
		clearButton1.setText("");
		clearButton1.setVisibility(View.GONE);

		// Set-up the erase button
		Button eraseButton = (Button) findViewById(R.id.buttonErase);
		eraseButton.setTypeface(typeface);
		eraseButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		// Each erase tap plays a sound, then calls onEraseButtonClick.
		eraseButton.setOnClickListener(new EraseClickListener(this));

		// Set-up the numeric buttons
		String buttonID = "";
		int resID;
		Button digitButton;
		// Buttons are found by the ids button0 to button9. Each tag holds its digit as text, which
		// the click listener parses back to an int.
		for (int i = 0; i < 10; i++) {
			buttonID = "button" + i;
			resID = getResources().getIdentifier(
					buttonID,
					"id",
					"com.ralvitia.numero");
			digitButton = (Button) findViewById(resID);
			digitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			digitButton.setTextColor(Color.WHITE);
			digitButton.setTag("" + i);
			digitButton
					.setOnClickListener(new DigitClickListener(this));
		}
	}

	/**
	 * RELATIVE_TO_PARENT values are fractions of the parent's size, so 1.0 starts or ends one full
	 * parent width or height off-stage.
	 */
	private void initAnimations() {
		slideInFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);

		slideOutToLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);

		slideInFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);

		slideOutToRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);

		slideInFromBottom = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);

		slideOutToTop = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				-1.0f);

		slideInFromTop = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);

		slideOutToBottom = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				1.0f);
		slideInFromRight.setDuration(1000);
		slideInFromRight.setStartOffset(500);
		slideInFromRight.setInterpolator(new OvershootInterpolator());
		slideInFromRight.setAnimationListener(this);

		slideOutToLeft.setDuration(300);
		slideOutToLeft.setInterpolator(new OvershootInterpolator());
		slideOutToLeft.setStartOffset(0);
		slideOutToLeft.setAnimationListener(this);

		slideInFromLeft.setStartOffset(300);
		slideInFromLeft.setDuration(200);
		slideInFromLeft.setInterpolator(new OvershootInterpolator());
		slideInFromLeft.setAnimationListener(this);

		slideOutToRight.setDuration(1000);
		slideOutToRight.setInterpolator(new OvershootInterpolator());
		slideOutToRight.setInterpolator(new OvershootInterpolator());
		slideOutToRight.setAnimationListener(this);

		slideInFromBottom.setDuration(2000);
		slideInFromBottom.setInterpolator(new OvershootInterpolator());
		slideInFromBottom.setAnimationListener(this);

		slideOutToTop.setDuration(1000);
		slideOutToTop.setInterpolator(new OvershootInterpolator());
		slideOutToTop.setAnimationListener(this);

		slideInFromTop.setDuration(1000);
		slideInFromTop.setInterpolator(new OvershootInterpolator());
		slideInFromTop.setAnimationListener(this);

		slideOutToBottom.setDuration(1000);
		slideOutToBottom.setInterpolator(new OvershootInterpolator());
		slideOutToBottom.setAnimationListener(this);
	}

	/**
	 * Any exception, e.g. equationLayout still null, is swallowed. It also skips the listener
	 * resets that follow the failing line.
	 */
	private void clearAnimationListeners() {
		// Clear the animation listeners
		try {
			equationLayout.clearAnimation();
			slideInFromLeft.setAnimationListener(null);
			slideInFromRight.setAnimationListener(null);
			slideOutToLeft.setAnimationListener(null);
			slideOutToRight.setAnimationListener(null);
			slideInFromBottom.setAnimationListener(null);
			slideOutToTop.setAnimationListener(null);
			slideInFromTop.setAnimationListener(null);
			slideOutToBottom.setAnimationListener(null);
		} catch (Exception ex) {
			// Do nothing...
		}
	}

	/**
	 * Returns the size of the default display.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public final Point getDisplaySize() {
		// Display.getSize is missing on old API levels. The NoSuchMethodError falls back to the
		// deprecated getters.
		Point size = new Point();
		Display display = ((WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		try {
			display.getSize(size);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			size.x = display.getWidth();
			size.y = display.getHeight();
		}


		return size;
	}

	@Override
	protected final void startNextRound() {
		// Reset counter.
		counter = 0;


		// Set the counter text. Current problem / Num problems
		TextView numProb = (TextView) findViewById(R.id.txtviewCounter);
		// counter is 0-based, so the first problem shows as "1/N".
		numProb.setText((counter + 1) + "/" + getMaxNumberProblems());

		// Generate and display the next equation.
		loadNextEquation();

		// Start the timer even for the first equation...
		startTimer();
	}

	/**
	 * Any animation ending rebuilds every animation with this activity as listener. This also
	 * restores the listener on slideOutToLeft after the answer handler replaced and then cleared
	 * it.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		clearAnimationListeners();
		initAnimations();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		SoundPlayer.getInstance().playGameOverSound();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Set this game's ID
		gameId = GameID.PERCENTAGE;

		// cellSize, the font and the grid must be set before the calls below; setupButtons applies
		// the font to the erase button.
		cellSize = new Point();

		// Load the font to be used with some textviews and buttons.
		typeface = Typeface.createFromAsset(getAssets(), "Becker.ttf");

		gridLayout = (GridLayout) findViewById(R.id.algebraicGridLayout);

		// Initialize the animations.
		initAnimations();

		// Setup the number, clear and erase buttons
		setupButtons();

		// Save the current game ID
		super.saveCurrentGameId();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Detach listeners so an animation ending after stop neither rebuilds animations nor loads
		// another equation.
		clearAnimationListeners();
	}

	public void onEraseButtonClick(View v) {
		final TextView answerText = (TextView) findViewById(R.id.txtviewAnswerText);
		final CharSequence charSequence = answerText.getText();
		// Removes the last character; empty text is left as is.
		if (charSequence.length() == 1) {
			answerText.setText("");
		} else if (charSequence.length() > 1) {
			answerText.setText(charSequence.subSequence(0,
					charSequence.length() - 1));
		}
	}

	static class EraseClickListener implements View.OnClickListener {
		private ActivityPercentageGame game;

		EraseClickListener(ActivityPercentageGame game) {
			this.game = game;
		}

		@Override
		public void onClick(View v) {
			// Every erase tap plays the same sound as a digit tap.
			SoundPlayer.getInstance().playCorrectSound();
			game.onEraseButtonClick(v);
		}
	}

	static class DigitClickListener implements View.OnClickListener {

		final ActivityPercentageGame game;

		DigitClickListener(ActivityPercentageGame game) {
			this.game = game;
		}

		@Override
		public void onClick(View v) {

			SoundPlayer.getInstance().playCorrectSound();
			// The tag is the digit text set on each keypad button.
			final int selection = Integer.valueOf(v
					.getTag().toString());
			final TextView answerText = (TextView) game.findViewById(R.id.txtviewAnswerText);
			if (answerText.getText().toString()
					.equals("")) {
				answerText.setText("" + selection);
			} else {
				answerText.setText(answerText.getText()
						.toString() + selection);
			}

			int numDigits = ((TextView) game.findViewById(R.id.txtviewAnswerText)).getText().toString().length();

			// The answer is checked once the typed length reaches the answer's digit count. For
			// example, with an answer of 25 it is checked on the second digit.
			if (numDigits >= String.valueOf(Integer.valueOf(game.currentEquation.getAnswer())).length()) {
				// This is the number of problems tried by the user. If the user gets
				// the answer incorrect it still counts as an attempt...
				game.increaseProblemsPlayed();

				String userEquationAnswer = ((TextView) game.findViewById(R.id.txtviewAnswerText)).getText().toString();
				boolean isCorrect = false;
				// Determine if the answer is correct...
				if (!userEquationAnswer.equals("")) {
					// Compared as text, so a leading zero such as "05" does not match 5.
					if (userEquationAnswer.equals("" + game.currentEquation.getAnswer())) {
						isCorrect = true;
					}
				}

				if (isCorrect) {
					game.counter++;
					SoundPlayer.getInstance().playSuccessSound();
					game.onProblemSolved(1);

					// The last problem resets the counter, stops the timer and records the time.
					// Earlier problems slide out and the next one is loaded.
					if (game.counter == game.getMaxNumberProblems()) {
						game.counter = 0;
						game.stopTimer();
						game.recordTime(game.elapsedTime);
						game.showTimerList();
						game.showTimeUp();
					} else if (game.counter < game.getMaxNumberProblems()) {
						// We have more equations to show...
						// we need to slide this one out and then create a new one...
						TextView numProb = (TextView) game.findViewById(R.id.txtviewCounter);
						numProb.setText((game.counter + 1) + "/" + game.getMaxNumberProblems());
						game.equationLayout.setAnimation(game.slideOutToLeft);
						game.equationLayout.startAnimation(game.slideOutToLeft);
						// The animation begins only on the next drawn frame, so a listener set right
						// after startAnimation still receives its callbacks.
						game.slideOutToLeft.setAnimationListener(new NextEquationListener(this));
					}
				} else {
					// The typed text is cleared, so a further digit starts a new answer.
					answerText.setText("");
					game.stopTimer();
					game.elapsedTime = 0;
					SoundPlayer.getInstance().playWrongSound();
					game.vibrator.vibrate(100);

					String equalsText = game.getResources().getString(R.string.equals);
					game.showFeedback(equalsText + " " + game.currentEquation.getAnswer() + "%");
					game.resetStreak();
				}
			}
		}

		static class NextEquationListener implements Animation.AnimationListener {
			private DigitClickListener parent;

			NextEquationListener(DigitClickListener parent) {
				this.parent = parent;
			}

			@Override
			public void onAnimationStart(Animation animation) {
				SoundPlayer.getInstance().playGameOverSound();
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Detach first so a later run of this animation does not load a second equation. Then the
				// next equation slides in.
				parent.game.slideOutToLeft.setAnimationListener(null);
				parent.game.loadNextEquation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		}
	}
}
