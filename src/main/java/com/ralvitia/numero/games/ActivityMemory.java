/*
 * Runs a timed memory round: a row of random numbers drops into view one tile at a time, the
 * numbers are blanked once the player taps the message, and the player must tap the matching
 * choice buttons until every tile is filled. startRound builds the tiles and choice buttons and
 * starts the first drop, and each drop's end (onAnimationEnd) drops the next tile until the stack
 * is empty. It then shows the message, and tapping the message blanks the tiles and slides in the
 * choices. A correct final pick plays the fall animation, whose end scores the round and either
 * starts the next one or ends the game. A wrong pick stops the timer, clears the board and shows
 * the full answer. The tiles list, matchCount, answerText and the animation fields are shared
 * between these callbacks.
 */
package com.ralvitia.numero.games;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitia.numero.MathSection;
import com.ralvitia.numero.R;
import com.ralvitia.numero.SoundPlayer;
import com.ralvitia.numero.TextViewStack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public class ActivityMemory extends ActivityTimedGameBase implements Animation.AnimationListener {

    /**
     * tileSize is the size of each square tile
     */
    private Point tileSize;
    /**
     * Tile views for the current round, in the same order as values, so an index into values picks
     * the matching tile; emptied by resetBoard.
     */
    List tiles;
    /**
     * Rebuilt by initAnimations at the end of each animation that has this activity as its
     * listener, so listeners should be attached to the current field value rather than a copy
     * taken earlier.
     */
    Animation slideIn = null;
    Animation slideLeft = null;
    private Animation slideRight = null;
    private Animation fallDown = null;
    private Animation slideUp = null;
    Animation dropIn = null;
    Animation bounce = null;
    private Animation settleDown = null;
    /**
     * Number of picks made this round, wrong ones included; reaching tiles.size() means every tile
     * was matched.
     */
    int matchCount = 0;
    /**
     * Comma-separated values of the round, from last to first, shown as the correct answer after a
     * wrong pick.
     */
    String answerText = "";
    /**
     * Receives each tile as it leaves animationStack; created on first use in popNextView.
     */
    private TextViewStack usedViews;

    /**
     * stackLayout is the area where the current tile sits before it is matched
     */
    protected LinearLayout stackLayout;
    protected LinearLayout choicesLayout;
    /**
     * Numbers of the current round; the click listeners search this list to find which tile a pick
     * fills.
     */
    List values;
    /**
     * Tiles still waiting to drop in; each end of dropIn takes the next one until it is empty.
     */
    private TextViewStack animationStack;
    TextView messageView;
    View overlay;

    public ActivityMemory() {
        super(R.layout.activity_memory);
    }

    /**
     * Appends each value followed by ", " and then cuts at the last comma, so [3, 7, 1] gives "1,
     * 7, 3". Callers must clear answerText first, because the method appends to it. On an empty
     * list lastIndexOf gives -1 and substring throws.
     */
    private void buildAnswerText(List values) {
        int size = values.size();
        for (int i = size - 1; i >= 0; i--) {
            answerText = answerText + ((Integer) values.get(i)).intValue() + ", ";
        }
        answerText = answerText.substring(0, answerText.lastIndexOf(','));
    }

    /**
     * 1. Build a list of random numbers. From this we will calculate the site of the action tiles,
     * so their size can be roughly proportional to the size of the screen.
     * 2. Create the tiles and add them to the global tiles list
     * 3. Create the tile choice-buttons with random numbers
     * 4. Remove any existing views from stackLayout and choicesLayout
     * 5. Start the first animation
     */
    final void startRound() {
        List values = MathSection.randomNumberList(gameLevel); // 1
        int valueCount = values.size();
        Point size = getScreenSize();
        // The tile row fills the screen width minus 50dp, split evenly by integer division: 1080px
        // wide at density 3 with 5 values gives (1080 - 150) / 5 = 186px per tile.
        int margins = (int) dpToPixels(this, 50); // in pixels
        int tileEdge = (size.x - margins) / valueCount;
        tileSize = new Point(tileEdge, tileEdge);
        this.values = values;
        // Cleared before buildAnswerText appends, so text from the previous round does not carry
        // over.
        answerText = "";
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(tileSize.x, tileSize.x); // this needs to have a square px = px
        buttonParams.setMargins(10, 10, 10, 10);
        List padded = MathSection.padNumbers(gameLevel, values);
        for (int i = 0; i < values.size(); i++) { // 2
            View tileView = LayoutInflater.from(this).inflate(R.layout.memory_tile, null);
            // Tiles with equal values get equal ids, so matching is done by index and tag, not by
            // id.
            tileView.setId((Integer) values.get(i));
            tileView.setLayoutParams(buttonParams);
            tileView.setPadding(10, 10, 10, 10);
            ((TextView) tileView).setText("" + values.get(i));
            ((TextView) tileView).setTextAppearance(this, android.R.style.TextAppearance_Large);
            ((TextView) tileView).setTag("unpicked");
            tiles.add(tileView);
        }
        buildAnswerText(values);
        // Removes views left over from an earlier round before the new ones are added.
        choicesLayout.removeAllViews();
        stackLayout.removeAllViews();
        animationStack = new TextViewStack();
        // Every tile is queued; popNextView takes the first one out right away, and the rest drop
        // in one by one from onAnimationEnd.
        animationStack.addAll(tiles);
        final TextView view = popNextView(); // 5
        // dropIn has this activity as its listener, so when it ends, onAnimationEnd adds and drops
        // the next tile, chaining the whole row.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stackLayout.addView(view);
                view.setAnimation(dropIn);
                view.startAnimation(dropIn);
            }
        }, 500);
        // The choice buttons come from the padded list, not from values, so there can be more
        // buttons than tiles.
        int baseSize = padded.size(); // 3
        int dimension = (int) dpToPixels(this, 50);
        Point buttonSize = new Point(dimension, dimension);
        LinearLayout.LayoutParams choiceParams = new LinearLayout.LayoutParams(buttonSize.x, buttonSize.x);
        choiceParams.setMargins(5, 0, 5, 0);
        for (int i = 0; i < baseSize; i++) {
            View choiceView = LayoutInflater.from(this).inflate(R.layout.memory_choice, null);
            final TextView pick = ((TextView) choiceView);
            pick.setText("" + padded.get(i));
            // Multiplying by 20 keeps choice ids apart from tile ids, which are the plain values:
            // a choice of 7 gets id 140.
            pick.setId((Integer) padded.get(i) * 20);
            pick.setLayoutParams(choiceParams);
            pick.setClickable(true);
            // Captures the lists of this round for the listener; tiles is the same list object
            // every round because resetBoard only clears it.
            final List pValues = this.values;
            final List pTiles = this.tiles;
            pick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pickView) {
                    // Every tile matched: the stack is falling and its end decides the round.
                    if (matchCount == pTiles.size()) {
                        return;
                    }
                    // Every click is counted, right or wrong; a wrong click resets matchCount
                    // through resetBoard.
                    increaseProblemsPlayed();
                    matchCount++;
                    int pickedValue = Integer.parseInt(pick.getText().toString());
                    int result = -1;
                    int valueIndex = -1;
                    // Finds the first tile with the picked value that is not yet "done". For
                    // values [4, 9, 4], a first pick of 4 gives index 0 and a second pick of 4
                    // gives index 2. A value that is absent or fully used leaves result at -1.
                    for (Iterator iterator = pValues.iterator(); iterator.hasNext(); ) {
                        Object value = iterator.next();
                        valueIndex++;
                        if (((Integer) value).intValue() == pickedValue) {
                            if (((TextView) pTiles.get(valueIndex)).getTag().equals("done")) { // needed to prevent associating numbers with multiple tiles
                                continue;
                            } else {
                                result = valueIndex;
                                break;
                            }
                        }
                    }
                    if (result >= 0) {
                        SoundPlayer.getInstance().playSuccessSound();
                        final TextView tView = ((TextView) (pTiles.get(result)));
                        // Puts the number back on the tile that was blanked when the choices were
                        // shown.
                        tView.setText(pick.getText());
                        tView.setTag("done");
                        Drawable check;
                        if (Build.VERSION.SDK_INT < 16) {
                            check = getResources().getDrawable(R.drawable.green_check);
                            pick.setBackgroundDrawable(check);
                        } else {
                            check = getResources().getDrawable(R.drawable.green_check);
                            pick.setBackground(check);
                        }
                        // Removing the listener stops a used button from matching a second tile.
                        pick.setOnClickListener(null);

                        if (matchCount == pTiles.size()) {
                            // Loaded from an XML resource into a local variable, apart from the
                            // fallDown field built in initAnimations.
                            Animation fallDown = AnimationUtils.loadAnimation(ActivityMemory.this, R.anim.slide_down_out);
                            stackLayout.clearAnimation();
                            stackLayout.startAnimation(fallDown);
                            try {
                                fallDown.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        SoundPlayer.getInstance().playGameOverSound();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // Read before resetBoard, which empties tiles and would
                                        // make the count zero.
                                        int solved = tiles.size();
                                        resetBoard();
                                        onProblemSolved(solved);
                                        // counter counts finished rounds; the game ends when it
                                        // reaches getMaxNumberProblems().
                                        counter++;
                                        if (!isLastRound()) {
                                            showProgressText(counter + 1, getMaxNumberProblems());
                                            // Starts a fresh round with the same tiles list, now
                                            // empty after resetBoard.
                                            startRound();
                                        } else if (isLastRound()) {
                                            SoundPlayer.getInstance().playErrorSound();
                                            stopTimer();
                                            counter = 0;
                                            // Records the total elapsed time once the final round
                                            // has been solved.
                                            recordTime(elapsedTime);
                                            showTimerList();
                                            showTimeUp();
                                        }

                                    }
                                });
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Any wrong pick ends the game: the timer stops, the board is cleared and
                        // the answer is shown.
                        SoundPlayer.getInstance().playWrongSound();
                        vibrator.vibrate(100);
                        stopTimer();
                        resetBoard();
                        showFeedback(getResources().getString(R.string.correct_answer) + " " + answerText);
                        resetStreak();
                    }
                }
            });
            choicesLayout.addView(pick);
        }
    }

    /**
     * Moves the next tile from animationStack to usedViews and returns it. The order depends on
     * TextViewStack. It throws a RuntimeException when the stack is null or empty, so callers
     * check the size first.
     */
    private TextView popNextView() {
        if (animationStack != null && animationStack.size() != 0) {
            TextView view = animationStack.pop();
            if (usedViews == null) {
                usedViews = new TextViewStack();
            }
            usedViews.add(view);
            return view;
        } else {
            throw new RuntimeException("animationStack is nulL");
        }
    }

    /**
     * Empties both layouts and all tile lists and hides the choices. Any exception is swallowed,
     * and because matchCount is reset last, an exception in an earlier step leaves it unchanged.
     */
    final void resetBoard() {
        try {
            choicesLayout.removeAllViews();
            stackLayout.removeAllViews();
            choicesLayout.setVisibility(View.GONE);
            tiles.clear();

            usedViews.clear();
            animationStack.clear();

            matchCount = 0;
        } catch (Exception e) {
        }
    }

    /**
     * True once counter equals the round limit; the fall handler checks this after increasing
     * counter.
     */
    final boolean isLastRound() {
        return counter == getMaxNumberProblems();
    }

    /**
     * All movement is given as fractions of the parent: slideIn starts one parent width to the
     * right and ends in place, and dropIn starts one parent height above and falls into place.
     * Most of these animations report to this activity, so their ends run onAnimationEnd; bounce
     * has no listener here.
     */
    private void initAnimations() {
        slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                1.0f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                0, Animation.RELATIVE_TO_PARENT, 0);
        slideLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
                0, Animation.RELATIVE_TO_PARENT, 0);
        slideRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        fallDown = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0);
        slideUp = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1.0f);
        dropIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                -1.0f, Animation.RELATIVE_TO_PARENT, 0);
        bounce = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                -1.0f, Animation.RELATIVE_TO_PARENT, 0);
        settleDown = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1);
        slideIn.setDuration(150);
        slideIn.setInterpolator(new OvershootInterpolator());
        slideIn.setAnimationListener(this);
        slideLeft.setDuration(1000);
        slideLeft.setInterpolator(new OvershootInterpolator());
        slideLeft.setStartOffset(200);
        slideLeft.setAnimationListener(this);
        slideRight.setDuration(1000);
        slideRight.setInterpolator(new OvershootInterpolator());
        slideRight.setAnimationListener(this);
        fallDown.setDuration(2000);
        fallDown.setInterpolator(new OvershootInterpolator());
        fallDown.setAnimationListener(this);
        slideUp.setDuration(1000);
        slideUp.setInterpolator(new OvershootInterpolator());
        slideUp.setAnimationListener(this);
        dropIn.setDuration(100);
        dropIn.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        dropIn.setAnimationListener(this);
        bounce.setDuration(100);
        bounce.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        settleDown.setDuration(1000);
        settleDown.setInterpolator(new OvershootInterpolator());
        settleDown.setAnimationListener(this);
    }

    /**
     * Detaches every animation from its listener so that the old objects fire no more callbacks
     * before initAnimations replaces them.
     */
    private void clearAnimationListeners() {
        slideIn.setAnimationListener(null);
        slideLeft.setAnimationListener(null);
        slideRight.setAnimationListener(null);
        fallDown.setAnimationListener(null);
        slideUp.setAnimationListener(null);
        dropIn.setAnimationListener(null);
        bounce.setAnimationListener(null);
        settleDown.setAnimationListener(null);
    }

    @Override
    protected final void startNextRound() {
        // Resets the round count and the time, so a new game always begins at round 1 with a fresh
        // timer.
        counter = 0;
        elapsedTime = 0;
        showProgressText(counter + 1, getMaxNumberProblems());
        startRound();
    }

    /**
     * Runs at the end of any animation that reports to this activity. It first rebuilds all
     * animations. While tiles remain it drops the next one; once all are shown it waits 1300ms and
     * then bounces in the message.
     */
    public void onAnimationEnd(Animation anim) {
        clearAnimationListeners();
        initAnimations();
        if (animationStack.size() > 0) {
            final TextView view = popNextView();
            stackLayout.addView(view);
            view.setAnimation(dropIn);
            view.startAnimation(dropIn);
        } else {
            // The timer starts only on the first round; in later rounds it keeps running from the
            // previous one.
            if (counter == 0) { // ready to start timer
                startTimer();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SoundPlayer.getInstance().playGameOverSound();
                            // The message appears only after the whole row has dropped in, so it
                            // is tapped only after all numbers have been shown.
                            messageView.setVisibility(View.VISIBLE);
                            bounce.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The flash is attached but not started here, so it plays when
                                    // the view next draws.
                                    Animation flash = AnimationUtils.loadAnimation(ActivityMemory.this, R.anim.flash);
                                    messageView.setAnimation(flash);
                                    bounce.setAnimationListener(null);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            messageView.startAnimation(bounce);
                            messageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SoundPlayer.getInstance().playStartSound();
                                    vibrator.vibrate(100);
                                    // The overlay stays up until the choices finish sliding in.
                                    overlay.setVisibility(View.VISIBLE);
                                    for (Object tileObject : tiles) {
                                        TextView tile = (TextView) tileObject;
                                        // Blanking the tiles hides the numbers; a correct pick
                                        // writes the number back.
                                        tile.setText("");
                                    }
                                    messageView.startAnimation(slideLeft);
                                    slideLeft.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            messageView.setVisibility(View.GONE);
                                            messageView.setOnClickListener(null);
                                            slideLeft.setAnimationListener(null);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                    Handler handler = new Handler();
                                    long delay;
                                    // Higher levels wait longer before the choices appear: MIN
                                    // 3000ms, MID 3400ms, MAX 4000ms, SUPERMAX 5000ms, and any
                                    // other level 3500ms.
                                    switch (gameLevel) {
                                        case MIN:
                                            delay = 3000;
                                            break;
                                        case MID:
                                            delay = 3400;
                                            break;
                                        case MAX:
                                            delay = 4000;
                                            break;
                                        case SUPERMAX:
                                            delay = 5000;
                                            break;
                                        default:
                                            delay = 3500;
                                    }
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            choicesLayout.setVisibility(View.VISIBLE);
                                            // Clears any earlier listener on slideIn before a new
                                            // one is attached, so an earlier round's listener does
                                            // not run at the end of this slide.
                                            slideIn.setAnimationListener(null);
                                            choicesLayout.setLayoutAnimationListener(null);
                                            slideIn.setAnimationListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                    SoundPlayer.getInstance().playBonusSound();
                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    overlay.setVisibility(View.GONE);
                                                    // Here this is the anonymous listener itself, not
                                                    // the activity: slideIn gets this same listener.
                                                    slideIn.setAnimationListener(this);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {
                                                }
                                            });

                                            choicesLayout.startAnimation(slideIn);
                                        }
                                    }, delay);
                                }
                            });
                        }
                    }, 300);
                }
            }, 1000);
        }
    }

    public void onAnimationRepeat(Animation anim) {
    }

    public void onAnimationStart(Animation anim) {
        // Plays for the start of every animation that has this activity as its listener, such as
        // each tile's drop.
        SoundPlayer.getInstance().playBonusSound();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory);
        // Views, the tiles list and the animations must all be set up here, before any round
        // starts, because startRound and the callbacks use them without null checks.
        stackLayout = (LinearLayout) findViewById(R.id.stack_layout);
        choicesLayout = (LinearLayout) findViewById(R.id.choices_layout);
        messageView = (TextView) findViewById(R.id.memory_message_view);
        messageView.setVisibility(View.GONE);
        choicesLayout.setVisibility(View.GONE);
        tiles = new ArrayList();
        gameId = GameID.MEMORY;
        initAnimations();
        overlay = findViewById(R.id.animating_overlay);
        super.saveCurrentGameId();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Leaving the screen ends the game: the board and listeners are cleared and the
            // activity finishes, so a game is never resumed.
            resetBoard();
            clearAnimationListeners();
            finish();
        } catch (RuntimeException e) {
        }
    }

}
