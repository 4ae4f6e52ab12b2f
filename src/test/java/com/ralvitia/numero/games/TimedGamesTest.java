/*
 * Robolectric tests that play five timed games to their end with right answers and cover the start
 * and end flow they share: the countdown, the recorded time and timer list, the star and unlock
 * popups, the yes/no replay dialog, untimed mode, lifecycle pauses, and clock formatting under
 * another locale and zone. start builds each activity and, when the TIMERMODE preference is unset
 * or true, checks the countdown intent and answers it with RESULT_OK. Each game's result is then
 * judged through ScoreKeeper values, DatabaseHelper times and the intents that the shadow activity
 * queues. setUp clears preferences, sets difficulty MIN and resets ActivitySumHundred's static
 * round index. tearDown stops the last game's timer and resets Robolectric's paused AsyncTask
 * state.
 */
package com.ralvitia.numero.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvitia.numero.ActivityCountDownScreen;
import com.ralvitia.numero.ActivityTimerList;
import com.ralvitia.numero.PuzzleSet;
import com.ralvitia.numero.R;
import com.ralvitia.numero.ScoreKeeper;
import com.ralvitia.numero.SoundPlayer;
import com.ralvitia.numero.TimedPopup_;
import com.ralvitia.numero.TimeDate;
import com.ralvitia.numero.YesNoDialogActivity_;
import com.ralvitia.numero.db.DatabaseHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The five timed games played to their end with right answers, and the shared start and end flow
 * of ActivityTimedGameBase / ActivityNumeroBase as the games start it.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedGamesTest {

	private Application app;
	private SharedPreferences prefs;
	/**
	 * Holds the last game that was started, so tearDown can stop its timer.
	 */
	private ActivityTimedGameBase game;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().clear().putString("GLOBALDIFFICULTYLEVEL", "MIN").commit();
		SoundPlayer.getInstance().load(app);
		// Static state would otherwise carry over between tests.
		ActivitySumHundred.roundIndex = 0;
	}

	@After
	public void tearDown() {
		// Stopping is skipped when no game was built.
		if (game != null) {
			game.stopTimer();
		}
		// Undoes the executor override set by the untimed test, so later tests run AsyncTasks the
		// normal way.
		ShadowPausedAsyncTask.reset();
	}

	/** Builds the game as the menu starts it; in timer mode closes the countdown with OK. */
	private <T extends ActivityTimedGameBase> T start(Class<T> gameClass) {
		T activity = Robolectric.buildActivity(gameClass).setup().get();
		game = activity;
		// Timer mode counts as on when the preference was never written.
		if (prefs.getBoolean("TIMERMODE", true)) {
			IntentForResult countdown = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(ActivityCountDownScreen.class.getName(),
					countdown.intent.getComponent().getClassName());
			assertEquals(0, countdown.requestCode);
			// The countdown is started with FLAG_ACTIVITY_CLEAR_TOP, and the clock must still read
			// 00:00:00 until it ends.
			assertTrue((countdown.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
			assertEquals("00:00:00", text(activity, R.id.timerProgress));
			// Unlike the other test class, no idle follows the countdown result; each test idles
			// where it needs to.
			shadowOf(activity).receiveResult(countdown.intent, Activity.RESULT_OK, null);
		}
		return activity;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void press(Activity a, String digits) {
		for (char c : digits.toCharArray()) {
			// Unlike pressDigits in the other test class, the presses come with no idling in
			// between.
			a.findViewById(a.getResources().getIdentifier("button" + c, "id", a.getPackageName()))
					.performClick();
		}
	}

	private static Intent next(Activity a, Class<?> screen, int requestCode) {
		// No null check: a game that started nothing fails here with a NullPointerException.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	/** The timer list the game starts at its end in timer mode, and the time stored for it. */
	private Intent assertTimeRecorded(Activity a, GameID gameId) {
		DatabaseHelper db = new DatabaseHelper(app);
		// Exactly one time must be stored at the MIN level for this game.
		ArrayList times = db.getTimes(gameId, GameLevel.MIN.getValue());
		db.close();
		assertEquals(1, times.size());
		Intent list = next(a, ActivityTimerList.class, 0);
		Bundle extras = list.getExtras();
		assertTrue(extras.getBoolean("PLAYSUCCESS"));
		assertEquals(gameId.toString(), extras.getString("GAMEID"));
		assertEquals("MIN", extras.getString("GAMELEVEL"));
		assertTrue(extras.getBoolean("LASTENTRYINLIST"));
		// The stored points are compared with the int extra LASTENTRYTIME, and the stored note
		// with LASTENTRYDATE.
		assertEquals((long) ((TimeDate) times.get(0)).points, extras.getInt("LASTENTRYTIME"));
		assertEquals(((TimeDate) times.get(0)).note, extras.getString("LASTENTRYDATE"));
		// timer mode: no yes/no dialog besides the list
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		// Returned so that the caller can feed the list's result back to the game.
		return list;
	}

	private static int answerShown(ActivityTimedMath a) {
		String shown = text(a, R.id.tv_equation);
		assertTrue(shown, shown.endsWith(" = ?"));
		// Strips the four characters " = ?" and splits on '+', e.g. "12 + 7 = ?" gives 19.
		String[] terms = shown.substring(0, shown.length() - 4).split("\\+");
		return Integer.parseInt(terms[0].trim()) + Integer.parseInt(terms[1].trim());
	}

	@Test
	public void timedMathTenRightAnswersRecordTimeThenListStarPopupAndEnd() throws Exception {
		ActivityTimedMath a = start(ActivityTimedMath.class);
		assertEquals("1/10", text(a, R.id.screen_title));
		// the running timer writes mm:ss:SS into timerProgress
		long until = System.currentTimeMillis() + 5000;
		// The loop idles the looper in 5 ms steps of real time until the clock leaves 00:00:00,
		// giving up after 5 s.
		while ("00:00:00".equals(text(a, R.id.timerProgress)) && System.currentTimeMillis() < until) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(text(a, R.id.timerProgress).matches("\\d\\d:\\d\\d:\\d\\d"));
		assertNotEquals("00:00:00", text(a, R.id.timerProgress));

		for (int problem = 1; problem <= 10; problem++) {
			assertEquals(problem + "/10", text(a, R.id.screen_title));
			press(a, String.valueOf(answerShown(a)));
		}
		// Ten right answers give a streak of 10 and a score of 100.
		assertEquals(10, ScoreKeeper.getCurrentStreak(app));
		assertEquals(10, ScoreKeeper.getTopStreak(app));
		assertEquals(10, ScoreKeeper.getNumberOfProblemsPlayed(app));
		assertEquals(100, ScoreKeeper.getCurrentScore(app));
		Intent list = assertTimeRecorded(a, GameID.TIMER);

		// Back from the list: the new top streak shows the star popup, and its close ends the game.
		shadowOf(a).receiveResult(list, Activity.RESULT_CANCELED, null);
		// The star popup comes under request code 2 and shows the new top streak, "10".
		Intent star = next(a, TimedPopup_.class, 2);
		assertEquals("STAR_POPUP", star.getStringExtra("GENERAL_TRANSFER"));
		assertEquals(a.getString(R.string.new_top_streak_title),
				star.getStringExtra("TIMED_DIALOGTRANSFER_TITLE"));
		assertEquals("10", star.getStringExtra("TIMED_DIALOGTRANSFER_MESSAGE"));
		assertTrue(star.getBooleanExtra("DIALOG_TIMER_ON", false));
		assertFalse(a.isFinishing());
		// Closing the star popup with RESULT_OK finishes the game.
		shadowOf(a).receiveResult(star, Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void timedMathWrongAnswerAsksYesNoYesReplaysNoEnds() {
		// A top streak of 50 cannot be beaten in this test.
		prefs.edit().putInt("CURRENTSTREAK", 5).putInt("TOPSTREAK", 50).commit();
		ActivityTimedMath a = start(ActivityTimedMath.class);
		press(a, String.valueOf(answerShown(a)));
		assertEquals("2/10", text(a, R.id.screen_title));
		int answer = answerShown(a);
		String expression = text(a, R.id.tv_equation).replace(" = ?", "");
		// Types "0" when the answer is below 10 and "99" otherwise.
		press(a, answer < 10 ? "0" : "99");

		// The yes/no dialog comes under request code 1; the feedback text is the "wrong" string
		// followed by the right answer.
		Intent yesNo = next(a, YesNoDialogActivity_.class, 1);
		assertEquals(R.string.perfect_title, yesNo.getIntExtra("YESNOTITLE", 0));
		assertEquals(R.string.yes_no_dialog_instance_title, yesNo.getIntExtra("YESNOTRANSFER", 0));
		assertEquals(a.getString(R.string.feedback_msg_wrong) + " " + answer,
				yesNo.getStringExtra("YESNOEXTRATRANSFER"));
		// The dialog is asked to shrink its text by a factor of 0.9.
		assertEquals(0.9f, yesNo.getFloatExtra("TEXTDECREASEFACTORTRANSFER", 0f), 0f);
		// The equation keeps its terms but shows ":-/" in place of "?".
		assertEquals(expression + " = :-/", text(a, R.id.tv_equation));
		assertEquals(0, ScoreKeeper.getCurrentStreak(app));
		// Both the right and the wrong answer count as played.
		assertEquals(2, ScoreKeeper.getNumberOfProblemsPlayed(app));

		// Yes replays from problem 1.
		shadowOf(a).receiveResult(yesNo, Activity.RESULT_OK, null);
		assertEquals("1/10", text(a, R.id.screen_title));
		// Problem 1 after the replay shows the expression that was missed.
		assertEquals(expression + " = ?", text(a, R.id.tv_equation)); // unsolved: asked again
		press(a, answerShown(a) < 10 ? "0" : "99");

		// No ends the game; no new top streak, so no star popup.
		yesNo = next(a, YesNoDialogActivity_.class, 1);
		shadowOf(a).receiveResult(yesNo, Activity.RESULT_CANCELED, null);
		// RESULT_CANCELED ("No") starts nothing else, finishes the game and stores no time.
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		assertTrue(a.isFinishing());
		DatabaseHelper db = new DatabaseHelper(app);
		assertEquals(0, db.countTimes(GameID.TIMER, 0));
		db.close();
	}

	/** Fills er1..er3, ec1..ec3 and esumsum from the shown grid, pressing the keypad. */
	private static void solveMatrix(ActivitySumMatrix a) {
		// Reads cells tv11 to tv33 by resource name.
		int[][] cell = new int[3][3];
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				cell[r][c] = Integer.parseInt(text(a,
						a.getResources().getIdentifier("tv" + (r + 1) + (c + 1), "id", a.getPackageName())));
			}
		}
		int total = 0;
		List<Integer> answers = new ArrayList<Integer>();
		for (int r = 0; r < 3; r++) {
			answers.add(cell[r][0] + cell[r][1] + cell[r][2]);
			total += cell[r][0] + cell[r][1] + cell[r][2];
		}
		for (int c = 0; c < 3; c++) {
			answers.add(cell[0][c] + cell[1][c] + cell[2][c]);
		}
		// The last field takes the sum of all six sums, which is twice the grid total, e.g. a grid
		// of 1..9 gives rows 6, 15, 24, columns 12, 15, 18 and 90.
		answers.add(2 * total);
		// Every answer's digits are pressed in turn without tapping any field, so the game's own
		// focus moves carry each answer to the next field.
		for (int answer : answers) {
			press(a, String.valueOf(answer));
		}
	}

	@Test
	public void sumMatrixFilledRightRecordsTimeAndShowsTimerList() {
		ActivitySumMatrix a = start(ActivitySumMatrix.class);
		// The home button is hidden while the matrix is played.
		assertEquals(View.GONE, a.findViewById(R.id.homeButton).getVisibility());
		assertTrue(a.findViewById(R.id.er1).isFocused());
		// a second tap on the field in focus loads its digits once: one erase empties it
		View sum = a.findViewById(R.id.esumsum);
		// tapUp on esumsum moves the focus there, and "1" is typed into it.
		tapUp(sum);
		press(a, "1");
		tapUp(sum);
		// After the second tap, one erase leaves the field empty.
		a.findViewById(R.id.eraseButton).performClick();
		assertEquals("", text(a, R.id.esumsum));
		// The focus goes back to er1 before the grid is solved.
		tapUp(a.findViewById(R.id.er1));
		solveMatrix(a);
		// Seven fields (three rows, three columns and the sum) give a streak of 7.
		assertEquals(7, ScoreKeeper.getCurrentStreak(app));
		// one per filled field, the last one completing the grid
		assertEquals(7, ScoreKeeper.getNumberOfProblemsPlayed(app));
		assertTimeRecorded(a, GameID.MATRIX);
	}

	private static void tapUp(View v) {
		long t = android.os.SystemClock.uptimeMillis();
		// Sends a lone ACTION_UP at (1, 1) with no preceding ACTION_DOWN.
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void sumHundredLeftAndResumedDropsTheNextTilesAndClosingStopsTheClock() throws Exception {
		// after a return the next round's tiles still drop in
		org.robolectric.android.controller.ActivityController<ActivitySumHundred> c =
				Robolectric.buildActivity(ActivitySumHundred.class).setup();
		ActivitySumHundred a = c.get();
		game = a;
		// The countdown is answered straight from the queued intent, checking its class and
		// request code 0.
		shadowOf(a).receiveResult(next(a, ActivityCountDownScreen.class, 0), Activity.RESULT_OK, null);
		idle(1000);
		// Leaving the screen and coming back runs pause, stop, restart and resume.
		c.pause().stop().restart().resume();
		ViewGroup tiles = (ViewGroup) a.findViewById(R.id.mainGrid);
		int[] values = new int[tiles.getChildCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = Integer.parseInt(((TextView) tiles.getChildAt(i)).getText().toString());
		}
		int pick = 1;
		// Tries masks 1, 2, 3, … until the selected tiles add up to 20; bit i selects tile i.
		while (sum(values, pick) != 20) {
			pick++;
		}
		for (int i = 0; i < values.length; i++) {
			if ((pick & (1 << i)) != 0) {
				tiles.getChildAt(i).performClick();
			}
		}
		idle(1000);
		// The second round has started with five tiles dropped in.
		assertEquals("2/3", text(a, R.id.screen_title));
		assertEquals(5, tiles.getChildCount());

		// closing the game stops its clock
		assertTrue(a.timerRunning);
		c.pause().stop().destroy();
		// The clock runs in real time, so real sleeps are used. Two readings 350 ms apart must be
		// equal after destroy.
		Thread.sleep(50);
		long elapsed = a.elapsedTime;
		Thread.sleep(350);
		assertEquals(elapsed, a.elapsedTime);
	}

	@Test
	public void turkishLocaleAndAHalfHourZoneKeepTheCountAndTheClock() {
		java.util.Locale locale = java.util.Locale.getDefault();
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		// The default locale and zone are changed for the whole JVM and are put back in finally,
		// so later tests keep the defaults.
		java.util.Locale.setDefault(java.util.Locale.forLanguageTag("tr-TR"));
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			// With timer mode off, start skips the countdown.
			prefs.edit().putBoolean("TIMERMODE", false).commit();
			ActivityTimedMath a = start(ActivityTimedMath.class);
			assertEquals("1/10", text(a, R.id.screen_title));
			// A message with what = 1 carrying 61000 ms is sent to the clock handler: 1 min 1 s
			// and 0 hundredths should read "01:01:00".
			a.timerHandler.obtainMessage(1, 61000L).sendToTarget();
			idle(0);
			// The expected text has ASCII digits and no shift by the zone's 5 h 30 min offset.
			assertEquals("01:01:00", text(a, R.id.timerProgress));
		} finally {
			java.util.Locale.setDefault(locale);
			java.util.TimeZone.setDefault(zone);
		}
	}

	@Test
	public void untimedRoundEndsInYesNoYesReplaysNoUnlocksPuzzleAndEnds() {
		// Runs AsyncTasks on the calling thread, so the puzzle unlock finishes inside the click
		// that starts it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// One locked puzzle in the database makes the unlock popup possible.
		PuzzleSet locked = new PuzzleSet("lockedone", true);
		DatabaseHelper db = new DatabaseHelper(app);
		db.insertPuzzle(locked);
		db.close();
		// Starts with a top streak of 100, 120 problems played and a score of 41.
		prefs.edit().putBoolean("TIMERMODE", false).putBoolean("IS_IN_DATABASE", true)
				.putInt("TOPSTREAK", 100).putInt(ScoreKeeper.NUMBEROFPROBLEMSPLAYED, 120)
				.putInt(ScoreKeeper.CURRENT_SCORE, 41).commit();

		// untimed: no countdown, the round starts with the screen, no time shown
		ActivitySumMatrix a = start(ActivitySumMatrix.class);
		assertEquals("", text(a, R.id.timerProgress));
		solveMatrix(a);
		Intent yesNo = next(a, YesNoDialogActivity_.class, 1);
		// The untimed end uses timeup_title with an empty extra and starts nothing else.
		assertEquals(R.string.timeup_title, yesNo.getIntExtra("YESNOTITLE", 0));
		assertEquals("", yesNo.getStringExtra("YESNOEXTRATRANSFER"));
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		// Yes: a new grid with empty sum fields
		shadowOf(a).receiveResult(yesNo, Activity.RESULT_OK, null);
		assertEquals("", text(a, R.id.er1));
		assertEquals("", text(a, R.id.esumsum));
		solveMatrix(a);
		// (1 + 7 × 1.5) × 1.5 = 17.25, which rounds to 17; two solved grids add 34.
		assertEquals(75, ScoreKeeper.getCurrentScore(app)); // 41 + 2 * round((1 + 7 * 1.5) * 1.5)

		// No: no new top streak, 75+ points and a locked puzzle give the unlock popup, then the end
		yesNo = next(a, YesNoDialogActivity_.class, 1);
		shadowOf(a).receiveResult(yesNo, Activity.RESULT_CANCELED, null);
		// The unlock popup comes under request code 0, with its own timer off and exactly the
		// no-history and exclude-from-recents flags.
		Intent unlock = next(a, TimedPopup_.class, 0);
		assertEquals("NEW_PUZZLE_POPUP", unlock.getStringExtra("GENERAL_TRANSFER"));
		assertEquals(a.getString(R.string.new_puzzle_slot_title),
				unlock.getStringExtra("TIMED_DIALOGTRANSFER_TITLE"));
		assertEquals(a.getString(R.string.new_puzzle_slot_message),
				unlock.getStringExtra("TIMED_DIALOGTRANSFER_MESSAGE"));
		assertFalse(unlock.getBooleanExtra("DIALOG_TIMER_ON", true));
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS,
				unlock.getFlags());
		// The score is reset to 0 after the unlock.
		assertEquals(0, ScoreKeeper.getCurrentScore(app));
		assertTrue(a.isFinishing());
		// Idles before the database is read again.
		idle(100);
		db = new DatabaseHelper(app);
		assertFalse(db.hasLockedPuzzles());
		// Untimed play stores no time.
		assertEquals(0, db.countTimes(GameID.MATRIX, 0));
		db.close();
	}

	/** Lets a MIN memory round drop its 3 tiles, taps the message, waits for the choices. */
	private static List<String> revealMemory(ActivityMemory a) {
		ViewGroup stack = (ViewGroup) a.findViewById(R.id.stack_layout);
		TextView message = (TextView) a.findViewById(R.id.memory_message_view);
		// first tile after 500 ms, 100 ms per drop, the message 1300 ms later
		idle(500 + 3 * 100 + 1300 + 100);
		// The message shows once the three tiles have dropped.
		assertEquals(View.VISIBLE, message.getVisibility());
		List<String> shown = tileTexts(stack);
		assertEquals(3, shown.size());
		// Tapping the message blanks the tiles, as the empty first tile shows.
		message.performClick();
		assertEquals("", ((TextView) stack.getChildAt(0)).getText().toString());
		// 3150 ms later, four choices are visible.
		idle(3000 + 150);
		ViewGroup choices = (ViewGroup) a.findViewById(R.id.choices_layout);
		assertEquals(View.VISIBLE, choices.getVisibility());
		assertEquals(4, choices.getChildCount());
		return shown;
	}

	private static void pick(ActivityMemory a, String value) {
		ViewGroup choices = (ViewGroup) a.findViewById(R.id.choices_layout);
		for (int i = 0; i < choices.getChildCount(); i++) {
			TextView choice = (TextView) choices.getChildAt(i);
			// Clicks the first choice whose text equals the value; nothing happens when none
			// matches.
			if (choice.getText().toString().equals(value)) {
				choice.performClick();
				return;
			}
		}
	}

	private static List<String> tileTexts(ViewGroup stack) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < stack.getChildCount(); i++) {
			texts.add(((TextView) stack.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	@Test
	public void memoryThreeRoundsPickedBackRecordTime() {
		ActivityMemory a = start(ActivityMemory.class);
		ViewGroup stack = (ViewGroup) a.findViewById(R.id.stack_layout);
		for (int round = 1; round <= 3; round++) {
			assertEquals(round + "/3", text(a, R.id.screen_title));
			List<String> values = revealMemory(a);
			for (String value : values) {
				// Values are picked in the order of the stack's children.
				pick(a, value);
			}
			ViewGroup choices = (ViewGroup) a.findViewById(R.id.choices_layout);
			for (int i = 0; i < choices.getChildCount(); i++) {
				// Every choice is clicked again while the tiles fall, and the stack must still
				// hold the same values.
				choices.getChildAt(i).performClick(); // during the fall: ignored
			}
			assertEquals(values, tileTexts(stack));
			idle(600); // slide_down_out, then the next round
		}
		// Three rounds of three tiles give a streak of 9 and 9 problems played.
		assertEquals(9, ScoreKeeper.getCurrentStreak(app));
		assertEquals(9, ScoreKeeper.getNumberOfProblemsPlayed(app));
		assertTimeRecorded(a, GameID.MEMORY);
	}

	@Test
	public void wrongPicksInMemoryAndInOrderResetTheStreakAndAskYesNo() {
		prefs.edit().putInt("CURRENTSTREAK", 5).commit();
		ActivityMemory memory = start(ActivityMemory.class);
		List<String> values = revealMemory(memory);
		ViewGroup choices = (ViewGroup) memory.findViewById(R.id.choices_layout);
		for (int i = 0; i < choices.getChildCount(); i++) {
			// Only choices that were not shown are clicked, so every pick here is wrong.
			if (!values.contains(((TextView) choices.getChildAt(i)).getText().toString())) {
				choices.getChildAt(i).performClick();
			}
		}
		Intent yesNo = next(memory, YesNoDialogActivity_.class, 1);
		assertEquals(R.string.perfect_title, yesNo.getIntExtra("YESNOTITLE", 0));
		// the tiles' values, last dropped first
		assertEquals(memory.getString(R.string.correct_answer) + " " + String.join(", ", values),
				yesNo.getStringExtra("YESNOEXTRATRANSFER"));
		assertEquals(0, ((ViewGroup) memory.findViewById(R.id.stack_layout)).getChildCount());
		assertEquals(0, ScoreKeeper.getCurrentStreak(app));
		// The game field is about to point at the next game, and tearDown stops only that one, so
		// this timer is stopped by hand.
		memory.stopTimer();

		// The streak is set back to 5 so the second game's reset can be seen.
		prefs.edit().putInt("CURRENTSTREAK", 5).commit();
		ActivityInOrder inOrder = start(ActivityInOrder.class);
		ViewGroup grid = (ViewGroup) inOrder.findViewById(R.id.childGrid);
		View highest = grid.getChildAt(0);
		View lowest = grid.getChildAt(0);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			// The tag holds each cell's Integer value; the largest and smallest cells are found by
			// scanning the grid.
			highest = (Integer) cell.getTag() > (Integer) highest.getTag() ? cell : highest;
			lowest = (Integer) cell.getTag() < (Integer) lowest.getTag() ? cell : lowest;
		}
		// Tapping the highest value first breaks increasing order.
		highest.performClick();
		lowest.performClick();
		yesNo = next(inOrder, YesNoDialogActivity_.class, 1);
		assertEquals(R.string.perfect_title, yesNo.getIntExtra("YESNOTITLE", 0));
		assertEquals("", yesNo.getStringExtra("YESNOEXTRATRANSFER"));
		// Unlike timed math, in-order sends no text shrink factor.
		assertFalse(yesNo.hasExtra("TEXTDECREASEFACTORTRANSFER"));
		assertEquals(0, ScoreKeeper.getCurrentStreak(app));
		DatabaseHelper db = new DatabaseHelper(app);
		// Neither lost game stores a time.
		assertEquals(0, db.countTimes(GameID.MEMORY, 0) + db.countTimes(GameID.INORDER, 0));
		db.close();
	}

	@Test
	public void inOrderThreeBoardsTappedInIncreasingOrderRecordTime() {
		ActivityInOrder a = start(ActivityInOrder.class);
		ViewGroup grid = (ViewGroup) a.findViewById(R.id.childGrid);
		for (int board = 1; board <= 3; board++) {
			assertEquals(board + "/3", text(a, R.id.counter));
			List<View> cells = new ArrayList<View>();
			for (int i = 0; i < grid.getChildCount(); i++) {
				cells.add(grid.getChildAt(i));
			}
			assertTrue(cells.size() >= 2);
			// Ascending tag order is the right tapping order.
			cells.sort((x, y) -> (Integer) x.getTag() - (Integer) y.getTag());
			for (View cell : cells) {
				cell.performClick();
			}
			cells.get(0).performClick(); // the board is done: ignored
			// 1000 ms covers the slide-out before the next board.
			idle(1000); // slide-out, next board
		}
		assertEquals("3/3", text(a, R.id.counter));
		// The whole three-board game counts as a single problem for the streak and the played
		// count.
		assertEquals(1, ScoreKeeper.getCurrentStreak(app));
		assertEquals(1, ScoreKeeper.getNumberOfProblemsPlayed(app));
		assertTimeRecorded(a, GameID.INORDER);
	}

	@Test
	public void sumHundredThreeTargetsReachedRecordTime() {
		ActivitySumHundred a = start(ActivitySumHundred.class);
		// The target label reads the sumHundredTarget string followed by " 20".
		assertEquals(a.getString(R.string.sumHundredTarget) + " 20", text(a, R.id.sumHundredTarget));
		ViewGroup tiles = (ViewGroup) a.findViewById(R.id.mainGrid);
		for (int round = 1; round <= 3; round++) {
			assertEquals(round + "/3", text(a, R.id.screen_title));
			assertEquals("20", text(a, R.id.currentSum));
			idle(1000); // tiles drop in, 100 ms each
			assertEquals(5, tiles.getChildCount());
			int[] values = new int[5];
			for (int i = 0; i < 5; i++) {
				values[i] = Integer.parseInt(((TextView) tiles.getChildAt(i)).getText().toString());
			}
			int pick = 1;
			// Masks 1 to 31 cover every non-empty subset of the five tiles; when no subset adds up
			// to 20 the loop stops at 31, which selects all tiles.
			while (pick < 31 && sum(values, pick) != 20) {
				pick++;
			}
			List<View> picked = new ArrayList<View>();
			for (int i = 0; i < 5; i++) {
				if ((pick & (1 << i)) != 0) {
					picked.add(tiles.getChildAt(i));
				}
			}
			for (View tile : picked) {
				tile.performClick();
			}
		}
		// Three rounds give a streak of 9 but only 3 problems played.
		assertEquals(9, ScoreKeeper.getCurrentStreak(app));
		assertEquals(3, ScoreKeeper.getNumberOfProblemsPlayed(app));
		assertTimeRecorded(a, GameID.SUMHUNDRED);
	}

	private static int sum(int[] values, int mask) {
		int s = 0;
		for (int i = 0; i < values.length; i++) {
			// Bit i selects values[i], e.g. values 4, 16, 7, 3, 10 with mask 3 give 20; bits at or
			// beyond the array length are ignored.
			if ((mask & (1 << i)) != 0) {
				s += values[i];
			}
		}
		return s;
	}
}
