/*
 * Runs a multiplication-table drill in which ten rows show the current level times 1 through 10,
 * and the user types each product into the answer boxes with digit buttons. Each digit fills the
 * box at currentPos, and the end callback of a scale animation moves the cursor on. Completing the
 * tenth box calls checkAnswers, which colours the rows and either ends the round with a cascading
 * animation or enters checking mode, where the cursor visits only the queued wrong boxes. The
 * level is kept in default shared preferences under MULTTABLELEVEL and ranges from 1 to 20.
 * onCreate must run first, since it builds the view lists, colours and typefaces that every other
 * method reads.
 */
package com.ralvitia.numero.games;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitia.numero.R;
import com.ralvitia.numero.SoundPlayer;

import java.util.ArrayList;

/**
 * The activity is also the listener for the row shake started by animateRow, and its
 * onAnimationEnd walks the remaining wrong rows one by one.
 */
public class ActivityMultiplicationGame extends
		ActivityTimedGameBase implements Animation.AnimationListener
{
	/**
	 * Holds the views of one row of the table.
	 */
	class ViewHolder
	{
		/**
		 * Row i's views are found by the ids with suffix i, so holder i always describes the row
		 * for multiplier i+1.
		 */
		TextView leftOperand;
		TextView rightOperand;
		TextView operator;
		TextView equalsSign;
		TextView answerView;
	}

	/**
	 * The three colours are assigned in onCreate, and they are static, so they are shared by every
	 * instance of the activity.
	 */
	static Integer correctColor;
	private static Integer wrongColor;
	private static Integer neutralColor;
	/**
	 * This is the position of the box animateAnswers is currently animating; because it is static
	 * it is shared across instances, and it returns to 0 after the tenth box.
	 */
	static int currentIndex = 0;
	/**
	 * These are the ten answer boxes, where index i expects level*(i+1).
	 */
	ArrayList answerViews;
	private ArrayList viewHolders;
	TextView levelText;
	private Typeface regularTypeface;
	private Typeface displayTypeface = null;
	// Index of the answer box that receives the user's input
	int currentPos = 0;
	/**
	 * Set by an erase, this flag makes the next digit press wipe the box the cursor moved back to,
	 * unless that box shows "?".
	 */
	boolean erasing = false;
	/**
	 * It becomes true after a failed check; digits then overwrite old values, corrected rows turn
	 * green at once, and an empty queue triggers a re-check.
	 */
	boolean checking = false;
	/**
	 * This is the box already cleared during checking mode, so later digits append to it instead
	 * of clearing it again; -1 means none.
	 */
	int markedPos = -1;
	Animation levelAnimation = null;
	/**
	 * It is set after a fully correct round, so digit presses are ignored until startNextRound
	 * clears it.
	 */
	boolean inputLocked = false;

	/**
	 * These are the rows still waiting for the shake animation; the list is consumed by
	 * checkAnswers and onAnimationEnd.
	 */
	private ArrayList wrongIndices;
	/**
	 * These are the wrong boxes the cursor visits in order, in ascending row order as checkAnswers
	 * adds them.
	 */
	ArrayList pendingIndices;

	public ActivityMultiplicationGame()
	{
		super(R.layout.mult_view);
	}

	private void saveLevel(int level)
	{
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(this)
		.edit();
		ed.putInt("MULTTABLELEVEL", level);

		// SharedPreferences.Editor.apply exists from API 9, so older devices fall back to commit.
		if (Build.VERSION.SDK_INT < 9)
		{
			ed.commit();
		} else
		{
			ed.apply();
		}
	}

	final void setRowTextColor(int color, int row)
	{
		((ViewHolder) viewHolders.get(row)).leftOperand.setTextColor(color);
		((ViewHolder) viewHolders.get(row)).rightOperand.setTextColor(color);
		((ViewHolder) viewHolders.get(row)).operator.setTextColor(color);
		((ViewHolder) viewHolders.get(row)).equalsSign.setTextColor(color);
		((ViewHolder) viewHolders.get(row)).answerView.setTextColor(color);
	}

	/**
	 * The single Animation instance is shared by all five views of the row, and its listener is
	 * this activity so the shake chain continues.
	 */
	private void animateRow(int row)
	{
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.checking_answers);
		anim.setAnimationListener(this);

		((ViewHolder) viewHolders.get(row)).leftOperand.startAnimation(anim);
		((ViewHolder) viewHolders.get(row)).operator.startAnimation(anim);
		((ViewHolder) viewHolders.get(row)).equalsSign.startAnimation(anim);
		((ViewHolder) viewHolders.get(row)).rightOperand.startAnimation(anim);
		((ViewHolder) viewHolders.get(row)).answerView.startAnimation(anim);
	}

	/**
	 * This sets every view in all ten rows to 17sp; it is called before a check and again when the
	 * shake chain ends.
	 */
	private void resizeRowText()
	{
		for (Object element : viewHolders)
		{
			ViewHolder cur = (ViewHolder) element;
			cur.equalsSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
			cur.leftOperand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
			cur.operator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
			cur.rightOperand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
			cur.answerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
		}
	}

	/**
	 * The ids are resolved by name, so row 3 uses "leftoperand3", "rightoperand3", "operator3",
	 * "equalssign3" and "ui3".
	 */
	private ArrayList createViewHolders()
	{
		ArrayList result = new ArrayList(10);

		for (int i = 0; i < 10; ++i)
		{
			String referenceLeftOp = "leftoperand" + i;
			String referenceRightOp = "rightoperand" + i;
			String referenceEquals = "equalssign" + i;
			String referenceOp = "operator" + i;
			String referenceResult = "ui" + i;

			int resLeftOpId = getResources().getIdentifier(referenceLeftOp, "id",
					"com.ralvitia.numero");
			int resRightOpId = getResources().getIdentifier(referenceRightOp, "id",
					"com.ralvitia.numero");
			int resOpId = getResources().getIdentifier(referenceOp, "id", "com.ralvitia.numero");
			int resEqualsId = getResources().getIdentifier(referenceEquals, "id",
					"com.ralvitia.numero");
			int resAnswerId = getResources().getIdentifier(referenceResult, "id",
					"com.ralvitia.numero");

			TextView leftOp = (TextView) findViewById(resLeftOpId);
			TextView rightOp = (TextView) findViewById(resRightOpId);
			TextView op = (TextView) findViewById(resOpId);
			final TextView equalsSign = (TextView) findViewById(resEqualsId);
			TextView answerView = (TextView) findViewById(resAnswerId);

			ViewHolder holder = new ViewHolder();
			holder.leftOperand = leftOp;
			holder.rightOperand = rightOp;
			holder.operator = op;
			holder.answerView = answerView;
			holder.equalsSign = equalsSign;
			result.add(holder);
		}

		return result;
	}

	/**
	 * It uses the same "ui" ids as createViewHolders, so answerViews.get(i) is the same view as
	 * holder i's answerView; it also assigns the field.
	 */
	private ArrayList findAnswerViews()
	{
		answerViews = new ArrayList();

		for (int i = 0; i < 10; ++i)
		{
			String reference = "ui" + i;
			int resAnswerId = getResources().getIdentifier(reference, "id", "com.ralvitia.numero");
			TextView answerView = (TextView) findViewById(resAnswerId);

			answerViews.add(answerView);
		}

		return answerViews;
	}

	private int loadSavedLevel()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// When no level has been saved yet, the game starts at level 1.
		return prefs.getInt("MULTTABLELEVEL", 1);
	}

	/**
	 * "?" marks an empty box, and the digit and erase handlers compare against it.
	 */
	final void resetAnswers()
	{
		for (Object element : answerViews)
		{
			((TextView) element).setText("?");
		}
	}

	/**
	 * It leaves currentPos and inputLocked alone, so callers set those themselves.
	 */
	private void resetState()
	{
		checking = false;
		markedPos = -1;
		pendingIndices.clear();
		wrongIndices.clear();
	}

	/**
	 * Buttons 10 and 12 are hidden, the delete button plays a sound and then erases, and the tag
	 * of digit buttons 0–9 holds the digit text that gets appended.
	 */
	private void setupButtons()
	{
		Button b = (Button) findViewById(R.id.button10);
		b.setBackgroundResource(R.drawable.yellowbutton);
		b.setText("");
		b = (Button) findViewById(R.id.button12);
		b.setBackgroundResource(R.drawable.yellowbutton);
		b.setText("");
		b.setVisibility(View.GONE);
		b = (Button) findViewById(R.id.button10);
		b.setVisibility(View.GONE);

		b = (Button) findViewById(R.id.buttonDelete);
    b.setTypeface(displayTypeface);
    b.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f);
    b.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // play the selected sound
        SoundPlayer.getInstance().playCorrectSound();

        ActivityMultiplicationGame.this.onEraseButtonClick(v);
      }
    });
    

		for (int i = 0; i < 10; ++i)
		{
			String reference = "button" + i;
			int resDigitId = getResources().getIdentifier(reference, "id", "com.ralvitia.numero");
			b = (Button) findViewById(resDigitId);
			b.setTypeface(regularTypeface);
			b.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			b.setTextColor(Color.WHITE);
			b.setTag(i + "");
			b.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
          // play the selected sound
          SoundPlayer.getInstance().playCorrectSound();

					if (inputLocked == false)
					{
						// The clamp keeps answerViews.get within 0..9.
						if (currentPos > 9)
							currentPos = 9;
						TextView tv = (TextView) answerViews.get(currentPos);

						if (erasing == true)
						{
							erasing = false;
							// Make sure we're not erasing the empty state
							if (!tv.getText().toString().equals("?"))
								tv.setText("");
						}

						// In checking mode, the first digit typed into a non-empty box clears its
						// old value; markedPos then stops the following digits from clearing it
						// again.
						if (checking == true && tv.getText().toString().equals("?") == false)
						{
							if (markedPos != currentPos)
							{
								tv.setText("");
								markedPos = currentPos;
							}
						}

						// Box k expects level*(k+1); for example, level 7 with currentPos 2 gives
						// "21", so at most two digits are accepted.
						String solution = String.valueOf(currentPos + 1);
						solution = String.valueOf(multTableLevel * Integer.valueOf(solution));

						if (tv.getText().equals("?"))
							tv.setText("");

						// Append the digit only while the input is shorter than the solution
						String curString = tv.getText().toString();
						if (curString.length() < solution.length())
							tv.setText(curString + v.getTag());

						// The cursor does not move here; it moves in the end callback of this
						// scale animation.
						Animation anim = AnimationUtils.loadAnimation(ActivityMultiplicationGame.this, R.anim.scale);
						tv.clearAnimation();
						tv.setAnimation(anim);
						// Go to the next field when this field finished.
						anim.setAnimationListener(null);
						anim.setAnimationListener(new Animation.AnimationListener()
						{

							@Override
							public void onAnimationEnd(Animation animation)
							{
								tv.clearAnimation();
								String current = tv.getText().toString();
								int answer = multTableLevel * (currentPos + 1);
								String solution = String.valueOf(answer);

								// Move to the next box once the input has the solution's length
								if (current.length() == solution.length())
								{
									if (currentPos == 9) // Reached the end - check the
																				// answer
									{
										checkAnswers();
									} else
									{
										// While checking, a box that now holds the right product
										// turns green at once.
										if (checking == true && answer == Integer.parseInt(current))
										{
											setRowTextColor(correctColor, currentPos);
										}

										// Suppose rows 2 and 5 were wrong: after the shake chain
										// the cursor sits on 2 and the queue holds 5, finishing 2
										// jumps to 5, and finishing 5 with an empty queue
										// re-checks everything.
										if (pendingIndices.size() > 0)
											currentPos = (Integer) pendingIndices.remove(0);
										else
										{
											if (checking == true && pendingIndices.size() == 0)
												checkAnswers();
											else
												++currentPos;
										}
									}
								}
							}

							@Override
							public void onAnimationRepeat(Animation animation)
							{
							}

							@Override
							public void onAnimationStart(Animation animation)
							{
							}

						});

						anim.start();
					} // Else ignore input
				}
			});
		}
	}

	/**
	 * Every box must hold digits here, because Integer.parseInt throws on "?" or on empty text.
	 */
	final void checkAnswers()
	{
		resizeRowText();

		// The queues from the previous check are cleared so that this pass can rebuild them.
		if (checking == true)
		{
			pendingIndices.clear();
			markedPos = -1;
			wrongIndices.clear();
		}

		boolean correct = true;

		for (int i = 0; i < answerViews.size(); ++i)
		{
			int curValue = Integer.parseInt(((TextView) answerViews.get(i)).getText().toString());
			int answer = multTableLevel * (i + 1);
			// Increase "problems played counter" here
			increaseProblemsPlayed();

			if (answer != curValue)
			{
				correct = false;

				setRowTextColor(wrongColor, i);

				wrongIndices.add(i);
				pendingIndices.add(i);
			} else
			{
				setRowTextColor(correctColor, i);
			}
		}

		// With every box correct, the timer stops, input locks, the answers animate one after
		// another, and the elapsed time and a score of 5 are recorded.
		if (correct == true)
		{
			stopTimer();
			resetState();

			// Problem solved! Now start the code that makes the numbers blink and spin
			currentPos = 0;
			animateAnswers();
			inputLocked = true;

        recordTime(elapsedTime);
        // User scores!
        onProblemSolved(5);
		} else
		{
			// Checking mode starts by shaking the first wrong row, and onAnimationEnd shakes the
			// rest; for wrong rows [2,5], row 2 shakes here and [5] stays queued.
			if (this.wrongIndices.size() > 0)
      {
        checking = true;
        animateRow((Integer) wrongIndices.remove(0));
      }

			// If the answer was wrong, you've ruined your streak!
			resetStreak();
		}
	}

	/**
	 * The method recurses through end callbacks, animating one box per call from currentIndex;
	 * after the tenth box it plays a sound, shows the next-level button unless the saved level is
	 * 20, and lists the timings.
	 */
	final void animateAnswers()
	{
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.answers);

		if (currentIndex < answerViews.size())
		{
			anim.setAnimationListener(new Animation.AnimationListener()
			{

				@Override
				public void onAnimationEnd(Animation animation)
				{
					++currentIndex;
					anim.setAnimationListener(null);
					animateAnswers();
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationStart(Animation animation)
				{
				}
			});

			TextView tv = (TextView) answerViews.get(currentIndex);
			tv.clearAnimation();
			tv.startAnimation(anim);
		} else
		{
      SoundPlayer.getInstance().playRandomSound();

			currentIndex = 0;

			// Animate the next-level button unless the last level is reached
			if (loadSavedLevel() < 20)
			{
				ImageButton next = (ImageButton) findViewById(R.id.nextbutton);
        
				next.setAnimation(anim);
				next.startAnimation(anim);
			}
			showTimerList();
		}
	}
  
	/**
	 * It writes the level into every left operand, restores the neutral colour, returns the cursor
	 * to box 0 and restarts the timer; the answer text is left untouched.
	 */
	@Override
	public final void startNextRound()
	{
		resetState();
		inputLocked = false;

		for (int i = 0; i < 10; ++i)
		{
			String referenceLeftOp = "leftoperand" + i;
			int resLeftOpId = getResources().getIdentifier(referenceLeftOp, "id",
					"com.ralvitia.numero");
			((TextView) findViewById(resLeftOpId)).setText(multTableLevel + "");
			setRowTextColor(neutralColor, i);
		}

		currentPos = 0;
		startTimer();

	}

	@Override
	protected final void spinButton()
	{
		ImageButton spin = (ImageButton) findViewById(R.id.spinbutton);

		// The spin, a 400 ms full turn about the button's centre, runs only above SDK 8.
		if (Build.VERSION.SDK_INT > 8)
		{
			Animation anim = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF,
					0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(0);
			anim.setDuration(400);
			spin.startAnimation(anim);
		}
	}

	/**
	 * It raises the level up to 20, saves it, starts a cleared round and slides in the new level
	 * label; at 20 it only plays the wrong sound.
	 */
	public void nextLevel(View view)
	{
		if (multTableLevel < 20)
		{
			// Reset the timer
			stopTimer();

      // play the selected sound
      SoundPlayer.getInstance().playCorrectSound();

			++multTableLevel;
			saveLevel(multTableLevel);
			startNextRound();

			// Make the numbers all gone
			resetAnswers();

			// Spin the lever
			spinButton();

			levelText.setText(multTableLevel + " X");
			// levelAnimation is created in onCreate's layout callback, so before the first layout
			// it is still null.
			levelText.startAnimation(levelAnimation);

			levelAnimation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationEnd(Animation animation)
				{
					levelAnimation.setAnimationListener(null);
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationStart(Animation animation)
				{
          // Let's play a sound!
          SoundPlayer.getInstance().playGameOverSound();
				}
			});
		} 
    else
    {
      // play the selected sound
      SoundPlayer.getInstance().playWrongSound();
		}
	}

	/**
	 * Each shake end starts the next queued row; once none remain, the text size is reset and the
	 * cursor jumps to the first pending wrong box.
	 */
	@Override
	public void onAnimationEnd(Animation animation)
	{
		animation.setAnimationListener(null);

		if (wrongIndices.size() > 0)
		{
			animateRow((Integer) wrongIndices.get(0));
			if (wrongIndices.size() > 0)
				wrongIndices.remove(0);
		} else if (wrongIndices.size() == 0)
		{
			// Last animation: restore the text size and continue with the first wrong box
			resizeRowText();

			if (pendingIndices.size() > 0)
			{
				currentPos = (Integer) pendingIndices.remove(0);
			}
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The order matters: the lists and typefaces have to exist before setupButtons attaches
		// listeners and typefaces, and the level has to be loaded before the label is shown.
		super.onCreate(savedInstanceState);

		gameId = GameID.MULTTABLE;

		correctColor = Color.argb(255, 111, 176, 56);
		wrongColor = Color.argb(255, 236, 84, 82);
		neutralColor = Color.argb(255, 105, 100, 9);

		wrongIndices = new ArrayList();
		pendingIndices = new ArrayList();
		answerViews = findAnswerViews();
		viewHolders = createViewHolders();

		displayTypeface = Typeface.createFromAsset(getAssets(), "Becker.ttf");

		regularTypeface = Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");

    multTableLevel = this.loadSavedLevel();

		setupButtons();

		// Building levelAnimation waits for the first layout, and the listener removes itself so
		// it runs only once.
		final TextView view = (TextView) findViewById(R.id.leftoperand1);
		final ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			@SuppressLint("NewApi")
			public void onGlobalLayout()
			{
				ViewTreeObserver obs = view.getViewTreeObserver();

				// removeOnGlobalLayoutListener exists from API 16, and older devices use the
				// earlier name.
				if (Build.VERSION.SDK_INT >= 16)
					obs.removeOnGlobalLayoutListener(this);
				else
					obs.removeGlobalOnLayoutListener(this);

				// The label slides in from one parent width to the left over 1000 ms and
				// overshoots as it lands.
				levelAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f);
				levelAnimation.setDuration(1000);
				levelAnimation.setInterpolator(new OvershootInterpolator());

				levelText = (TextView) findViewById(R.id.levelText);
				levelText.setText(multTableLevel + " X");
				levelText.setAnimation(levelAnimation);
				levelText.startAnimation(levelAnimation);

				levelAnimation.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationEnd(Animation animation)
					{
						levelAnimation.setAnimationListener(null);
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}

					@Override
					public void onAnimationStart(Animation animation)
					{
					}
				});
			}
		});

		// A spin starts a fresh, cleared round at the same level.
		ImageButton spin = (ImageButton) findViewById(R.id.spinbutton);
		spin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
        // play the selected sound
        SoundPlayer.getInstance().playCorrectSound();

				// Reset the timer
				stopTimer();

				spinButton();
				startNextRound();

				// Make the numbers all gone
				resetAnswers();
			}
		});

    super.saveCurrentGameId();
	}

	/**
	 * With currentPos 3, box 3 returns to "?", the cursor moves to 2, and the next digit clears
	 * box 2; at box 0 nothing happens, and in checking mode only a sound plays.
	 */
	public void onEraseButtonClick(View target)
	{
		int lastIndex = currentPos - 1;

		if (lastIndex >= 0)
		{
			if (checking == true)
      {
        SoundPlayer.getInstance().playWrongSound();
      }
			else
			{
				erasing = true;
				((TextView) answerViews.get(currentPos)).setText("?");
				--currentPos;
			}
		}
	}

	/**
	 * It lowers the level down to 1 in the same way that nextLevel raises it.
	 */
	public void previousLevel(View view)
	{
		// Same as nextLevel pretty much but minus
		levelText.clearAnimation();

		if (multTableLevel >= 2)
		{
			// Reset the timer
			stopTimer();

      // play the selected sound
      SoundPlayer.getInstance().playCorrectSound();

			--multTableLevel;
			saveLevel(multTableLevel);
			startNextRound();

			// Make the numbers all gone
			resetAnswers();

			// Spin the lever
			spinButton();

			levelText.setText(multTableLevel + " X");
			levelText.startAnimation(levelAnimation);

			levelAnimation.setAnimationListener(new Animation.AnimationListener()
			{

				@Override
				public void onAnimationEnd(Animation animation)
				{
					levelAnimation.setAnimationListener(null);
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationStart(Animation animation)
				{
          // Let's play a sound!
          SoundPlayer.getInstance().playGameOverSound();
				}
			});
		} else
		{
      // play the selected sound
      SoundPlayer.getInstance().playWrongSound();
		}
	}

	/**
	 * It restarts the timer and clears the row colours and queues, but leaves the typed answers on
	 * screen.
	 */
	public void tryAgain(View v)
	{
		stopTimer();
		startNextRound();
	}
}
