/*
 * Robolectric tests that drive a real ActivityTimedMath, and once an ActivityMultiplicationGame,
 * through their scoring hooks. Results are read back from the default SharedPreferences,
 * ScoreKeeper and the times database. setUp clears the preferences before each test, so streaks,
 * scores and modes start unset. startGame writes the level before the activity is built and drains
 * the countdown request it starts, so later getNextStartedActivityForResult calls see only what
 * the test itself triggers.
 */
package com.ralvitia.numero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralvitia.numero.db.DatabaseHelper;
import com.ralvitia.numero.games.ActivityMultiplicationGame;
import com.ralvitia.numero.games.ActivityTimedGameBase;
import com.ralvitia.numero.games.ActivityTimedMath;
import com.ralvitia.numero.games.GameID;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** recordTime's top-10 rule, and onProblemSolved's streak and score, on a real game screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNumeroBaseTest {

	private Application app;
	private SharedPreferences prefs;
	private ActivityTimedMath game;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().clear().commit();
		SoundPlayer.getInstance().load(app);
	}

	@After
	public void tearDown() {
		if (game != null) {
			// game is set only by startGame, so this is skipped for a test that never starts one.
			game.stopTimer();
		}
	}

	/** The timed-math screen at a level, its countdown request taken off the queue. */
	private ActivityTimedMath startGame(String level) {
		// Written before the activity is built, so the game starts at this level. With "MID",
		// times are counted under level 1, and "MID" comes back as the GAMELEVEL extra of the list
		// intent.
		prefs.edit().putString("GLOBALDIFFICULTYLEVEL", level).commit();
		game = Robolectric.buildActivity(ActivityTimedMath.class).setup().get();
		// Consumes the first activity-for-result the game starts during setup.
		shadowOf(game).getNextStartedActivityForResult();
		return game;
	}

	/** Records a time the way a game's last problem does, then opens the timer list. */
	private Intent recordAndList(long elapsed) throws Exception {
		// Both methods are looked up on ActivityTimedGameBase and made accessible, then invoked on
		// the game in the same order a finished game uses them.
		Method record = ActivityTimedGameBase.class.getDeclaredMethod("recordTime", long.class);
		record.setAccessible(true);
		record.invoke(game, elapsed);
		Method list = ActivityTimedGameBase.class.getDeclaredMethod("showTimerList");
		list.setAccessible(true);
		list.invoke(game);
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		// null when showTimerList starts nothing, as happens in untimed mode at the end of the
		// first test.
		return started == null ? null : started.intent;
	}

	private int countTimes(int level) {
		DatabaseHelper db = new DatabaseHelper(app);
		int count = db.countTimes(GameID.TIMER, level);
		db.close();
		return count;
	}

	@Test
	public void recordTimeKeepsEveryTimeUntilTenThenDropsOnlySlowerThanTheSlowest() throws Exception {
		startGame("MID");
		DatabaseHelper db = new DatabaseHelper(app);
		// Nine stored times of 1000 to 9000 ms at level 1 put the table one below ten entries.
		for (int i = 1; i <= 9; i++) {
			db.insertTime(GameID.TIMER, 1, "2020-01-0" + i + " T 10:00:00", i * 1000);
		}
		db.close();

		Intent list = recordAndList(20000); // ninth stored: a slow time still goes in
		assertEquals(10, countTimes(1));
		assertTrue(list.getBooleanExtra("LASTENTRYINLIST", false));
		// The date of the recorded entry must have the same shape as the dates inserted above.
		assertTrue(list.getStringExtra("LASTENTRYDATE").matches("\\d{4}-\\d\\d-\\d\\d T \\d\\d:\\d\\d:\\d\\d"));

		list = recordAndList(20001); // ten stored, slower than the slowest: dropped, still listed
		assertEquals(10, countTimes(1));
		// The default is true, so this passes only if the extra is present and false.
		assertFalse(list.getBooleanExtra("LASTENTRYINLIST", true));
		assertEquals(20001, list.getIntExtra("LASTENTRYTIME", 0));
		assertEquals("MID", list.getStringExtra("GAMELEVEL"));

		recordAndList(20000); // as slow as the slowest: kept
		list = recordAndList(500);
		// 20000 equals the slowest stored time and 500 beats them all, so both are kept: 10 + 2 =
		// 12. The table grows past ten rather than dropping its slowest entry.
		assertEquals(12, countTimes(1));
		assertTrue(list.getBooleanExtra("LASTENTRYINLIST", false));
		// Nothing went to level 0, since "MID" stores under level 1 only.
		assertEquals(0, countTimes(0));

		prefs.edit().putBoolean("TIMERMODE", false).commit(); // untimed: nothing stored or listed
		assertNull(recordAndList(100));
		assertEquals(12, countTimes(1));
	}

	@Test
	public void onProblemSolvedAddsToStreakRaisesTopStreakAndScoresByProblemsPlayed() {
		startGame("MIN");
		prefs.edit().putInt(ScoreKeeper.CURRENTSTREAK, 3).putInt(ScoreKeeper.TOPSTREAK, 4)
				.putInt(ScoreKeeper.NUMBEROFPROBLEMSPLAYED, 10).commit();

		// One answer takes the streak from 3 to 4. That equals the top streak of 4 without passing
		// it, so the top stays 4 and the top-streak popup flag is false.
		game.onProblemSolved(1);
		assertEquals(4, ScoreKeeper.getCurrentStreak(app));
		assertEquals(4, ScoreKeeper.getTopStreak(app));
		assertFalse(prefs.getBoolean("SHOW_TOPSTREAK_POPUP", true));
		assertEquals(10, ScoreKeeper.getCurrentScore(app)); // (1 + 1.5) * 4
		// After this first solve HINT_SCORE is expected at 2.
		assertEquals(2, prefs.getInt(ScoreKeeper.HINT_SCORE, 0));

		// Two answers take the streak from 4 to 6, above the old top, so the popup flag is set.
		// The score adds (1 + 2 * 1.5) * 4 = 16 to the earlier 10, giving 26.
		game.onProblemSolved(2);
		assertEquals(6, ScoreKeeper.getCurrentStreak(app));
		assertEquals(6, ScoreKeeper.getTopStreak(app));
		assertTrue(prefs.getBoolean("SHOW_TOPSTREAK_POPUP", false));
		assertEquals(26, ScoreKeeper.getCurrentScore(app));

		game.resetStreak();
		// The streak is cleared but the top streak is kept; problems played goes from 10 to 11,
		// and one timer game is counted.
		game.increaseProblemsPlayed();
		assertEquals(0, ScoreKeeper.getCurrentStreak(app));
		assertEquals(6, ScoreKeeper.getTopStreak(app));
		assertEquals(11, ScoreKeeper.getNumberOfProblemsPlayed(app));
		assertEquals(1, ScoreKeeper.getGamesPlayed(app, GameID.TIMER));

		// 4 right answers score 1 + 4 * 1.5 = 7, times the factor for the problems played so far
		int[][] playedAndScore = {{49, 28}, {50, 7}, {75, 18}, {100, 7}, {150, 11}, {300, 10},
				{500, 9}, {700, 8}, {900, 8}, {1000, 7}, {1700, 8}, {1800, 7}, {5000, 7}};
		// Each row resets problems played and the score, then solves 4 answers. At 49 played the
		// score is 28, four times the base 7, while at 50 it is 7 itself, so the rows pin down
		// where the factor changes.
		for (int[] row : playedAndScore) {
			prefs.edit().putInt(ScoreKeeper.NUMBEROFPROBLEMSPLAYED, row[0])
					.putInt(ScoreKeeper.CURRENT_SCORE, 0).commit();
			game.onProblemSolved(4);
			assertEquals("played " + row[0], row[1], ScoreKeeper.getCurrentScore(app));
		}

		// the multiplication tables score one more than the answers: (4 + 1) * 4
		ActivityMultiplicationGame tables =
				Robolectric.buildActivity(ActivityMultiplicationGame.class).setup().get();
		prefs.edit().putInt(ScoreKeeper.NUMBEROFPROBLEMSPLAYED, 10).putInt(ScoreKeeper.CURRENT_SCORE, 0)
				.commit();
		tables.onProblemSolved(4);
		assertEquals(20, ScoreKeeper.getCurrentScore(app));
		// tearDown knows only game, so this second activity's timer is stopped here.
		tables.stopTimer();
	}

	@Test
	public void yesNoCancelIsHandledOnceUntilTheNextSolveOrReset() {
		startGame("MIN");
		// Preferences were cleared, so one answer lifts the streak above a top streak of 0 and
		// marks the popup.
		game.onProblemSolved(1); // new top streak
		ActivityNumeroBase base = game;

		// The first cancel of request 1 opens TimedPopup_ with request code 2.
		base.onActivityResult(1, Activity.RESULT_CANCELED, null);
		IntentForResult star = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(TimedPopup_.class.getName(), star.intent.getComponent().getClassName());
		assertEquals(2, star.requestCode);

		// A second cancel before any new solve or reset starts nothing.
		base.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(game).getNextStartedActivityForResult());

		// resetStreak arms the handling again, so the next cancel again starts request 2, and the
		// game keeps running.
		game.resetStreak();
		base.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertEquals(2, shadowOf(game).getNextStartedActivityForResult().requestCode);
		assertFalse(game.isFinishing());
	}
}
