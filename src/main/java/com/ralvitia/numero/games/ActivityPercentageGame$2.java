package com.ralvitia.numero.games;

import android.view.View;
import android.widget.TextView;

import com.ralvitia.numero.R;
import com.ralvitia.numero.SoundPlayer;

class ActivityPercentageGame$2 implements View.OnClickListener {

    final ActivityPercentageGame game;

    ActivityPercentageGame$2(ActivityPercentageGame game) {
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
        if (numDigits >= String.valueOf(Integer.valueOf(game.currentEquation.getIndex())).length()) {
            // This is the number of problems tried by the user. If the user gets
            // the answer incorrect it still counts as an attempt...
            game.increaseProblemsPlayed();

            String userEquationAnswer = ((TextView) game.findViewById(R.id.txtviewAnswerText)).getText().toString();
            boolean isCorrect = false;
            // Determine if the answer is correct...
            if (!userEquationAnswer.equals("")) {
                // Compared as text, so a leading zero such as "05" does not match 5.
                if (userEquationAnswer.equals("" + game.currentEquation.getIndex())) {
                    isCorrect = true;

                } else if (userEquationAnswer.length() < String.valueOf(Integer.valueOf(game.currentEquation.getIndex())).length()) {

                } else if (userEquationAnswer.length() > String.valueOf(Integer.valueOf(game.currentEquation.getIndex())).length()) {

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
                    game.slideOutToLeft.setAnimationListener(new ActivityPercentageGame$2$1(this));
                }
            } else {
                // The typed text is cleared, so a further digit starts a new answer.
                answerText.setText("");
                game.stopTimer();
                game.elapsedTime = 0;
                SoundPlayer.getInstance().playWrongSound();
                game.vibrator.vibrate(100);

                String ss = game.getResources().getString(R.string.equals);
                game.showFeedback(ss + " " + game.currentEquation.getIndex() + "%");
                game.resetStreak();
            }
        }
    }
}
