/*
 * Runs a round of mixed-operator equations answered on a numeric keypad. startNextRound resets the
 * counter, generates a problem and starts the timer. Each key press edits enteredDigits, redraws
 * the equation and calls onSubmit, which decides as soon as the entry is right or as long as the
 * correct answer. A wrong answer stops the timer and shows feedback; the last correct answer stops
 * it, records the time and opens the timer list. At MIN and MID the current equation and answer
 * stay in preferences until solved, so a reopened screen brings back the same problem.
 */
package com.ralvitia.numero.games;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.ralvitia.numero.Equation;
import com.ralvitia.numero.FontFitTextView;
import com.ralvitia.numero.MathSection;
import com.ralvitia.numero.Operator;
import com.ralvitia.numero.R;
import com.ralvitia.numero.SoundPlayer;

import java.util.ArrayList;

/**
 * Timed game of mixed equations answered on a numeric keypad.
 */
public class ActivityTimedMath extends ActivityTimedGameBase {

	/**
	 * Single-character strings: digits, with an optional leading "-" from the sign button, at most
	 * five entries.
	 */
	protected ArrayList enteredDigits = null;
  private Typeface typeface = null;
  /**
   * Compared by reference in generateProblem so a new problem is not the same object as the last
   * one.
   */
  private Equation previousEquation = null;
  private Equation currentEquation = null;

	public ActivityTimedMath () {
		super(R.layout.activity_quicknumbers);
	}

	final void refreshDisplay() {
    FontFitTextView tvEquation = (FontFitTextView) findViewById(R.id.tv_equation);
    // With entries "1" and "2" the display ends in "= 12"; with none it ends in "= ?".
    String resultString = enteredDigits.size() == 0 ? "?" : "";
		for (String digit : (ArrayList<String>)enteredDigits) {
			resultString += digit;
		}
    String display = currentEquation.toString() + "= " + resultString;
    tvEquation.setText(display);
	}

	private void generateProblem() {
		enteredDigits.clear();
    String equationText = "";
    
    // Stored unsolved equation, used on min or mid level only.
    String unsolvedEquation = PreferenceManager.getDefaultSharedPreferences(this).getString("TIMERUNSOLVEDQUERY", "");

    // level basic OR level middle
    if (gameLevel == GameLevel.MIN || gameLevel == GameLevel.MID) {
      // unsolvedEquation is blank
      if(unsolvedEquation.equals("")) {
        // A fresh equation and its answer are saved so the same problem comes back until onSubmit
        // clears the stored text.
        currentEquation = MathSection.createEquation(gameLevel, Operator.MIX);
        equationText = currentEquation.toString();
        // Store query
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed_sharedPref = sharedPref.edit();
        ed_sharedPref.putString("TIMERUNSOLVEDQUERY", equationText);

        if(Build.VERSION.SDK_INT < 9) {
          ed_sharedPref.commit();
        } else {
          ed_sharedPref.apply();
        }
        // Store answer
        int answer = currentEquation.getAnswer();
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        ed_sharedPref = sharedPref.edit();
        ed_sharedPref.putInt("TIMERNSOLVEDANSWER", answer);

        if(Build.VERSION.SDK_INT < 9) {
          ed_sharedPref.commit();
        } else {
          ed_sharedPref.apply();
        }
      } else { // unsolvedEquation is NOT blank
        // Rebuilds the saved problem from its stored text and answer, with 0 if no answer was
        // stored.
        currentEquation = new Equation();
        currentEquation.setText(unsolvedEquation);
        int answer = PreferenceManager.getDefaultSharedPreferences(this).getInt("TIMERNSOLVEDANSWER", 0);
        currentEquation.setAnswer(answer);
      }
      // other levels
    } else {
      // MAX and SUPERMAX always draw a new equation and store nothing.
      currentEquation = MathSection.createEquation(gameLevel, Operator.MIX);
    }

    FontFitTextView tvEquation = (FontFitTextView) findViewById(R.id.tv_equation);
    // Capped at 101 regenerations so the loop always ends.
    int thrashCount = 0;
    while (currentEquation == previousEquation) {
      currentEquation = MathSection.createEquation(gameLevel, Operator.MIX);
      thrashCount++;

      if (thrashCount > 100) {
        break;
      }
    }
    previousEquation = currentEquation;
    if (currentEquation == null) {
      tvEquation.setText("            ");
    } else {
      tvEquation.setText(currentEquation.toString() + " = ?");
    }
    Log.d(logTag, "SOLUTION: " + currentEquation.getAnswer());
    
		tvEquation.setVisibility(View.VISIBLE);
	}

	private void setupButtons() {
    // Init positive/negative toggle button
    Button buttonMode = ((Button) findViewById(R.id.button_mode));
    // At MIN and MID the sign toggle is hidden; at other levels it adds or removes a leading "-"
    // and submits at once.
    if (gameLevel == GameLevel.MIN || gameLevel == GameLevel.MID) {
      buttonMode.setBackgroundResource(R.drawable.invisbutton);
      buttonMode.setText("");
      buttonMode.setVisibility(View.GONE);
    } else {
      buttonMode.setVisibility(View.VISIBLE);
    buttonMode.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        SoundPlayer.getInstance().playCorrectSound();
        if (enteredDigits != null && enteredDigits.size() > 0) {
          String firstDigit = (String) enteredDigits.get(0);
          if (firstDigit.equals("-")) {
            enteredDigits.remove(0);
          } else {
            enteredDigits.add(0,"-");
          }
        } else {
          enteredDigits.add(0,"-");
        }
        refreshDisplay();
        onSubmit(v);
      }               
      });
    }
    Button buttonNumberEnter = ((Button) findViewById(R.id.button_extra4));
    buttonNumberEnter.setBackgroundResource(R.drawable.invisbutton);
    buttonNumberEnter.setText("");
    buttonNumberEnter.setVisibility(View.GONE);
    // Init erase button
    Button buttonErase = ((Button) findViewById(R.id.button_erase));
    buttonErase.setTypeface(null);
    buttonErase.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
    buttonErase.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        SoundPlayer.getInstance().playCorrectSound();
        onEraseButtonClick(v);
      }               
    });

    // Init numeric keypad buttons
    for (int i=0;i<=9;++i) {   
      String buttonRef = "button" + i;
      int resId = getResources().getIdentifier(buttonRef, "id", "com.ralvitia.numero");
			final Button digitButton = (Button) findViewById(resId);
      digitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
      digitButton.setTag("" + i);  // - tag is string rep of number
      digitButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          SoundPlayer.getInstance().playCorrectSound();
          // The five-entry cap counts a leading "-". Every accepted press is checked immediately,
          // so no enter key is needed.
          if (enteredDigits.size() < 5) {
            enteredDigits.add(v.getTag().toString());
            refreshDisplay();
            onSubmit(digitButton);
          }
        }
      });
		}
	}

	@Override
	protected final void startNextRound() {
    // Progress starts at 1/N, where N comes from getMaxNumberProblems.
    counter = 0;
    showProgressText(counter + 1, getMaxNumberProblems());
  	generateProblem();
		startTimer();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setLogTag("TimedMath");
		enteredDigits = new ArrayList();
    // A blank equation lets refreshDisplay run before the first problem exists.
    currentEquation = new Equation();
		setupButtons();
		refreshDisplay();
		// gameId must be set before showProgressText, because getMaxNumberProblems builds its
		// resource name from it.
		gameId = GameID.TIMER;
    showProgressText(counter + 1, getMaxNumberProblems());
		saveCurrentGameId();
	}
  
  public void onEraseButtonClick(View v) {
    if (enteredDigits.size() != 0) {
      enteredDigits.remove(enteredDigits.size() - 1);
      refreshDisplay();
    }
  }

  /**
   * Example with answer 42: entry 4 is wrong but shorter than two characters, so it waits; entry
   * 43 is wrong at full length and counts as a miss. A lone "-" fails parsing and just returns.
   */
  public void onSubmit(View v) {
    if (enteredDigits == null || enteredDigits.size() == 0) {
      return;
    }
    StringBuffer sb = new StringBuffer();
    for (String str : (ArrayList<String>)enteredDigits) {
      sb.append(str);
    }
    String answerString = sb.toString();
    // How many characters long is the correct answer?
    String correctAnswer = String.valueOf(currentEquation.getAnswer());
    int length = correctAnswer.length();

    Integer answerInt = null;

    try {
      // Parse the string into an integer
      answerInt = Integer.parseInt(answerString);
    } catch(IllegalArgumentException e) {
      return;
    }
    Log.d(logTag, "Answer: " + answerInt + ", correct answer: " + currentEquation.getAnswer());

    boolean result = false;
      if (currentEquation.getAnswer() == answerInt) {
        result = true;
      } else {
      // Unless they match the length of the answer, just keep pressing
      if(enteredDigits.size() < length) {
        return;
      }
    }
    // Counted for right and wrong answers alike.
    increaseProblemsPlayed();
    if (!result) {
      SoundPlayer.getInstance().playWrongSound();
      vibrator.vibrate(100L);
      stopTimer();
      // The count is zeroed after stopping, so a wrong answer leaves no time to save.
      elapsedTime = 0;
      showFeedback(getResources().getString(R.string.feedback_msg_wrong) + " " + currentEquation.getAnswer());
      resetStreak();
      // Show incorrect answer
      FontFitTextView tvEquation = (FontFitTextView) findViewById(R.id.tv_equation);
      tvEquation.setText(currentEquation.toString() + " = :-/");
    } else {
      counter++;
      Log.d(logTag, "numberOfCorrectTries : " + counter);
      SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
      SharedPreferences.Editor ed_sharedPref = sharedPref.edit();
      // Removing the stored text makes the next generateProblem create a new equation instead of
      // restoring this one.
      ed_sharedPref.remove("TIMERUNSOLVEDQUERY");
      if(Build.VERSION.SDK_INT < 9) {
        ed_sharedPref.commit();
      } else {
        ed_sharedPref.apply();
      }
    
      SoundPlayer.getInstance().playSuccessSound();
      onProblemSolved(1);
      if (counter == getMaxNumberProblems()) {
        // The timer stops before recordTime so the saved value matches what the player last saw.
        stopTimer();
        recordTime(elapsedTime);
        showTimeUp();
        showTimerList();
      } else {
        showProgressText(counter + 1, getMaxNumberProblems());
        generateProblem();
      }
    }
    // Cleared after every decided answer, right or wrong.
    enteredDigits.clear();
    Log.d(logTag, "Result is: " + result);
	}
}
