/*
 * Robolectric tests of the four-operations practice game, opened with a "command" extra that names
 * the operator. Preferences are cleared before each test; the tests read or seed the MIN-level
 * saved puzzle keys to learn the current problem and its answer. press() turns a key string into
 * button clicks, and shown() reads the problem line. Each controller is kept so that tearDown can
 * destroy every activity a test opened.
 */
package com.ralvitia.numero.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvitia.numero.ActivityPuzzleOverview_;
import com.ralvitia.numero.R;
import com.ralvitia.numero.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityFourOperationsGameTest {
    private Context ctx;
    private SharedPreferences prefs;
    /**
     * One test opens two activities, so controllers are collected and all of them are torn down
     * after each test.
     */
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefs.edit().clear().commit();
        SoundPlayer.getInstance().load(ctx);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    /** The intent the practice buttons of ActivityStart send. */
    private ActivityFourOperationsGame open(String command) {
        Intent i = new Intent(ctx, ActivityFourOperationsGame.class).putExtra("command", command);
        ActivityController<ActivityFourOperationsGame> c =
                Robolectric.buildActivity(ActivityFourOperationsGame.class, i).setup();
        started.add(c);
        // Runs tasks posted to the main looper, so the problem line is set before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private static String shown(ActivityFourOperationsGame a) {
        return ((TextView) a.findViewById(R.id.fitFont)).getText().toString();
    }

    private static void press(ActivityFourOperationsGame a, String keys) {
        for (char k : keys.toCharArray()) {
            // '-' toggles the sign, '<' erases, '=' submits, and a digit maps to the button named
            // "button" plus that digit; any other character gives id 0, a null view and a
            // NullPointerException on click.
            int id = k == '-' ? R.id.button_clear_neg
                    : k == '<' ? R.id.button_clear
                    : k == '=' ? R.id.button_submit
                    : a.getResources().getIdentifier("button" + k, "id", a.getPackageName());
            a.findViewById(id).performClick();
        }
    }

    private void saveMinPuzzle(String text, int answer, String operator) {
        // Seeding all three keys lets the game resume this exact problem when the operator
        // matches.
        prefs.edit().putString("MINLEVELUNSOLVED", text).putInt("MINLEVELUNSOLVEDANSWER", answer)
                .putString("MINLEVELSAVEDOPERATOR", operator).commit();
    }

    // A problem for the level and operator; the right answer keyed in scores and a new
    // problem is shown.
    @Test
    public void solvingTheProblemScoresAndShowsANewOne() {
        ActivityFourOperationsGame a = open("add");
        String problem = prefs.getString("MINLEVELUNSOLVED", "");
        assertTrue(problem.contains("+"));
        assertEquals(problem + "= ?", shown(a));

        // The stored answer is typed in as digits and submitted; a first correct answer gives
        // streak 1, top streak 1, score 10 and one played problem.
        press(a, prefs.getInt("MINLEVELUNSOLVEDANSWER", -1) + "=");
        assertEquals(1, prefs.getInt("CURRENTSTREAK", 0));
        assertEquals(1, prefs.getInt("TOPSTREAK", 0));
        assertEquals(10, prefs.getInt("CURRENT_SCORE", 0));
        assertEquals(1, prefs.getInt("NUMBEROFPROBLEMSPLAYED", 0));
        assertEquals(1, prefs.getInt("ADDITIONGAMESAVE", 0));
        assertEquals(prefs.getString("MINLEVELUNSOLVED", "") + " = ?", shown(a));
    }

    // A wrong answer vibrates, shows ":-/", resets the streak and keeps the problem.
    @Test
    public void wrongAnswerResetsStreakAndKeepsProblem() {
        prefs.edit().putInt("CURRENTSTREAK", 3).putInt("TOPSTREAK", 5).commit();
        ActivityFourOperationsGame a = open("multiply");
        String problem = prefs.getString("MINLEVELUNSOLVED", "");
        assertTrue(problem.contains("*"));

        // The answer plus one is always wrong.
        press(a, (prefs.getInt("MINLEVELUNSOLVEDANSWER", -1) + 1) + "=");
        assertEquals(problem + " = :-/", shown(a));
        assertEquals(0, prefs.getInt("CURRENTSTREAK", -1));
        assertEquals(5, prefs.getInt("TOPSTREAK", 0));
        assertEquals(0, prefs.getInt("CURRENT_SCORE", 0));
        assertEquals(1, prefs.getInt("MULTIPLICATIONGAMESAVE", 0));
        assertEquals(problem, prefs.getString("MINLEVELUNSOLVED", ""));
        // The activity's vibrator field is read directly; its shadow records a 100 ms vibration.
        assertEquals(100, shadowOf(a.vibrator).getMilliseconds());
    }

    // Keypad rules: sign toggle, erase, at most 5 entries, a lone "-" is not submitted, an
    // empty entry counts as played but scores nothing.
    @Test
    public void keypadRules() {
        saveMinPuzzle("40 - 2 ", 38, "subtract");
        ActivityFourOperationsGame a = open("subtract");
        // A lone sign is shown as "-", and submitting it is ignored, so nothing counts as played.
        press(a, "-");
        assertEquals("40 - 2 = -", shown(a));
        press(a, "=");
        assertEquals(0, prefs.getInt("NUMBEROFPROBLEMSPLAYED", 0));
        // Another '-' clears the sign, then only five digits fit, so the 6 is dropped; '<' erases
        // the 5, and '-' then signs "1234".
        press(a, "-123456");
        assertEquals("40 - 2 = 12345", shown(a));
        press(a, "<-");
        assertEquals("40 - 2 = -1234", shown(a));
        // Five erases remove four digits and the sign, returning to "?"; submitting that empty
        // entry counts as played, scores 0 and keeps the problem.
        press(a, "<<<<<");
        assertEquals("40 - 2 = ?", shown(a));
        press(a, "=");
        assertEquals(1, prefs.getInt("NUMBEROFPROBLEMSPLAYED", 0));
        assertEquals(0, prefs.getInt("CURRENT_SCORE", 0));
        assertEquals("40 - 2 = ?", shown(a));
    }

    // A saved MIN puzzle is resumed only for the operator it was made with.
    @Test
    public void savedPuzzleResumesOnlyForItsOperator() {
        saveMinPuzzle("40 + 2 ", 42, "add");
        assertEquals("40 + 2 = ?", shown(open("add")));

        // A different operator discards the saved MIN puzzle and stores a new one under "divide".
        String other = shown(open("divide"));
        assertFalse(other.startsWith("40 + 2"));
        assertEquals("divide", prefs.getString("MINLEVELSAVEDOPERATOR", ""));
        assertEquals(prefs.getString("MINLEVELUNSOLVED", "") + "= ?", other);
    }

    // Refresh gives a new problem and vibrates; the puzzles button opens the puzzle overview.
    @Test
    public void refreshAndPuzzlesButtons() {
        saveMinPuzzle("40 + 2 ", 42, "mix");
        ActivityFourOperationsGame a = open("mix");
        assertEquals("40 + 2 = ?", shown(a));
        View refresh = a.findViewById(R.id.button_refresh);
        refresh.performClick();
        assertFalse(shown(a).startsWith("40 + 2"));
        assertEquals(prefs.getString("MINLEVELUNSOLVED", "") + " = ?", shown(a));
        assertEquals(100, shadowOf(a.vibrator).getMilliseconds());

        ((ViewGroup) refresh.getParent().getParent()).getChildAt(1).performClick();
        assertEquals(ActivityPuzzleOverview_.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
