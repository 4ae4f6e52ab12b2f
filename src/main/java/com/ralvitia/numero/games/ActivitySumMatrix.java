/*
 * A timed sum-grid puzzle: a 3×3 grid of random numbers is shown, and the player enters each row
 * sum, each column sum and a corner value using ten digit buttons and an erase button.
 * startNextRound computes answerGrid, binds the cells by resource name and resets the seven input
 * fields. A touch selects currentInput and loads its text into enteredDigits. Each digit press
 * appends to that buffer, and updateInputText writes it back as the field's text and integer tag.
 * All seven tags are then checked against answerGrid: a full match ends the game, and otherwise
 * reaching the answer's digit count moves focus to the next field.
 */
package com.ralvitia.numero.games;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvitia.numero.MathSection;
import com.ralvitia.numero.R;
import com.ralvitia.numero.SoundPlayer;

import java.util.ArrayList;

public class ActivitySumMatrix extends ActivityTimedGameBase {

	/**
	 * A 4×4 grid: [0..2][0..2] are the given TextViews; column 3 (rows 0–2) and row 3 are
	 * EditTexts whose plain tag holds the typed integer.
	 */
	View[][] cellViews;
	int[][] answerGrid;
	/**
	 * Filled row by row in startNextRound: er1, er2, er3, then ec1, ec2, ec3, then esumsum. This
	 * is the order in which focus advances.
	 */
	ArrayList<EditText> inputFields;
	
	EditText currentInput;
	private ArrayList tileViews;
	private Typeface typeface = null;
	/**
	 * Digits typed into currentInput, one string each, capped at five by the digit buttons.
	 */
	protected ArrayList<String> enteredDigits = null;
	
	/**
	 * Placeholders; onCreate sets both for every level, including the default branch.
	 */
	private int rangeMax = 1;
	private int rangeMin = 2;
	
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener(){

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
			// Emptying the buffer on blur keeps digits from carrying over into the next field.
			if (hasFocus == false) {
				enteredDigits.clear();
			}
			
		}		
	};

	
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// The touch is consumed on every action, so the field's own touch handling never runs;
			// focus is requested by hand on release.
			if (event.getAction() == MotionEvent.ACTION_UP) {
							
				EditText editText = (EditText)v;
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				editText.setSelectAllOnFocus(true);
				
				String currentInput = editText.getText().toString();
				
				// A field that already had focus still holds its digits in the buffer.
				enteredDigits.clear();
				if (currentInput.length() > 0) {
				
					char[] digits = currentInput.toCharArray();
					
					for (char singleDigit : digits) {
						enteredDigits.add(Character.toString(singleDigit));
					}
				}
				
				ActivitySumMatrix.this.currentInput = editText;			

			}
			
			return true;
		}
	};
		
	/**
	 * Fills only the nine given cells; the sum cells are left for the player.
	 */
	static private void showGridValues(View[][] grids, int[][] gridValues) {
		
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				((TextView)grids[row][col]).setText("" + gridValues[row][col]);
			}
		}	
	}

	public ActivitySumMatrix() {
		super(R.layout.sum_matrix);
	}
	
	public void onEraseButtonClick(View b) {
	
		// Erasing with an empty buffer does nothing.
		if (enteredDigits.size() == 0) {
			return;
		}
	
		enteredDigits.remove(enteredDigits.size() - 1);
		
		updateInputText();
	}
	
	private void initButtons() {
		
		Button homeButton = (Button) findViewById(R.id.homeButton);
		homeButton.setBackgroundResource(R.drawable.invisbutton);
		homeButton.setText("");
		
		Button timerButton = (Button) findViewById(R.id.timerButton);
		timerButton.setBackgroundResource(R.drawable.invisbutton);
		timerButton.setText("");

		// The home and timer buttons are blanked and hidden in this game.
		homeButton.setVisibility(View.GONE);
		timerButton.setVisibility(View.GONE);
		
		final Button eraseButton = (Button) findViewById(R.id.eraseButton);
		eraseButton.setTypeface(typeface);
		eraseButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
						
		eraseButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				
				SoundPlayer.getInstance().playCorrectSound();

				ActivitySumMatrix.this.onEraseButtonClick(view);
				
			}
			
		});
		
		final String buttonNamePrefix = "button";		
		int index = 0;
		
		for (index = 0; index < 10; index++) {
		
			String buttonName = buttonNamePrefix + index;			
			// Finds button0 to button9 by name; each button's tag carries its digit for the click
			// handler.
			int resID = getResources().getIdentifier(buttonName, "id", "com.ralvitia.numero");
			Button singleButton = (Button) findViewById(resID);
			singleButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			singleButton.setTextColor(Color.WHITE);
			singleButton.setTag(""+index);
			
			singleButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					
					SoundPlayer.getInstance().playCorrectSound();

					// Presses beyond five digits are ignored, so the largest possible entry is
					// 99999.
					if (enteredDigits.size() < 5) {
					
						enteredDigits.add(view.getTag().toString());					
						updateInputText();
						
						boolean answer = true;
						
						int[][] answerGrid = ActivitySumMatrix.this.answerGrid;
						View[][] cellViews = ActivitySumMatrix.this.cellViews;

						// Every row-sum tag must equal its answer. Empty fields hold tag 0, so
						// they fail unless the answer is 0.
						for (int row = 0; row < 3; row++)
						{
							if (answerGrid[row][3] != (Integer)cellViews[row][3].getTag())
							{
								answer = false;
								break;
							}
						}
						
						if (answer) {
							for (int col = 0; col < 3; col++)
							{
								if (answerGrid[3][col] != (Integer)cellViews[3][col].getTag())
								{
									answer = false;
									break;
								}
							}
						}
						
						if (answer) {
							int sumCol = answerGrid[0][3] + answerGrid[1][3] + answerGrid[2][3];
							int sumRow = answerGrid[3][0] + answerGrid[3][1] + answerGrid[3][2];
							
							// The corner must equal the right-column total plus the bottom-row
							// total.
							if ((Integer)cellViews[3][3].getTag() != (sumCol + sumRow))
							{
								answer = false;
							}
						}
						
						
						if (answer) {
							
							stopTimer();
							SoundPlayer.getInstance().playCorrectSound();	
							increaseProblemsPlayed();
							recordTime(elapsedTime);
							showTimeUp();
							onProblemSolved(7);
							showTimerList();
							
						} else {
							
							// Row and column come from the keyed tags set in startNextRound and
							// locate this field's answer.
							int currentRow = (Integer)ActivitySumMatrix.this.currentInput.getTag(R.integer.x);
							int currentCol = (Integer)ActivitySumMatrix.this.currentInput.getTag(R.integer.y);
							int inputID = ActivitySumMatrix.this.currentInput.getId();

							String answerString = "" + answerGrid[currentRow][currentCol];
							String userEntry = "";
							
							for (String digit : enteredDigits) {
								userEntry += digit;
							}								
														
	
							// Focus moves on as soon as the entry has as many digits as the
							// answer, right or wrong: with an answer of 15, typing "16" also moves
							// on.
							if (answerString.length() == userEntry.length()) {
								
								increaseProblemsPlayed();
								
								/*
								 * Focus the next input field
								 */
								EditText editText = null;
								int index = 0;
								
								// Finds the current field by id and takes the one after it; the
								// last field has no successor, so focus stays there.
								for (EditText field : inputFields) {
									
									if (field.getId() == inputID) {
									
										if (inputFields.size() > (index + 1)) {
											editText = inputFields.get(index + 1);
										}											
									}
									
									index++;
								}	
							
								if (editText != null) {
									currentInput = editText;
									currentInput.requestFocus();
								}
								
								SoundPlayer.getInstance().playGameOverSound();	
								
							}
							
						}						
						
					}
				}
				
			});
			
		}

	}
	
	
	/**
	 * Joins the digits, stores them as an int tag (0 when empty) for the checks, shows the text
	 * and puts the cursor at the end. If no field has been chosen yet, it falls back to
	 * cellViews[0][3].
	 */
	final void updateInputText() {

		String digits = "";
		
		if ( enteredDigits.size() == 0) {
			currentInput.setTag(0);
		}
		
		for (String digit : enteredDigits) {
			digits += digit;
		}

		if (currentInput == null) {
			currentInput = (EditText)cellViews[0][3];
		}		
		
		if (digits.equals("")) {
			currentInput.setTag(0);
		} else {				
			currentInput.setTag(Integer.parseInt(digits));
		}
		
		currentInput.setText(digits);
		currentInput.setSelection(currentInput.getText().length());
	}

	@Override
	protected final void startNextRound() {

		// The timer starts before the grid is built, so setup time is counted.
		super.startTimer();
		
		for (EditText field : inputFields) {
			field.setText("");	
			field.setTag(0);
		}
		
		int[][] gridValues = new int[4][4];
		
	    for (int row = 0; row < 3; row++) {
	    
	    	for (int col = 0; col < 3; col++) {
	    		
	    		gridValues[row][col] = MathSection.randomInt(rangeMin,rangeMax);
	    	}	    	
	    }
	    
	    // Each right-column cell holds its row sum, and each bottom-row cell below holds its
	    // column sum.
	    gridValues[0][3] = gridValues[0][0] + gridValues[0][1] + gridValues[0][2];
	    gridValues[1][3] = gridValues[1][0] + gridValues[1][1] + gridValues[1][2];
	    gridValues[2][3] = gridValues[2][0] + gridValues[2][1] + gridValues[2][2];
	    
	    gridValues[3][0] = gridValues[0][0] + gridValues[1][0] + gridValues[2][0];
	    gridValues[3][1] = gridValues[0][1] + gridValues[1][1] + gridValues[2][1];
	    gridValues[3][2] = gridValues[0][2] + gridValues[1][2] + gridValues[2][2];
	    
	    int rightTotal = gridValues[0][3] + gridValues[1][3] + gridValues[2][3];
	    int bottomTotal = gridValues[3][0] + gridValues[3][1] + gridValues[3][2];
	    
	    // Both totals equal the grid's grand total, so the corner is twice that: a grid of all 1s
	    // gives 9 + 9 = 18.
	    gridValues[3][3] = rightTotal + bottomTotal;
	    
	    answerGrid = gridValues;
	    
		View[][] currentGrids = new View[4][4];	
		TextView singleView;
		String idName = "";
		
		for (int row = 0; row < 4; row++) {
			
			for (int col = 0; col < 4; col++) {
			
								
				// Cells are found by name: tv<row><col> for givens, er<row> and ec<col> for the
				// sums, and esumsum for the corner. Each EditText gets tag 0 plus its row and
				// column under keys.
				if (row < 3 && col < 3) {
				
					idName = "tv" + (row+1) + (col+1);
					singleView = (TextView)findViewById(getResources().getIdentifier(idName, "id", getPackageName()));
					tileViews.add(singleView); 
					currentGrids[row][col] = singleView;
					
				}

				if (row == 3 && col < 3) {
						
					idName = "ec" + (col+1);
					
					EditText bottomRow = (EditText)findViewById(getResources().getIdentifier(idName, "id", getPackageName()));

					bottomRow.setOnTouchListener(touchListener);
					bottomRow.setOnFocusChangeListener(focusListener);
					bottomRow.setTag(0);
					
					currentGrids[row][col] = bottomRow;	
					
					bottomRow.setTag(R.integer.x, row);
					bottomRow.setTag(R.integer.y, col);
					
					inputFields.add(bottomRow);
					
				}
				
				if (row == 3 && col == 3) {
						
					idName = "esumsum";
					
					EditText bottomRow = (EditText)findViewById(getResources().getIdentifier(idName,	"id", getPackageName()));

					bottomRow.setOnTouchListener(touchListener);
					bottomRow.setOnFocusChangeListener(focusListener);
					bottomRow.setTag(0);
					
					currentGrids[row][col] = bottomRow;	
					
					bottomRow.setTag(R.integer.x, row);
					bottomRow.setTag(R.integer.y, col);
					
					inputFields.add(bottomRow);
					
				}
										
				if (col == 3 && row < 3) {
						
					idName = "er" + (row+1);
					
					EditText rightColumn = (EditText) findViewById(getResources().getIdentifier(idName,	"id", getPackageName()));
					rightColumn.setOnTouchListener(touchListener);
					rightColumn.setOnFocusChangeListener(focusListener);
					rightColumn.setTag(0);
					
					currentGrids[row][col] = rightColumn;
					
					rightColumn.setTag(R.integer.x, row);
					rightColumn.setTag(R.integer.y, col);
					
					inputFields.add(rightColumn);
					
				}
				
			}
		}
		
		cellViews = currentGrids;
		// The buffer is cleared and the first field is focused, so typing starts in the top row
		// sum.
		enteredDigits.clear();
		showGridValues(currentGrids, gridValues);
		
		EditText firstEditText = inputFields.get(0);
		firstEditText.requestFocus();
		currentInput = firstEditText;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		gameId = GameID.MATRIX;

		// The level sets the range of the random grid values, from 1–2 at MIN up to 1–100 at
		// SUPERMAX.
		switch (gameLevel) {
			
			case MIN:
				rangeMin = 1;
				rangeMax = 2;
				break;
			case MID:
				rangeMin = 1;
				rangeMax = 5;
				break;
			case MAX:
				rangeMin = 1;
				rangeMax = 10;
				break;
			case SUPERMAX:
				rangeMin = 1;
				rangeMax = 100;
				break;
			default:
				rangeMin = 1;
				rangeMax = 2;			
		}
		
		super.setLogTag("SumMatrix");
		
		inputFields = new ArrayList<EditText>();
		tileViews = new ArrayList();
		enteredDigits = new ArrayList<String>();	
		
		// The typeface must be loaded before initButtons, which applies it to the erase button.
		typeface = Typeface.createFromAsset(getAssets(), "Becker.ttf");
		
		initButtons();	
		
		super.saveCurrentGameId();

	}

	/**
	 * When an animation ends, this replaces it on the view with the fade_in animation and starts
	 * that without a listener.
	 */
	static class FadeInOnEndListener implements android.view.animation.Animation.AnimationListener
	{

		FadeInOnEndListener(ActivitySumMatrix activity, TextView view)
		{
			this.activity = activity;
			this.view = view;
		}

		public void onAnimationEnd(Animation animation)
		{
			view.clearAnimation();
			Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
			view.setAnimation(fadeIn);
			fadeIn.setAnimationListener(null);
			fadeIn.start();
		}

		public void onAnimationRepeat(Animation animation)
		{
		}

		public void onAnimationStart(Animation animation)
		{
		}

		private TextView view;
		private ActivitySumMatrix activity;
	}
}
