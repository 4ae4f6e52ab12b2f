/*
 * Runs a swipe-to-sort number game. Each question shows a number in the centre and a number
 * property on each of the left, right, top and bottom labels, and the player flings the number in
 * one of those four directions. onFling stores the direction and starts a slide-out animation
 * whose listener is this activity. onAnimationEnd then judges that direction with
 * isDirectionCorrect and either loads the next question through setupQuestion or reveals the
 * correct label and shows failure feedback. The animation fields are shared state:
 * createAnimations attaches this activity as their listener and clearAnimationListeners detaches
 * it, so only the slide-out started by a fling gets judged.
 */
package com.ralvitia.numero.games;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitia.numero.Direction;
import com.ralvitia.numero.Equation;
import com.ralvitia.numero.MathSection;
import com.ralvitia.numero.NumberProperty;
import com.ralvitia.numero.NumberPropertyDomain;
import com.ralvitia.numero.Operator;
import com.ralvitia.numero.R;
import com.ralvitia.numero.SortChoice;
import com.ralvitia.numero.SoundPlayer;

import java.util.ArrayList;
import java.util.Random;

public class ActivitySortNumberProperties extends ActivityTimedGameBase implements
			OnTouchListener,
			AnimationListener 
{
	/**
	 * The four properties of the current question, one per direction; read when judging an answer
	 * and again when naming the correct label after a miss.
	 */
	private SortChoice currentChoice;
	
	GestureDetector gestureDetector;
	private OnTouchListener touchListener;
	/**
	 * Set by any wrong answer and cleared only by startNextRound; while it is set, finishing the
	 * round does not record the time.
	 */
	private boolean answerFailed = false;
	
	private Animation slideInAnim = null;
	Animation slideOutLeftAnim = null;
	Animation slideOutRightAnim = null;
	private Animation slideOutDownAnim = null;
	Animation slideOutUpAnim = null;
	private Animation slideInFromTopAnim = null;
	Animation slideOutBottomAnim = null;
	
	/**
	 * The value answers are judged on; for an equation question it holds the equation's answer,
	 * not the shown text.
	 */
	private double currentNumber;
	/**
	 * Counts judged answers in the round; outside timer mode a wrong answer undoes its own
	 * increment, so there it counts only correct answers. The value plus one is shown as progress.
	 */
	private int correctTries = 0;
	
	/**
	 * Direction of the last recognised fling, written by the gesture listener before the slide-out
	 * starts and read by onAnimationEnd.
	 */
	Direction swipeDirection;
	
	public TextView numberText = null;
	
	public ActivitySortNumberProperties() {
		// layout resource id
		super(R.layout.activity_sort);
	}
	
	/**
	 * Tries each Direction in declaration order and returns the first one isDirectionCorrect
	 * accepts, or null when none fits, for example when the number's only matching property is the
	 * top or bottom one.
	 */
	private Direction findDirection(final SortChoice choice, final double number)
	{
		Direction result = null;
		
		for (Direction type : Direction.values()) {
            if (isDirectionCorrect(choice, number, type)) {
                result = type;
                break;
            }
        }
		return result;
		
	}
	
	/**
	 * Counts how many of the number's properties appear among the four choice properties, then
	 * maps the count to a direction. No hits means UP and two hits means DOWN. One hit means LEFT
	 * or RIGHT only when the hit is that side's property. Three or more hits, or a single hit on
	 * top or bottom, make every direction wrong. Example: properties {A, B} against left A, right
	 * C, top D and bottom E give one hit on the left property, so only LEFT is correct.
	 */
	private boolean isDirectionCorrect(final SortChoice choice, final double number, final Direction direction)
	{
		boolean result = false;
		
		final ArrayList<NumberProperty> props = MathSection.getNumberProperties(number);
		
		ArrayList<NumberProperty> choiceProps = new ArrayList<NumberProperty>(4);
		choiceProps.add(choice.left);
		choiceProps.add(choice.right);
		choiceProps.add(choice.top);
		choiceProps.add(choice.bottom);
		
		int hits = 0;
		
		for (NumberProperty prop : props) {
			if ( choiceProps.contains(prop) )
				hits++;
		}
		
		if (hits==0 && direction==Direction.UP) {
			result = true;
		}
		else if (hits==1 && (direction==Direction.LEFT || direction==Direction.RIGHT)) {
			
			if (direction==Direction.LEFT) {
				if (props.contains(choice.left)) {
					result = true;
				}
				
			}
			else if (direction==Direction.RIGHT) {
				if (props.contains(choice.right)) {
					result = true;
				}
			}
		}
		else if (hits==2 && direction ==Direction.DOWN) {
			result = true;
		}
		
		return result;
	}
	
	
	/**
	 * Ends the streak and shows the incorrect-answer message followed by the text of the label the
	 * number belonged to.
	 */
	final void showFailure(final String text) {
		
		resetStreak();
		
		final String fullText = getResources().getString(R.string.game_feedback_incorrect) + " " + text+"";  
	                
	            showFeedback(fullText);
	}
	
	
	
	private void setupQuestion() 
	{
		
		// Stops any slide animation still running on the number before its text is replaced.
		numberText.clearAnimation();
		
		currentChoice = NumberPropertyDomain.randomChoice();
		
		TextView lText = (TextView) findViewById(R.id.sorttextleft);
		TextView rText = (TextView) findViewById(R.id.sorttextright);
		TextView dText = (TextView) findViewById(R.id.sorttextdown);
		TextView uText = (TextView) findViewById(R.id.sorttextup);
		
		
		rText.setText(getResources().getString(NumberProperty.getRid(currentChoice.right)));
		lText.setText(getResources().getString(NumberProperty.getRid(currentChoice.left)));
		dText.setText(getResources().getString(NumberProperty.getRid(currentChoice.bottom)));
		uText.setText(getResources().getString(NumberProperty.getRid(currentChoice.top)));
		
		
		
		// The level decides what kind of number is shown: MIN and MID draw whole numbers, MAX
		// mixes whole numbers, decimals, negatives and zero, and SUPERMAX adds equations.
		if (gameLevel==GameLevel.MIN) {
			
			
			int number = MathSection.randomInt(1, 10);
			numberText.setText(""+number);

			currentNumber = number;
			
			
		
		}
		
		else if (gameLevel==GameLevel.MID) {
			
			int number = MathSection.randomInt(1, 20);
			numberText.setText(""+number);

			currentNumber = number;
			
		}
		else if (gameLevel==GameLevel.MAX || gameLevel==GameLevel.SUPERMAX) {

			
			if (gameLevel==GameLevel.MAX) {
				
				// A draw of 4 picks a decimal; any other draw picks a whole number.
				int equalProbability = MathSection.randomInt(1, 5);
				
				if (equalProbability==4) {
					String num = "0";
					try {
						num = MathSection.formatRandomDecimal(new Random(), 0, 3, 2);
						
						double d = Double.valueOf(num);
						
						numberText.setText(""+d);
						currentNumber = d;
					}
					catch (NumberFormatException e) {
						e.printStackTrace();
						// A decimal string that fails to parse restarts question setup with a
						// fresh choice.
						this.setupQuestion();
					}
					
				}
				else {
					int num = MathSection.randomInt(0, 200);
					numberText.setText(""+num);
					currentNumber=num;
				}
				

				// negative numbers
				equalProbability = MathSection.randomInt(1, 6);
				// The negation and zero steps run after either branch, so a decimal or whole
				// number can be negated and then still be replaced by zero. The text is rebuilt
				// from the double, so a negated 7 shows as -7.0.
				if (equalProbability==4) {
					currentNumber = -currentNumber;
					numberText.setText(""+currentNumber);
				}
				
				// special case: 0
				equalProbability = MathSection.randomInt(1, 100);
				if (equalProbability==4) {
					currentNumber = 0;
					numberText.setText(""+currentNumber);
				}

			}
			
			else if (gameLevel==GameLevel.SUPERMAX) {
				// One draw decides the question: 4 gives a decimal that may be negated, 2 or 3
				// give an equation, and any other value gives zero.
				Integer probability = MathSection.randomInt(1, 4);

				if (probability==4) {
					String num = "0";
					try {
						num = MathSection.formatRandomDecimal(new Random(), 0, 9, 2);

						double d = Double.valueOf(num);
						
						if (MathSection.randomInt(1, 4)==4) {
							d=-d;
						}

						numberText.setText(""+d);
						currentNumber = d;
						
					}
					catch (NumberFormatException e) {
						e.printStackTrace();
						this.setupQuestion();
					}

				}
				else if (probability==2||probability==3) {
					
					Equation eq;

					Operator type = Operator.MIX;
				    GameLevel level = GameLevel.MAX;
					
					// A draw of 1 picks subtraction, 2 addition, and 3 multiplication at MID
					// level; any other draw keeps MIX at MAX level.
					int equalProbability = MathSection.randomInt(0, 4);

					if (equalProbability==1) {

						type = Operator.SUBTRACT;

					} 
					else if (equalProbability==2) { 
						
						type = Operator.ADD;

					}
					else if (equalProbability==3) { 
						
						type = Operator.MULTIPLY;
						level = GameLevel.MID;

					}
					
					eq = MathSection.createValidEquation(level, type);
					
					// The equation text is shown, but the answer is judged on eq.getAnswer().
					numberText.setText(""+eq);
					currentNumber = eq.getAnswer();
				}
				else {
					numberText.setText("0");
					currentNumber = 0;
					
					
					Integer equalProbability = MathSection.randomInt(1, 4);
					if (equalProbability==4) {
						
						
						currentNumber = -(int)(currentNumber);
						numberText.setText(MathSection.removeDotZeroes(currentNumber));
						
					}
				}
				
				
				
			}
		
		}
		
		
		// startNextRound and onAnimationEnd both detach the animation listeners around this call,
		// so the end of this slide-in is not judged as an answer.
		numberText.setAnimation(slideInFromTopAnim);
		numberText.startAnimation(slideInFromTopAnim);
		
	}
	
	
	/**
	 * Builds new translate animations measured in fractions of the parent's size, where 1 is one
	 * full parent width or height, and makes this activity the listener of each one. onFling calls
	 * this on every swipe to undo clearAnimationListeners.
	 */
	final void createAnimations()
	{
		
		slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		slideOutLeftAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		slideOutRightAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		slideOutDownAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
		slideOutUpAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
		slideInFromTopAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0);
		slideOutBottomAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1);
		
		slideInAnim.setDuration(1000);
		slideInAnim.setInterpolator(new OvershootInterpolator());
		slideInAnim.setAnimationListener(this);
		
		slideOutLeftAnim.setDuration(1000);
		slideOutLeftAnim.setInterpolator(new OvershootInterpolator());
		slideOutLeftAnim.setAnimationListener(this);
		
		slideOutRightAnim.setDuration(1000);
		slideOutRightAnim.setInterpolator(new OvershootInterpolator());
		slideOutRightAnim.setAnimationListener(this);
		
		slideOutDownAnim.setDuration(800);
		slideOutDownAnim.setInterpolator(new OvershootInterpolator());
		slideOutDownAnim.setAnimationListener(this);
		
		// The up and bottom slide-outs last 400 ms and the sideways ones 1000 ms, so a vertical
		// answer is judged sooner.
		slideOutUpAnim.setDuration(400);
		slideOutUpAnim.setInterpolator(new OvershootInterpolator());
		slideOutUpAnim.setAnimationListener(this);
		
		slideInFromTopAnim.setDuration(1000);
		slideInFromTopAnim.setInterpolator(new OvershootInterpolator());
		slideInFromTopAnim.setAnimationListener(this);
		
		slideOutBottomAnim.setDuration(400);
		slideOutBottomAnim.setInterpolator(new OvershootInterpolator());
		slideOutBottomAnim.setAnimationListener(this);
		
	}
	
	/**
	 * Detaches this activity from every animation, so animations that end afterwards, such as a
	 * question's slide-in, trigger neither the start sound nor answer checking.
	 */
	private void clearAnimationListeners() {
		
		slideInAnim.setAnimationListener(null);
		slideOutLeftAnim.setAnimationListener(null);
		slideOutRightAnim.setAnimationListener(null);
		slideOutDownAnim.setAnimationListener(null);
		slideOutUpAnim.setAnimationListener(null);
		slideInFromTopAnim.setAnimationListener(null);
		slideOutBottomAnim.setAnimationListener(null);
	}
	
	
	
	@Override
	protected final void startNextRound() {
		
		// Resets the per-round count and the failure flag before the first question, so the new
		// round can record its time again.
		correctTries = 0;
		answerFailed = false;
		
		showProgressText(correctTries+1, getMaxNumberProblems() );

		setupQuestion();
		
		// Runs after setupQuestion so that the slide-in it started, which still had listeners
		// attached, does not reach onAnimationEnd.
		this.clearAnimationListeners();
		
		startTimer();
	}
		

	/*
	 * 
	 * Animation handlers, they animate in the screen motion and also check user answer after animation end
	 * 
	 * In slide left,right,up,down  onAnimationstart plays a sound, and onAnimationend checks the answer
	 * 
	 */
	
	@Override
	public void onAnimationEnd(Animation animation) {
		

		
		// Detached first, so neither the slide-out that just ended nor the slide-in started by
		// setupQuestion below can call back into this method.
		this.clearAnimationListeners();
		
		final Direction d = this.swipeDirection;


		correctTries++;

		
		// Judges the direction stored by the last fling against the current question.
		if (isDirectionCorrect(currentChoice, currentNumber, d)) {
			
			SoundPlayer.getInstance().playSuccessSound();
			
			onProblemSolved(1);
			
			// In timer mode a wrong answer also counts, so the count may pass the maximum.
			if(correctTries >= getMaxNumberProblems() ) {
				
				correctTries = 0;
						
				stopTimer();
						
				showTimeUp();
				
						// A round with any miss still ends here, but the time list is left
						// unchanged.
						if (!answerFailed) {

							recordTime(elapsedTime);

							showTimerList();
						
						}
					
			}
			else {
				
				showProgressText(correctTries+1, this.getMaxNumberProblems());
				
				setupQuestion();
				
			}
		}
		else {
			
			answerFailed = true;

			if (!isTimerMode()) {
				// Undoes the increment above, so outside timer mode a miss does not advance the
				// progress.
				--correctTries;
			}
			
			stopTimer();
			
			SoundPlayer.getInstance().playWrongSound();
			vibrator.vibrate(60);
			
			
			final SortChoice choice = this.currentChoice;
			final double number = this.currentNumber;
			
			TextView lText = (TextView) findViewById(R.id.sorttextleft);
			TextView rText = (TextView) findViewById(R.id.sorttextright);
			TextView dText = (TextView) findViewById(R.id.sorttextdown);
			TextView uText = (TextView) findViewById(R.id.sorttextup);
			
			TextView feedbackText = null;
			
			String text = "";
			// Finds the direction that would have been right so its label can be highlighted and
			// named in the feedback.
			final Direction direction = findDirection(choice, number);
			
					if (direction!=null) {
				
				switch (direction) {
				case UP:
					feedbackText = uText;
					text= feedbackText.getText().toString();
					break;
				case DOWN:
					feedbackText = dText;
					text = feedbackText.getText().toString();
					break;
				case LEFT:
					feedbackText = lText;
					text = feedbackText.getText().toString();
					break;
				case RIGHT:
					feedbackText = rText;
					text = feedbackText.getText().toString();
					break;
				}
				
				if (feedbackText!=null) {

					final String finalText = text;
					
					// The failure message waits until the correct label's explode animation ends;
					// if that animation cannot be loaded, the message is shown at once.
					Animation explodeAnim = AnimationUtils.loadAnimation(this, R.anim.explode_view);



					if (explodeAnim!=null) {
						
						explodeAnim.setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								// Do nothing
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								// Do nothing
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								// now set rest of the stuff.

								showFailure( finalText);
							
								
							}
						});
						
						feedbackText.setAnimation(explodeAnim);
						explodeAnim.start();
						feedbackText.startAnimation(explodeAnim);
					}
					else {
						
						showFailure(finalText);
					
					}

				}
				else {
					
					
					showFailure(text);
					
				}
				
			}
		}
		
	}
	
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	

	@Override
	public void onAnimationStart(Animation animation) {
			// Runs when an animation that still has this listener starts, which after
			// clearAnimationListeners means the slide-out started by a fling.
			SoundPlayer.getInstance().playGameOverSound();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	
	{
		super.onCreate(savedInstanceState);

		
		createAnimations();

		gestureDetector = new GestureDetector(this, new SimpleOnGestureListener() 
		{
			
		    private Direction swipedDirection;
			
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				
				numberText.clearAnimation();

				boolean swipeRecognised = false;
				
				// Re-attaches this activity as the animations' listener, which the previous
				// answer's clearAnimationListeners removed.
				createAnimations();
				
				Animation slideAnim = null;
				
				final int SWIPE_MIN_DISTANCE = 100;
			    final int SWIPE_THRESHOLD_VELOCITY = 100;
			    
			    try {
			    	float diffY = e2.getY() - e1.getY();
					float diffX = e2.getX() - e1.getX();
					// The axis with the larger movement decides the direction, and the move must
					// exceed 100 px on that axis at more than 100 px per second. Example: diffX
					// 150, diffY 40 and velocityX 500 give RIGHT, while diffX 80 is too short and
					// nothing happens.
					if (Math.abs(diffX) > Math.abs(diffY)) {
						
						if (Math.abs(diffX) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
							if (diffX > 0) {

								slideAnim = slideOutRightAnim;
								swipedDirection = Direction.RIGHT;
								swipeRecognised = true;
							} else {

								slideAnim = slideOutLeftAnim;
								swipedDirection = Direction.LEFT;
								swipeRecognised = true;
							}
						}
					} else {
						if (Math.abs(diffY) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
							if (diffY > 0) {

								slideAnim = slideOutBottomAnim;
								swipedDirection = Direction.DOWN;
								swipeRecognised = true;
							} else {

								slideAnim = slideOutUpAnim;
								swipedDirection = Direction.UP;
								swipeRecognised = true;
							}
						}
					}
			    }
			    catch (Exception ex) {
			    	// Any exception while measuring leaves the swipe unrecognised, so no animation
			    	// starts.
			    	ex.printStackTrace();
			    }
			  
				if (swipeRecognised) {

					// Each recognised fling counts as a played problem before it is judged.
					increaseProblemsPlayed();
					
					ActivitySortNumberProperties.this.swipeDirection = swipedDirection;
					
					numberText.setAnimation(slideAnim);
					numberText.startAnimation(slideAnim);
					
				}
				
				// Returns false in every case; judging happens when the slide-out animation ends.
				return false;
			}

			
		});

		touchListener = new OnTouchListener() 
		{

		    public boolean onTouch(View v, MotionEvent event) {
		        return gestureDetector.onTouchEvent(event);
		    }
		};
		
		RelativeLayout mainv = (RelativeLayout) findViewById(R.id.relativeLayout01);
		
		numberText = (TextView) findViewById(R.id.sortcenter1);
		
		// Touches are taken on the whole layout rather than only the number, so a fling can start
		// anywhere on screen.
		mainv.setOnTouchListener(touchListener);
		
		gameId = GameID.SORT;
		
		super.setLogTag("SortActivity");
		
		showProgressText(correctTries+1, this.getMaxNumberProblems());
		
		saveCurrentGameId();
		
         
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Stops the number's animation and detaches this activity from all animations, so later
		// animations get no callbacks until onFling recreates them.
		numberText.clearAnimation();
		
		this.clearAnimationListeners();
	}
	
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Passes touches to the same gesture detector the layout's touch listener uses.
		return gestureDetector.onTouchEvent(event);
	}
	
	
	}
