/*
 * An Android activity for an arithmetic drill. It shows one equation, reads a signed answer from
 * on-screen keys, checks it against the answer stored in the equation, and draws a new equation
 * after a correct reply. The operator comes from the launching intent's "command" extra, and "mix"
 * picks a random operator for each equation. The unsolved equation's text and answer are kept in
 * default SharedPreferences under per-level keys, so reopening the activity restores the same
 * problem. onCreate must set gameLevel and operator before loadEquation runs, and enteredDigits is
 * the input buffer shared by the key listeners, updateDisplay and onSubmit.
 */
package com.ralvitia.numero.games;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;

import com.ralvitia.numero.ActivityNumeroBase;
import com.ralvitia.numero.ActivityPuzzleOverview_;
import com.ralvitia.numero.Equation;
import com.ralvitia.numero.FontFitTextView;
import com.ralvitia.numero.MathSection;
import com.ralvitia.numero.Operator;
import com.ralvitia.numero.R;
import com.ralvitia.numero.SoundPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ActivityFourOperationsGame extends ActivityNumeroBase {

	/**
	 * Holds one-character strings: the digits "0" to "9" and an optional "-" at index 0. Digit
	 * keys stop adding once there are five entries, counting the sign. The sign key toggles "-"
	 * without checking that limit.
	 */
	protected ArrayList enteredDigits = null;
	private Typeface typeface = null;

	/**
	 * Compared by reference in loadEquation so that the same Equation object is not handed out
	 * twice in a row.
	 */
	private Equation lastEquation = null;
	private Equation equation = null;
	private Operator operator = null;

	public ActivityFourOperationsGame() {
		super(R.layout.four_operations_activity_game);
	}

	/**
	 * Rebuilds the text from the equation and the buffer, so equation must already be set. An
	 * empty buffer shows "?". The entries "-", "1", "2" show as "-12" after "= ".
	 */
	final void updateDisplay() {

		FontFitTextView textView = ((FontFitTextView)findViewById(R.id.fitFont));
		String expressionStringUser = (enteredDigits.size() == 0) ? "?" : "";
		for (Iterator iterator = enteredDigits.iterator(); iterator.hasNext();) {
			expressionStringUser += (String) iterator.next();
		}
		textView.setText(equation.toString() + "= " + expressionStringUser);
	}
	
	/**
	 * Removes only the current level's saved text and answer, so saved problems for other levels
	 * stay. commit writes synchronously and apply writes in the background.
	 */
	private void clearSavedState() {
		SharedPreferences savedState = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor savedStateEditor = savedState.edit();
		if (gameLevel == GameLevel.MAX) {
			savedStateEditor.remove("MAXLEVELUNSOLVED");
			savedStateEditor.remove("MAXLEVELUNSOLVEDANSWER");
		} else if (gameLevel == GameLevel.MID) {
			savedStateEditor.remove("MIDLEVELUNSOLVED");
			savedStateEditor.remove("MIDLEVELUNSOLVEDANSWER");
		} else if (gameLevel == GameLevel.MIN) {
			savedStateEditor.remove("MINLEVELUNSOLVED");
			savedStateEditor.remove("MINLEVELUNSOLVEDANSWER");
		}
		if (Build.VERSION.SDK_INT < 9) {
			savedStateEditor.commit();
		} else {
			savedStateEditor.apply();
		}
	}

	/**
	 * Clears the input, then either restores this level's saved equation or makes and saves a new
	 * one. An empty string means nothing is saved, which is also the result when gameLevel matches
	 * none of the three levels.
	 */
	private void loadEquation() {
		enteredDigits.clear();

		String unsolved = "";
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		if (gameLevel == GameLevel.MAX) {
			unsolved = preferences.getString("MAXLEVELUNSOLVED", "");
		} else if (gameLevel == GameLevel.MID) {
			unsolved = preferences.getString("MIDLEVELUNSOLVED", "");
		} else if (gameLevel == GameLevel.MIN) {
			unsolved = preferences.getString("MINLEVELUNSOLVED", "");
		}

		if (unsolved.equals("")) {
			this.equation = MathSection.createEquation(gameLevel, chooseOperator());
			String textToSave = this.equation.toString();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor ed = prefs.edit();
			if (gameLevel == GameLevel.MAX) {
				ed.putString("MAXLEVELUNSOLVED", textToSave);
			} else if (gameLevel == GameLevel.MID) {
				ed.putString("MIDLEVELUNSOLVED", textToSave);
			} else if (gameLevel == GameLevel.MIN) {
				ed.putString("MINLEVELUNSOLVED", textToSave);
			}
			if (Build.VERSION.SDK_INT < 9) {
				ed.commit();
			} else {
				ed.apply();
			}
			// The answer goes into its own int key, so a restored equation gets its answer back
			// without solving its text again.
			int answer = this.equation.getAnswer();
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			ed = prefs.edit();
			if (gameLevel == GameLevel.MAX) {
				ed.putInt("MAXLEVELUNSOLVEDANSWER", answer);
			} else if (gameLevel == GameLevel.MID) {
				ed.putInt("MIDLEVELUNSOLVEDANSWER", answer);
			} else if (gameLevel == GameLevel.MIN) {
				ed.putInt("MINLEVELUNSOLVEDANSWER", answer);
			}
			if (Build.VERSION.SDK_INT < 9) {
				ed.commit();
			} else {
				ed.apply();
			}
		} else {
			// Rebuilt from the saved text alone. The answer is read back next and defaults to 0 if
			// its key is absent.
			this.equation = new Equation();
			this.equation.setText(unsolved);
			int answer = 0;
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			if (getCurrentLevel() == GameLevel.MAX) {
				answer = prefs.getInt("MAXLEVELUNSOLVEDANSWER", 0);
			} else if (getCurrentLevel() == GameLevel.MID) {
				answer = prefs.getInt("MIDLEVELUNSOLVEDANSWER", 0);
			} else if (getCurrentLevel() == GameLevel.MIN) {
				answer = prefs.getInt("MINLEVELUNSOLVEDANSWER", 0);
			}
			this.equation.setAnswer(answer);
		}

		FontFitTextView textView = ((FontFitTextView)findViewById(R.id.fitFont));
		int attempts = 0;
		// The loop tries again, up to 101 times, while the generator returns the same object as
		// last time.
		while (this.equation == lastEquation) {
			this.equation = MathSection.createEquation(gameLevel, chooseOperator());
			attempts++;

			if (attempts > 100) {
				break; // failsafe - if generator keeps returning the last
						// equation, just use whatever
			}
		}
		// Recorded so that the next call can tell whether the generator repeated this object.
		lastEquation = this.equation;

		if (this.equation == null) {
			textView.setText("            ");
		} else {
			textView.setText(this.equation.toString() + " = ?");
		}
		StringBuilder logThis = new StringBuilder();
		logThis.append("SOLUTION: ").append(this.equation.getAnswer());
		textView.setVisibility(View.VISIBLE);
	}

	/**
	 * MIX draws a new random operator for every equation; any other operator is returned
	 * unchanged.
	 */
	private Operator chooseOperator() {
		if (operator.equals(Operator.MIX)) {
			return MathSection.randomOperator();
		} else {
			return operator;
		}
	}

	private void setupButtons() {
		Button mButton = ((Button) findViewById(R.id.button_clear_neg));
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getInstance().playCorrectSound();
				// Toggles the leading sign. A first entry of "-" is removed; otherwise "-" is
				// inserted at index 0, and that also happens on an empty buffer.
				if (enteredDigits != null && enteredDigits.size() > 0) {
					if (((String) enteredDigits.get(0)).equals("-")) {
						enteredDigits.remove(0);
					} else {
						enteredDigits.add(0, "-");
					}
				} else {
					enteredDigits.add(0, "-");
				}
				updateDisplay();
			}
		});

		Button submit = (Button) findViewById(R.id.button_submit);
		submit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.getInstance().playCorrectSound();
				onSubmit(v);
			}
		});

		Button buttonClear = (Button) findViewById(R.id.button_clear);
		buttonClear.setTypeface(typeface);
		buttonClear.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		buttonClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.getInstance().playCorrectSound();
				onEraseButtonClick(v);
			}
		});

		// Digit buttons are found by resource name, "button0" to "button9". Each one carries its
		// digit as its tag, so a single listener shape can append the right character.
		for (int i = 0; i < 10; i++) {
			String buttonID = "button" + i;
			int resID = getResources().getIdentifier(buttonID, "id",
					"com.ralvitia.numero");

			Button myButton = ((Button) findViewById(resID));
			myButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			myButton.setTag("" + i);

			myButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					SoundPlayer.getInstance().playCorrectSound();
					// The limit counts the "-" entry, so entering the sign first leaves room for
					// four digits.
					if (enteredDigits.size() < 5) {
						enteredDigits.add(v.getTag().toString());
						updateDisplay();
					}
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before loadEquation and updateDisplay read it.
		enteredDigits = new ArrayList();

		this.gameLevel = getCurrentLevel();
		typeface = Typeface.createFromAsset(getAssets(), "Becker.ttf");

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Requires a "command" extra. "mix" maps to MIX and any other string is resolved by
		// Operator.fromString.
		String current_operator = (String) getIntent().getExtras()
				.get("command");
		if (current_operator.equals("mix")) {
			operator = Operator.MIX;
		} else {
			operator = Operator.fromString(current_operator);
		}

		// Picks the game id that saveCurrentGameId records at the end of onCreate.
		switch(operator) {
		case ADD:
			gameId = GameID.ADDITION;
			break;
		case SUBTRACT:
			gameId = GameID.SUBTRACTION;
			break;
		case MULTIPLY:
			gameId = GameID.MULTIPLICATION;
			break;
		case DIVIDE:
			gameId = GameID.DIVISION;
			break;
		case MIX:
			gameId = GameID.MIXEDFOUR;
			break;
		default:
			gameId = GameID.MIXEDFOUR;
		}

		// Only MID and MIN store the operator last played, as a lowercase name that defaults to
		// "mix". On MAX, oldOperator stays "" and can never equal an enum name, so the block below
		// runs on every start and clears the saved MAX problem.
		GameLevel level = gameLevel;
		String oldOperator = "";

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		if (level == GameLevel.MID) {
			oldOperator = preferences.getString("MIDLEVELSAVEDOPERATOR", "mix");
		} else if (level == GameLevel.MIN) {
			oldOperator = preferences.getString("MINLEVELSAVEDOPERATOR", "mix");
		}

		// For example, if a MIN session last played "add" and the activity is launched with
		// "subtract", the stored operator is replaced and the saved MIN problem is discarded.
		// loadEquation then makes a new subtraction problem.
		if (!operator.name().toLowerCase(Locale.US).equals(oldOperator)) {
			SharedPreferences preferences2 = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor ed = preferences2.edit();

			if (level == GameLevel.MID) {
				ed.remove("MIDLEVELSAVEDOPERATOR");
			} else if (level == GameLevel.MIN) {
				ed.remove("MINLEVELSAVEDOPERATOR");
			}

			if (Build.VERSION.SDK_INT < 9) {
				ed.commit();
			} else {
				ed.apply();
			}
			String textToSave = operator.name().toLowerCase(Locale.US);
			preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
			ed = preferences2.edit();
			if (level == GameLevel.MID) {
				ed.putString("MIDLEVELSAVEDOPERATOR", textToSave);
			} else if (level == GameLevel.MIN) {
				ed.putString("MINLEVELSAVEDOPERATOR", textToSave);
			}
			if (Build.VERSION.SDK_INT < 9) {
				ed.commit();
			} else {
				ed.apply();
			}

			clearSavedState();
		}

		// loadEquation must set equation before updateDisplay reads it.
		loadEquation();
		setupButtons();
		updateDisplay();

		super.saveCurrentGameId();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Removes the newest entry. The sign can be removed this way only when it is the sole entry.
	 */
	public void onEraseButtonClick(View v) {
		if (enteredDigits.size() == 0)
			return;
		enteredDigits.remove(enteredDigits.size() - 1);
		updateDisplay();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A lone "-" is ignored and not counted as played. Otherwise the problem is counted first,
	 * then the entries are joined and parsed. An empty buffer makes parseInt throw
	 * NumberFormatException, a subclass of IllegalArgumentException, so it returns after counting.
	 * The entries "-", "1", "2" parse to -12.
	 */
	public void onSubmit(View v) {
		if(enteredDigits != null && enteredDigits.size() == 1 && ((String) enteredDigits.get(0)).equals("-")) {
			return;
		}

		increaseProblemsPlayed();

		StringBuffer buf = new StringBuffer();
		for (Iterator iterator = enteredDigits.iterator(); iterator.hasNext();) {
			String ds = (String) iterator.next();
			buf.append(ds);
		}

		String result = buf.toString();
		Integer number;
		try {
			number = Integer.parseInt(result);
		} catch (IllegalArgumentException ex) {
			return;
		}

		// The equation holds the expected answer.
		final boolean answerIsCorrect = equation.getAnswer() == number.intValue();
		// A wrong answer keeps the same equation. The display shows ":-/" until the next key
		// press, when updateDisplay redraws it.
		if (!answerIsCorrect) {
			SoundPlayer.getInstance().playWrongSound();
			vibrator.vibrate(100);
			resetStreak();
		} else {
			SoundPlayer.getInstance().playSuccessSound();
			onProblemSolved(1);
		}

		enteredDigits.clear();

		// The saved problem is cleared first; otherwise loadEquation would restore the equation
		// that was just solved.
		if (answerIsCorrect) {
			clearSavedState();
			loadEquation();
		} else {
			FontFitTextView fitTextView = ((FontFitTextView)findViewById(R.id.fitFont));
			fitTextView.setText(equation.toString() + " = :-/");
		}
	}

	public void onToPuzzlesButtonClick(View v) {
		Intent launchPuzzlesActivity = new Intent(this, ActivityPuzzleOverview_.class);
		startActivity(launchPuzzlesActivity);
	}

	/**
	 * Discards the saved problem and draws a new one. The refresh button spins only on SDK levels
	 * above 8.
	 */
	public void refreshButtonClick(View v) {
		clearSavedState();

		loadEquation();
		vibrator.vibrate(100);
		ImageButton mButton = (ImageButton)findViewById(R.id.button_refresh);
		if (Build.VERSION.SDK_INT > 8) {
			RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			LinearInterpolator interpolator = new LinearInterpolator();
			anim.setInterpolator(interpolator);
			anim.setRepeatCount(0); // in addition to first
			anim.setDuration(400);
			mButton.startAnimation(anim);
		}
	}
}
