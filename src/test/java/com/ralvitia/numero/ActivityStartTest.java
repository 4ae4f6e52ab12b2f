/*
 * Robolectric tests of the start screen ActivityStart_ and of Numero's game pager. Each activity
 * is built through start, which records its controller so tearDown can pause, stop and destroy it.
 * start also idles the main looper, so posted work has run before any assertion. setUp clears the
 * preferences but turns the mini-games tutorial off, so only tests that change that flag see the
 * overlay. The helpers find pager pages by fragment tag, the ShowcaseView among the decor view's
 * children, and tracked game ids in the preferences.
 */
package com.ralvitia.numero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jalnovia.showcaseview.ShowcaseView;
import com.ralvitia.numero.db.DatabaseHelper;
import com.ralvitia.numero.games.ActivityFourOperationsGame;
import com.ralvitia.numero.games.ActivitySumMatrix;
import com.ralvitia.numero.games.ActivityTimedMath;
import com.ralvitia.numero.installation.Installation;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest {
    private Context ctx;
    private SharedPreferences prefs;
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefs.edit().clear().putBoolean("SHOW_START_DEMO_MINIGAMES", false).commit();
        SoundPlayer.getInstance().load(ctx);
    }

    @After
    public void tearDown() {
        // Each controller built through start is torn down, including every reopened screen.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        // Clears the inline executor that one test installs, so it does not carry into later
        // tests.
        ShadowPausedAsyncTask.reset();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        // Runs work posted during setup, such as the tutorial and the score check, before the test
        // looks at the screen.
        idle();
        return c.get();
    }

    /** The intent ActivityMain.startMiniGamesView / startPracticeView sends. */
    private ActivityStart_ open(int page) {
        return start(ActivityStart_.class,
                new Intent(ctx, ActivityStart_.class).putExtra("STARTPAGE_TRANSFER", page));
    }

    private static void idle() {
        // Runs the tasks due now without moving the clock; the tutorial test uses idleFor when
        // time has to pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View page(FragmentActivity a, int pagerId, int position) {
        Fragment f = a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        return f.getView();
    }

    private static ShowcaseView overlay(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Only the decor view's direct children are checked, which is where insertShowcaseView
            // adds the overlay.
            if (decor.getChildAt(i) instanceof ShowcaseView) return (ShowcaseView) decor.getChildAt(i);
        }
        return null;
    }

    private static boolean showsText(View v, String s) {
        // A TextView, Button included, matches only when its full text is equal. Groups are
        // searched depth-first, and any other view never matches.
        if (v instanceof TextView) return ((TextView) v).getText().toString().equals(s);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsText(((ViewGroup) v).getChildAt(i), s)) return true;
            }
        }
        return false;
    }

    private String trackedId(String gameId) {
        // The key joins "games", the installation id and the game id. The default "" has length 0,
        // so a length of 10 shows that a value was stored.
        return prefs.getString("games" + Installation.getInstallationId(ctx) + gameId, "");
    }

    private long insertSet(DatabaseHelper db, String name, boolean locked) {
        return db.insertPuzzle(new PuzzleSet(name, locked));
    }

    // Page 1 shows the mini-games title, the pager (child 0) with nine pages and its indicator.
    @Test
    public void opensOnMiniGamesPage() {
        ActivityStart_ a = open(1);
        assertEquals(ctx.getString(R.string.minigames_title), text(a, R.id.title_text));
        assertEquals(0, ((ViewSwitcher) a.findViewById(R.id.pageSwitcher)).getDisplayedChild());
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pager_indicator).getVisibility());
        assertTrue(page(a, R.id.view_pager, 0).findViewById(R.id.gimagebutton).isShown());
    }

    // Page 2 shows the practice title and the five operation buttons (child 1), no tutorial.
    @Test
    public void opensOnPracticePage() {
        // The flag is set true to show that the practice page neither shows the tutorial nor
        // clears the flag.
        prefs.edit().putBoolean("SHOW_START_DEMO_MINIGAMES", true).commit();
        ActivityStart_ a = open(2);
        assertEquals(ctx.getString(R.string.practice_title), text(a, R.id.title_text));
        ViewSwitcher switcher = (ViewSwitcher) a.findViewById(R.id.pageSwitcher);
        assertEquals(1, switcher.getDisplayedChild());
        // The displayed practice child must have the add button as its first child.
        assertEquals(R.id.add, ((ViewGroup) switcher.getCurrentView()).getChildAt(0).getId());
        assertNull(overlay(a));
        assertTrue(prefs.getBoolean("SHOW_START_DEMO_MINIGAMES", false));
    }

    // Top streak, problems played, "(score / 75)" and the progress bar.
    @Test
    public void showsScoreTexts() {
        // A score of 30 should appear both as "(30 / 75)" and as the progress value.
        prefs.edit().putInt("TOPSTREAK", 7).putInt("NUMBEROFPROBLEMSPLAYED", 12)
                .putInt("CURRENT_SCORE", 30).commit();
        ActivityStart_ a = open(1);
        assertEquals("Top streak: 7", text(a, R.id.scoreText));
        assertEquals("Problems: 12", text(a, R.id.totalScoreText));
        assertEquals("(30 / 75)", text(a, R.id.progressText));
        assertEquals(30, ((ProgressBar) a.findViewById(R.id.progress_bar)).getProgress());
    }

    // The mini-games tutorial shows once; its button removes the overlay.
    @Test
    public void showsMiniGamesTutorialOnce() {
        // Removing the flag, rather than setting it false, leaves it unset, and the screen then
        // shows the tutorial.
        prefs.edit().remove("SHOW_START_DEMO_MINIGAMES").commit();
        ActivityStart_ a = open(1);
        ShowcaseView shown = overlay(a);
        assertTrue(showsText(shown, ctx.getString(R.string.demo_minigames_title)));
        assertTrue(showsText(shown, ctx.getString(R.string.demo_minigames_text)));
        // The default is true, so this passes only when the screen has stored false.
        assertFalse(prefs.getBoolean("SHOW_START_DEMO_MINIGAMES", true));

        View button = null;
        // The last Button among the overlay's direct children is kept; the overlay adds its text
        // block first and then the button.
        for (int i = 0; i < shown.getChildCount(); i++) {
            if (shown.getChildAt(i) instanceof android.widget.Button) button = shown.getChildAt(i);
        }
        button.performClick();
        // The clock moves 1 s so the fade-out runs to its end. At that point ShowcaseView.hide
        // removes the overlay from its parent.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(overlay(a));

        // A second open finds the flag already false and adds no overlay.
        assertNull(overlay(open(1)));
    }

    // A game page shows title, description, "N problems", the icon and "played N times".
    @Test
    public void gamePageShowsGameData() {
        prefs.edit().putInt("TIMERGAMESAVE", 3).commit();
        ActivityStart_ a = open(1);
        View p = page(a, R.id.view_pager, 0);
        assertEquals(ctx.getString(R.string.mg_title_timer), ((TextView) p.findViewById(R.id.gtitle)).getText().toString());
        assertEquals(ctx.getString(R.string.desc_timer), ((TextView) p.findViewById(R.id.gdesc)).getText().toString());
        // The problem count comes from an integer resource, so the expected text follows that
        // resource.
        assertEquals(ctx.getResources().getInteger(R.integer.max_number_problems_timer) + " problems",
                ((TextView) p.findViewById(R.id.gnumberproblems)).getText().toString());
        // Robolectric's shadow records which drawable resource the icon was created from.
        assertEquals(R.drawable.bell_active_zap,
                shadowOf(((android.widget.ImageButton) p.findViewById(R.id.gimagebutton)).getDrawable())
                        .getCreatedFromResId());
        // TIMERGAMESAVE set to 3 above becomes "Played 3 times".
        assertEquals("Played 3 times", ((TextView) p.findViewById(R.id.instructions)).getText().toString());
    }

    // A page recreated by the system gets its game back from "CURRENT_GAME_ID".
    @Test
    public void gamePageKeepsItsGameWhenRecreated() {
        open(1);
        ActivityController<?> c = started.get(0);
        // The same controller destroys and rebuilds the activity; started.get(0) is the one made
        // by open(1).
        c.recreate();
        idle();
        View p = page((FragmentActivity) c.get(), R.id.view_pager, 0);
        assertEquals(ctx.getString(R.string.mg_title_timer), ((TextView) p.findViewById(R.id.gtitle)).getText().toString());
    }

    // Tapping a page's icon records the start in "games" and opens that game.
    @Test
    public void tappingGameIconTracksAndStartsGame() {
        ActivityStart_ a = open(1);
        page(a, R.id.view_pager, 0).findViewById(R.id.gimagebutton).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityTimedMath.class.getName(), next.getComponent().getClassName());
        // A tracked id of length 10 shows the tap stored an id under the "TIMER" key.
        assertEquals(10, trackedId("TIMER").length());
    }

    // Each practice button records its start and opens the practice game with its command.
    @Test
    public void practiceButtonsTrackAndStartFourOperations() {
        ActivityStart_ a = open(2);
        int[] buttons = {R.id.add, R.id.sub, R.id.mult, R.id.div, R.id.mixbutton};
        String[] commands = {"add", "subtract", "multiply", "divide", "mix"};
        String[] ids = {"ADDITION", "SUBTRACTION", "MULTIPLICATION", "DIVISION", "MIXEDFOUR"};
        // The three arrays are index-aligned: button, command extra and tracked game id.
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes each intent off the queue, so every pass sees only its
            // own button's intent.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(ActivityFourOperationsGame.class.getName(), next.getComponent().getClassName());
            assertEquals(commands[i], next.getStringExtra("command"));
            assertEquals(10, trackedId(ids[i]).length());
        }
    }

    // A score of 75 or more with locked sets left: popup, score reset, one more set unlocked.
    @Test
    public void resumeWithFullScoreUnlocksPuzzle() {
        DatabaseHelper db = new DatabaseHelper(ctx);
        insertSet(db, "goat", true);
        insertSet(db, "cat", true);
        db.close();
        // IS_IN_DATABASE is set and a score of 80 is at least 75, with two locked sets stored
        // above.
        prefs.edit().putBoolean("IS_IN_DATABASE", true).putInt("CURRENT_SCORE", 80).commit();
        // AsyncTask work then runs inline on the calling thread, so the unlock finishes during the
        // test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        ActivityStart_ a = open(1);
        ShadowActivity.IntentForResult popup = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TimedPopup_.class.getName(), popup.intent.getComponent().getClassName());
        assertEquals(0, popup.requestCode);
        assertEquals(ctx.getString(R.string.new_puzzle_slot_title),
                popup.intent.getStringExtra("TIMED_DIALOGTRANSFER_TITLE"));
        assertEquals(ctx.getString(R.string.new_puzzle_slot_message),
                popup.intent.getStringExtra("TIMED_DIALOGTRANSFER_MESSAGE"));
        assertEquals("NEW_PUZZLE_POPUP", popup.intent.getStringExtra("GENERAL_TRANSFER"));
        assertFalse(popup.intent.getBooleanExtra("DIALOG_TIMER_ON", true));
        // The flags are compared exactly, so no flag beyond these two may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS,
                popup.intent.getFlags());
        // The score is already 0 when the popup starts, before the looper is idled.
        assertEquals(0, ScoreKeeper.getCurrentScore(ctx));
        idle();
        db = new DatabaseHelper(ctx);
        // Exactly one of the two locked sets has been unlocked.
        assertEquals(1, db.countUnlockedPuzzles());
        db.close();
    }

    // Below 75, or with no locked regular set left, no popup and the score is kept.
    @Test
    public void noPopupBelowThresholdOrWithoutLockedSets() {
        DatabaseHelper db = new DatabaseHelper(ctx);
        long id = insertSet(db, "goat", true);
        db.close();
        // 74 is one below the threshold of 75.
        prefs.edit().putInt("CURRENT_SCORE", 74).commit();
        ActivityStart_ a = open(1);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(74, ScoreKeeper.getCurrentScore(ctx));

        db = new DatabaseHelper(ctx);
        PuzzleSet unlocked = new PuzzleSet("goat", false);
        unlocked.setId(id);
        // Unlocking the only set leaves no locked set, so a score of 80 below starts no popup and
        // is kept.
        db.updatePuzzle(unlocked, false);
        db.close();
        prefs.edit().putInt("CURRENT_SCORE", 80).commit();
        a = open(1);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(80, ScoreKeeper.getCurrentScore(ctx));
    }

    // The settings button opens ActivitySettings_, the level button ActivityLevelSettings_.
    @Test
    public void settingsAndLevelButtonsOpenTheirScreens() {
        ActivityStart_ a = open(1);
        View settings = a.findViewById(R.id.settingsButton);
        settings.performClick();
        assertEquals(ActivitySettings_.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) settings.getParent()).getChildAt(1).performClick();
        assertEquals(ActivityLevelSettings_.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // Numero's pager of seven pages opens, and a page's icon opens that game.
    @Test
    public void numeroPagerOpensGame() {
        Numero n = start(Numero.class, new Intent(ctx, Numero.class));
        ViewPager pager = n.findViewById(R.id.pager);
        assertEquals(7, pager.getAdapter().getCount());
        // After moving to page 1 the looper is idled, so that page's fragment exists before page()
        // looks it up.
        pager.setCurrentItem(1);
        idle();
        page(n, R.id.pager, 1).findViewById(R.id.gimagebutton).performClick();
        // The icon on page 1 of Numero's pager opens ActivitySumMatrix.
        assertEquals(ActivitySumMatrix.class.getName(),
                shadowOf(n).getNextStartedActivity().getComponent().getClassName());
    }
}
