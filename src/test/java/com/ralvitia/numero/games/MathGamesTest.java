/*
 * Robolectric tests that play each math mini-game activity through its real views in timer mode
 * and check colours, counters, stored preferences, database times and the activities each game
 * starts next. Every test calls start, which builds the activity, answers its countdown with
 * RESULT_OK and stores the controller that the teardown later stops and destroys. The looper clock
 * only moves through idle, so animations and delayed steps run exactly when a test idles. The
 * setup clears all preferences and sets difficulty MIN. It also swaps MathSection's static random
 * for a Random seeded with 7 and resets a static index, so each test gets the same problems no
 * matter which tests ran before it.
 */
package com.ralvitia.numero.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvitia.numero.ActivityTimerList;
import com.ralvitia.numero.MathSection;
import com.ralvitia.numero.NumberProperty;
import com.ralvitia.numero.R;
import com.ralvitia.numero.SoundPlayer;
import com.ralvitia.numero.TimedPopup_;
import com.ralvitia.numero.YesNoDialogActivity_;
import com.ralvitia.numero.db.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.math.BigInteger;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** One test per math mini-game, each played through its own activity in timer mode. */
@RunWith(RobolectricTestRunner.class)
public class MathGamesTest {
	/**
	 * Application context shared by the preference and database helpers.
	 */
	private Application app;
	/**
	 * Set by start and read by the teardown and by the sum-down test's pause/resume calls, so
	 * every test must call start before it ends.
	 */
	private ActivityController<? extends ActivityTimedGameBase> controller;

	@Before
	public void reset() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the activity built next already sees the cleared keys
		// and the MIN level; apply could still be pending.
		PreferenceManager.getDefaultSharedPreferences(app).edit().clear()
				.putString("GLOBALDIFFICULTYLEVEL", "MIN").commit();
		// Loads the shared SoundPlayer singleton with this application before any game is built.
		SoundPlayer.getInstance().load(app);
		// The private static field named random is replaced through reflection; set(null, ...)
		// works only because the field is static.
		java.lang.reflect.Field f = MathSection.class.getDeclaredField("random");
		f.setAccessible(true);
		// A fixed seed of 7 makes the generated numbers repeat from run to run, which the fixed
		// expected values such as "1/5" depend on.
		f.set(null, new Random(7));
		// Static state survives between tests in one JVM, so the table's index is put back to 0.
		ActivityMultiplicationGame.currentIndex = 0;
	}

	@After
	public void stop() {
		// The timer is stopped before the lifecycle ends.
		controller.get().stopTimer();
		controller.pause().stop().destroy();
	}

	/** Builds the game, answers the countdown with RESULT_OK: round 1 starts. */
	private <T extends ActivityTimedGameBase> T start(Class<T> cls) {
		ActivityController<T> c = Robolectric.buildActivity(cls);
		controller = c;
		// setup() runs create, start and resume; during these the game starts its countdown screen
		// for a result.
		T a = c.setup().get();
		IntentForResult countdown = shadowOf(a).getNextStartedActivityForResult();
		// The countdown is expected under request code 0.
		assertEquals(0, countdown.requestCode);
		shadowOf(a).receiveResult(countdown.intent, Activity.RESULT_OK, null);
		// 100 ms of looper time lets the work posted after the countdown result run before the
		// test looks at round 1.
		idle(100);
		return a;
	}

	private static void idle(long ms) {
		// idleFor moves the paused main looper's clock forward and runs every task that falls due
		// in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private int pref(String key) {
		// Returns -1 when the key is absent, which keeps "never written" apart from a stored 0.
		return PreferenceManager.getDefaultSharedPreferences(app).getInt(key, -1);
	}

	private int storedTimes(GameID game, int level) {
		// A new helper is opened and closed on each call, so no connection is held across a test.
		DatabaseHelper db = new DatabaseHelper(app);
		int n = db.countTimes(game, level);
		db.close();
		return n;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void pressDigits(Activity a, String digits, long pause) {
		for (char c : digits.toCharArray()) {
			// Each character is mapped to a view id by name, e.g. "16" resolves button1 and then
			// button6.
			int id = a.getResources().getIdentifier("button" + c, "id", "com.ralvitia.numero");
			a.findViewById(id).performClick();
			idle(pause);
		}
	}

	private static Intent nextStarted(Activity a, Class<?> cls) {
		// Takes the next queued start-for-result; assertNotNull fails the test when the game
		// started nothing.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertNotNull(r);
		assertEquals(cls.getName(), r.intent.getComponent().getClassName());
		return r.intent;
	}

	private static TextView box(Activity a, String name, int i) {
		// Resolves ids such as "ui4" or "leftoperand9" from a name prefix and a row index.
		return (TextView) a.findViewById(a.getResources()
				.getIdentifier(name + i, "id", "com.ralvitia.numero"));
	}

	@Test
	public void multiplicationTableWrongRowCorrectedThenWinRecordsTimeAndNextLevel() {
		// Stored before start, so the table opens at level 3.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("MULTTABLELEVEL", 3).commit();
		ActivityMultiplicationGame a = start(ActivityMultiplicationGame.class);
		assertEquals("3 X", text(a, R.id.levelText));
		assertEquals("3", box(a, "leftoperand", 9).getText().toString());

		for (int i = 0; i < 10; i++) {
			// Row i expects 3 × (i + 1). Row 4 gets "16" where 15 is right, and every other row
			// gets its product, e.g. row 9 types "30".
			pressDigits(a, i == 4 ? "16" : String.valueOf(3 * (i + 1)), 350);
		}
		// box 9 filled: checked; row 4 (3 x 5) wrong and queued for correction
		int red = Color.argb(255, 236, 84, 82), green = Color.argb(255, 111, 176, 56);
		// The wrong row turns red and a right row turns green; the ARGB values are the game's
		// colours.
		assertEquals(red, box(a, "ui", 4).getCurrentTextColor());
		assertEquals(green, box(a, "ui", 3).getCurrentTextColor());
		assertEquals(0, pref("CURRENTSTREAK"));
		idle(1300); // the wrong row's checking_answers runs, cursor goes to box 4
		// The cursor now sits on box 4, so "15" goes into the corrected row.
		pressDigits(a, "15", 350);
		assertEquals(green, box(a, "ui", 4).getCurrentTextColor());
		assertEquals(5, pref("CURRENTSTREAK"));
		assertEquals(20, pref("NUMBEROFPROBLEMSPLAYED"));
		// Level 3 is passed as the level number here, not as a GameLevel value.
		assertEquals(1, storedTimes(GameID.MULTTABLE, 3));

		idle(3500); // anim answers box by box, then the timer list
		Intent list = nextStarted(a, ActivityTimerList.class);
		// This game sends its numeric level as GAMELEVEL, "3", where the other games send "MIN".
		assertEquals("3", list.getStringExtra("GAMELEVEL"));
		pressDigits(a, "9", 350); // input locked after a win
		// Box 0 still holds "3", so the "9" pressed after the win was ignored.
		assertEquals("3", box(a, "ui", 0).getText().toString());

		// timer list closed: new top streak -> star popup; its result keeps the table open
		shadowOf(a).receiveResult(list, Activity.RESULT_CANCELED, null);
		Intent star = nextStarted(a, TimedPopup_.class);
		shadowOf(a).receiveResult(star, Activity.RESULT_OK, null);
		assertFalse(a.isFinishing());

		// The next button moves to level 4 and rebuilds the table with empty "?" answers.
		a.findViewById(R.id.nextbutton).performClick();
		assertEquals(4, pref("MULTTABLELEVEL"));
		assertEquals("4 X", text(a, R.id.levelText));
		assertEquals("4", box(a, "leftoperand", 0).getText().toString());
		assertEquals("?", box(a, "ui", 0).getText().toString());
	}

	@Test
	public void multiplicationControlsLevelLimitsEraseSpinAndTryAgain() {
		// Level 20 is where the next button stops raising the level, as the following asserts
		// show.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("MULTTABLELEVEL", 20).commit();
		ActivityMultiplicationGame a = start(ActivityMultiplicationGame.class);
		a.findViewById(R.id.nextbutton).performClick(); // at the top: stays 20, the clock runs on
		assertEquals(20, pref("MULTTABLELEVEL"));
		// timerRunning is read directly from the activity field.
		assertTrue(a.timerRunning);
		assertEquals("20", box(a, "leftoperand", 0).getText().toString());

		pressDigits(a, "204", 350); // box 0 "20" full, box 1 "4" (of 40)
		a.findViewById(R.id.buttonDelete).performClick(); // box 1 back to "?", cursor to box 0
		assertEquals("?", box(a, "ui", 1).getText().toString());
		pressDigits(a, "7", 350); // box 0 typed anew
		assertEquals("7", box(a, "ui", 0).getText().toString());

		// Found by its visible text, since the test does not look it up by id.
		clickText(a, "Again"); // tryAgain: typed answers kept
		assertEquals("7", box(a, "ui", 0).getText().toString());
		a.findViewById(R.id.spinbutton).performClick(); // new round: answers cleared
		assertEquals("?", box(a, "ui", 0).getText().toString());
		clickText(a, "Prev");
		// "Prev" lowers the stored level from 20 to 19 and redraws the operands.
		assertEquals(19, pref("MULTTABLELEVEL"));
		assertEquals("19", box(a, "leftoperand", 5).getText().toString());
		assertEquals("19 X", text(a, R.id.levelText));
	}

	private static void clickText(Activity a, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case.
		a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// The first match is clicked; an empty result fails with an index error.
		found.get(0).performClick();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void percentageWrongAnswerGivesFeedbackThenReplayedRoundIsRecorded() {
		ActivityPercentageGame a = start(ActivityPercentageGame.class);
		idle(600);
		assertEquals("1/5", text(a, R.id.txtviewCounter));
		// On the default screen the grid, the fraction, the answer with "%" and the keypad show.
		View typed = a.findViewById(R.id.txtviewAnswerText);
		// The answer text's parent holds the view that follows it, which is checked as the "%"
		// sign.
		ViewGroup line = (ViewGroup) typed.getParent();
		for (View v : new View[] {a.findViewById(R.id.algebraicGridLayout), a.findViewById(R.id.txtviewNumerator),
				a.findViewById(R.id.slashLine), a.findViewById(R.id.txtviewDenominator), typed,
				line.getChildAt(line.indexOfChild(typed) + 1), (View) a.findViewById(R.id.button1).getParent(),
				(View) a.findViewById(R.id.button6).getParent()}) {
			assertFullyShown(v);
		}
		// A getLineCount of 1 shows that the erase label does not wrap.
		assertEquals(1, ((Button) a.findViewById(R.id.buttonErase)).getLineCount());
		int answer = percentShown(a);
		// The typed value always differs from the answer: "40" when the answer is 50, otherwise
		// "50".
		pressDigits(a, answer == 50 ? "40" : "50", 0);
		Intent feedback = nextStarted(a, YesNoDialogActivity_.class);
		// The feedback carries the right answer, e.g. "= 40%".
		assertEquals("= " + answer + "%", feedback.getStringExtra("YESNOEXTRATRANSFER"));
		assertEquals(0, pref("CURRENTSTREAK"));
		pressDigits(a, "1", 0); // a new answer begins, not judged yet
		assertEquals("1", text(a, R.id.txtviewAnswerText));
		assertEquals(1, pref("NUMBEROFPROBLEMSPLAYED"));

		// RESULT_OK stands for "yes" and restarts the round at 1/5; each problem then waits 900 ms
		// before its counter is read.
		shadowOf(a).receiveResult(feedback, Activity.RESULT_OK, null); // "yes": play again
		for (int n = 1; n <= 5; n++) {
			idle(900);
			assertEquals(n + "/5", text(a, R.id.txtviewCounter));
			pressDigits(a, String.valueOf(percentShown(a)), 0);
		}
		assertEquals(5, pref("CURRENTSTREAK"));
		// Only the replayed, error-free round stores a time.
		assertEquals(1, storedTimes(GameID.PERCENTAGE, GameLevel.MIN.getValue()));
		assertEquals("MIN", nextStarted(a, ActivityTimerList.class).getStringExtra("GAMELEVEL"));
	}

	/** Reads the shown fraction, checks it is the reduced share of marked cells, returns percent. */
	private static int percentShown(Activity a) {
		// Parses the fraction shown above the grid.
		long num = Long.parseLong(text(a, R.id.txtviewNumerator));
		long den = Long.parseLong(text(a, R.id.txtviewDenominator));
		ViewGroup grid = (ViewGroup) a.findViewById(R.id.algebraicGridLayout);
		// A cell counts as marked when its text colour equals the secondary text colour resource.
		int marked = 0, secondary = a.getResources().getColor(R.color.textColorSecondary);
		// The reference colour is the pixel at (32, 32) of the decoded active circle.
		int active = android.graphics.BitmapFactory.decodeResource(a.getResources(), R.drawable.circle_active)
				.getPixel(32, 32);
		for (int i = 0; i < grid.getChildCount(); i++) {
			boolean isMarked = ((Button) grid.getChildAt(i)).getCurrentTextColor() == secondary;
			marked += isMarked ? 1 : 0;
			// The cast assumes every cell's background is a BitmapDrawable; any other drawable
			// fails with a ClassCastException.
			android.graphics.Bitmap circle = ((android.graphics.drawable.BitmapDrawable)
					grid.getChildAt(i).getBackground()).getBitmap();
			// the marked share is drawn with the active circle
			assertEquals(isMarked, circle.getPixel(circle.getWidth() / 2, circle.getHeight() / 2) == active);
		}
		// Cross-multiplication checks num/den == marked/cells without division, e.g. 2/5 with 4 of
		// 10 marked gives 2·10 == 5·4.
		assertEquals(num * grid.getChildCount(), den * marked);
		// A gcd of 1 means the fraction is shown in lowest terms.
		assertEquals(1, BigInteger.valueOf(num).gcd(BigInteger.valueOf(den)).intValue());
		// Integer division truncates: 2/5 gives 40 and 1/3 gives 33.
		return (int) (100 * num / den);
	}

	@Test
	public void sortRightThenWrongSwipeThenReplayedRoundIsRecorded() {
		ActivitySortNumberProperties a = start(ActivitySortNumberProperties.class);
		// The up and down targets carry fixed labels, while the left and right labels name number
		// properties.
		assertEquals("Neither", text(a, R.id.sorttextup));
		assertEquals("Both", text(a, R.id.sorttextdown));
		assertEquals("1/10", text(a, R.id.screen_title));

		// A right swipe advances the counter and raises the streak to 1.
		fling(a, expected(a));
		assertEquals("2/10", text(a, R.id.screen_title));
		assertEquals(1, pref("CURRENTSTREAK"));

		String right = expected(a);
		// The swipe is always wrong: DOWN when UP is right, otherwise UP.
		fling(a, right.equals("UP") ? "DOWN" : "UP");
		idle(500); // the correct label explodes, then the feedback
		Intent feedback = nextStarted(a, YesNoDialogActivity_.class);
		// Picks the label of the right direction, whose text the feedback appends after the
		// "incorrect" string.
		int label = right.equals("UP") ? R.id.sorttextup : right.equals("DOWN") ? R.id.sorttextdown
				: right.equals("LEFT") ? R.id.sorttextleft : R.id.sorttextright;
		assertEquals(a.getString(R.string.game_feedback_incorrect) + " " + text(a, label), feedback.getStringExtra("YESNOEXTRATRANSFER"));
		assertEquals(0, pref("CURRENTSTREAK"));

		// "Yes" resets the counter to 1/10, and 1100 ms then pass before the ten right swipes.
		shadowOf(a).receiveResult(feedback, Activity.RESULT_OK, null);
		assertEquals("1/10", text(a, R.id.screen_title));
		idle(1100);
		for (int n = 0; n < 10; n++) {
			fling(a, expected(a));
		}
		// The wrong swipe set the streak to 0, so ten right swipes give exactly 10.
		assertEquals(10, pref("CURRENTSTREAK"));
		assertEquals(1, storedTimes(GameID.SORT, GameLevel.MIN.getValue()));
		nextStarted(a, ActivityTimerList.class);
	}

	@Test
	public void sortLastAnswerWrongThenRightEndsTheRoundInTimerMode() {
		ActivitySortNumberProperties a = start(ActivitySortNumberProperties.class);
		// Nine right swipes take the counter from 1/10 to 10/10.
		for (int n = 1; n < 10; n++) {
			fling(a, expected(a));
		}
		assertEquals("10/10", text(a, R.id.screen_title));
		String right = expected(a);
		fling(a, right.equals("UP") ? "DOWN" : "UP");
		idle(500);
		// Even after the correction, the round that had a miss at its last problem stores no time.
		fling(a, right); // the count has reached 10: the round ends, unrecorded
		assertEquals("10/10", text(a, R.id.screen_title));
		assertEquals(0, storedTimes(GameID.SORT, GameLevel.MIN.getValue()));
	}

	/** The direction the shown number belongs in, from the four shown labels. */
	private static String expected(Activity a) {
		// getNumberProperties returns a raw List; contains is used only with NumberProperty
		// values.
		List props = MathSection.getNumberProperties(Double.parseDouble(text(a, R.id.sortcenter1)));
		String left = text(a, R.id.sorttextleft), right = text(a, R.id.sorttextright);
		int hits = 0;
		String side = null;
		for (NumberProperty p : NumberProperty.values()) {
			// NA is skipped, so it never counts as a hit.
			if (!props.contains(p) || p == NumberProperty.NA) {
				continue;
			}
			// Compares the property's display string with both side labels.
			String name = a.getString(NumberProperty.getRid(p));
			if (name.equals(left)) {
				hits++;
				side = "LEFT";
			}
			if (name.equals(right)) {
				hits++;
				side = "RIGHT";
			}
		}
		// No match gives UP ("Neither"), two matches give DOWN ("Both"), and a single match gives
		// the side it matched, e.g. only the left label → "LEFT".
		return hits == 0 ? "UP" : hits == 2 ? "DOWN" : side;
	}

	/** A swipe on the playing field, then idling past the slide-out so it is judged. */
	private static void fling(Activity a, String dir) {
		// The direction becomes a unit step, e.g. "UP" gives dx 0, dy -1.
		int dx = dir.equals("RIGHT") ? 1 : dir.equals("LEFT") ? -1 : 0;
		int dy = dir.equals("DOWN") ? 1 : dir.equals("UP") ? -1 : 0;
		View field = a.findViewById(R.id.relativeLayout01);
		long t = SystemClock.uptimeMillis();
		float x = 160, y = 235;
		// Down at (160, 235), then a move of 100 px and an up 200 px from the start within 100 ms,
		// e.g. UP ends at y 35.
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE,
				x + 100 * dx, y + 100 * dy, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP,
				x + 200 * dx, y + 200 * dy, 0));
		// Horizontal swipes idle 1100 ms and vertical ones 500 ms before the next step.
		idle(dx != 0 ? 1100 : 500);
	}

	@Test
	@Config(qualifiers = "land")
	public void sumDownFallingBelowHundredFailsThenRemovingTheDecoysWins() throws Exception {
		ActivitySumDown a = start(ActivitySumDown.class);
		ViewGroup grid = (ViewGroup) a.findViewById(R.id.gridlayout);
		assertEquals(25, grid.getChildCount());
		// Held in landscape, where every cell and the sum beside the grid show.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				a.getPackageManager().getActivityInfo(a.getComponentName(), 0).screenOrientation);
		// idleFor(0) runs the tasks already due, so the views have a size before they are
		// measured.
		idle(0);
		for (int i = 0; i < 25; i++) {
			assertFullyShown(grid.getChildAt(i));
		}
		assertFullyShown(a.findViewById(R.id.sumvalue));
		int total = Integer.parseInt(text(a, R.id.sumvalue));
		// fail: tap the largest numbers first, skipping any that would leave exactly 100
		List<View> order = buttonsByValue(grid);
		int remainder = total;
		for (View b : order) {
			int v = (Integer) b.getTag();
			// A value that would leave exactly 100 is skipped, which keeps the round from being
			// won. E.g. from 180, taking 50 leaves 130; a following 30 is skipped and a 20 leaves
			// 110.
			if (remainder - v != 100) {
				b.performClick();
				remainder -= v;
				assertEquals(String.valueOf(remainder), text(a, R.id.sumvalue));
				// Once the sum is below 100, the game has started its feedback.
				if (remainder < 100) {
					break;
				}
			}
		}
		Intent feedback = nextStarted(a, YesNoDialogActivity_.class);
		assertEquals("", feedback.getStringExtra("YESNOEXTRATRANSFER"));
		// A lost round stores no time at level 0.
		assertEquals(0, storedTimes(GameID.SUMDOWN, 0));

		// The pause before the result and the resume after it follow the order in which the dialog
		// covers the game and then returns to it.
		controller.pause(); // the dialog covers the game
		shadowOf(a).receiveResult(feedback, Activity.RESULT_OK, null);
		controller.resume();
		// The replayed round again has 25 cells, whose new total is read.
		assertEquals(25, grid.getChildCount());
		total = Integer.parseInt(text(a, R.id.sumvalue));
		// Tapping buttons whose values add up to total − 100 leaves exactly 100.
		for (View b : decoys(grid, total - 100)) {
			b.performClick();
			controller.pause().resume(); // a pause mid-round keeps the picks
		}
		assertEquals("100", text(a, R.id.sumvalue));
		assertEquals(15, pref("CURRENTSTREAK"));
		assertEquals(1, storedTimes(GameID.SUMDOWN, 0));
		nextStarted(a, ActivityTimerList.class);
	}

	/** Laid out with a size, nothing of it cut by its parents or the screen. */
	private static void assertFullyShown(View v) {
		Rect shown = new Rect();
		// getGlobalVisibleRect returns false when nothing of the view is visible.
		assertTrue(v.getGlobalVisibleRect(shown));
		// Comparing "WxH" strings gives a readable failure, e.g. "120x80" against "120x40" for a
		// view cut in half.
		assertEquals(v.getWidth() + "x" + v.getHeight(), shown.width() + "x" + shown.height());
	}

	private static List<View> buttonsByValue(ViewGroup grid) {
		List<View> list = new ArrayList<View>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			list.add(grid.getChildAt(i));
		}
		// Tags hold each button's Integer value; q − p sorts them in descending order.
		list.sort((p, q) -> (Integer) q.getTag() - (Integer) p.getTag());
		return list;
	}

	/** Buttons whose values sum to target (subset sum over the 25 tags). */
	private static List<View> decoys(ViewGroup grid, int target) {
		// Tagged values must be positive for the walk back below to end at 0. A target of 0 yields
		// an empty list.
		int n = grid.getChildCount();
		int[] from = new int[target + 1]; // from[s]: 1 + index of the button reaching sum s
		boolean[] reach = new boolean[target + 1];
		reach[0] = true;
		for (int i = 0; i < n; i++) {
			int v = (Integer) grid.getChildAt(i).getTag();
			// Walking s downward reads reach[s − v] from before button i was added, so each button
			// is used at most once (0/1 subset sum).
			for (int s = target; s >= v; s--) {
				// Only the first button to reach s is recorded; reach[s − v] was then reached with
				// lower indexes, so the walk back only visits decreasing indexes.
				if (!reach[s] && reach[s - v]) {
					reach[s] = true;
					// Storing index + 1 leaves 0 meaning "not set".
					from[s] = i + 1;
				}
			}
		}
		assertTrue(reach[target]);
		List<View> picks = new ArrayList<View>();
		// Walks back from target, subtracting each recorded button's value. E.g. tags 5, 3, 7 with
		// target 8 record button 1 at 8 and button 0 at 5, and the walk picks button 1 and then
		// button 0.
		for (int s = target; s > 0; ) {
			View b = grid.getChildAt(from[s] - 1);
			picks.add(b);
			s -= (Integer) b.getTag();
		}
		return picks;
	}
}
