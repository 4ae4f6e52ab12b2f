/*
 * Robolectric tests that drive the puzzle feature through real activities and the real database.
 * They cover importing puzzle sets, unlock rules, the overview grid, taps, hints and resets on the
 * game screen, the settings scramble, and the super puzzle unlock. setUp clears preferences and
 * the database, makes AsyncTasks run inline, and rebuilds the SoundPlayer singleton for this
 * test's application. Each test then imports through importSets, opens screens through start so
 * tearDown can destroy them, and reads state back through fresh DatabaseHelper instances. Piece
 * views are found by their PuzzlePiece tag and current cell, and the sound, toast and
 * started-activity shadows are checked.
 */
package com.ralvitia.numero;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.showcaseview.ShowcaseView;
import com.ralvitia.numero.db.DatabaseHelper;
import com.ralvitia.numero.softwareid.SoftwareId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PuzzlesTest {

    /**
     * The sets are expected in this order; stored(name) indexes the database list by position in
     * this list.
     */
    private static final List<String> NAMES = Arrays.asList(
            "valeriereredpanda", "valeriespinbear", "valerieuncle", "victoria", "goat");
    /**
     * This is the only set left unlocked after the import.
     */
    private static final String FIRST = "valeriereredpanda";

    private Application app;
    private SharedPreferences prefs;
    /**
     * These are the controllers opened through start, destroyed in tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit is synchronous, so the preferences are empty before any activity reads them.
        prefs.edit().clear().commit();
        // Dropping the database makes each test import from scratch.
        app.deleteDatabase("numero.db");
        // The background work of an AsyncTask runs directly on the calling thread instead of on an
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The clapping player (R.raw.clapping) needs media info to be created.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // SoundPlayer keeps the context and SoundPool of the first test that loaded it.
        Field instance = SoundPlayer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes getInstance build a fresh player whose SoundPool
        // belongs to this test, which played() inspects.
        instance.set(null, null);
        SoundPlayer.getInstance().load(app);
        // The installation id is loaded before any screen reads getUid, which becomes part of a
        // preference key checked later.
        SoftwareId.getInstance().loadInstallationId(app);
    }

    @After
    public void tearDown() {
        // Controllers already destroyed, such as the game closed in
        // lastSolveUnlocksSuperPuzzleOnNextVisit, are skipped; the others go through pause, stop
        // and destroy in lifecycle order.
        for (ActivityController<?> c : started) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        started.add(c);
        // setup() takes the activity through create, start, resume and visible, and idle then
        // drains the work it posted.
        c.setup();
        idle();
        return c;
    }

    private static void idle() {
        // Runs every task due now on the paused main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First run as the splash does it: import from the drawables, then setUpDatabase. */
    private List<PuzzleSet> importSets() {
        // The callback stores its list here because an anonymous class can only capture
        // effectively final locals.
        final List<List<PuzzleSet>> handed = new ArrayList<>();
        final PuzzleHandler handler = new PuzzleHandler(app);
        handler.loadPuzzles(new OnPuzzlesLoadedCallback() {
            @Override public void onPuzzlesLoaded() { }
            @Override public void onPuzzlesLoaded(List<PuzzleSet> puzzles) {
                handed.add(puzzles);
                // Calling setUpDatabase from the callback stores the handed sets; later calls
                // unlock one more set each, as unlockOpensNextRegularSetUpToTheLast shows.
                handler.setUpDatabase();
            }
        });
        idle();
        // get(0) throws if the callback did not run during idle().
        return handed.get(0);
    }

    private List<PuzzleSet> stored() {
        // A new helper for each read, closed afterwards, sees whatever the activities have
        // written.
        DatabaseHelper db = new DatabaseHelper(app);
        List<PuzzleSet> sets = db.loadPuzzles(true);
        db.close();
        return sets;
    }

    private PuzzleSet stored(String name) {
        // Depends on the stored order matching NAMES.
        return stored().get(NAMES.indexOf(name));
    }

    private void save(PuzzleSet set, boolean pieces) {
        DatabaseHelper db = new DatabaseHelper(app);
        // Tests pass true after moving pieces and false after changing only set flags.
        db.updatePuzzle(set, pieces);
        db.close();
    }

    private static List<Boolean> locks(List<PuzzleSet> sets) {
        List<Boolean> l = new ArrayList<>();
        for (PuzzleSet s : sets) l.add(s.isLocked());
        return l;
    }

    private static String positions(PuzzleSet set) {
        StringBuilder b = new StringBuilder();
        for (PuzzlePiece p : (List<PuzzlePiece>) set.getPieces())
            b.append(p.getName()).append('@').append(p.getCurrentX()).append(',').append(p.getCurrentY()).append(' ');
        return b.toString();
    }

    private static boolean allHome(PuzzleSet set) {
        // Returns true for an empty piece list.
        for (PuzzlePiece p : (List<PuzzlePiece>) set.getPieces()) if (!p.isSolved()) return false;
        return true;
    }

    private ActivityController<ActivityPuzzleGame> game(long id) {
        ActivityController<ActivityPuzzleGame> c = start(ActivityPuzzleGame.class,
                new Intent(app, ActivityPuzzleGame.class).putExtra("PUZZLE_ID", id));
        // The extra 50 ms lets delayed layout posts run, so the piece views have their sizes and
        // positions.
        idleLayout();
        return c;
    }

    /** The first set, imported and opened without the tutorial. */
    private ActivityPuzzleGame play() {
        importSets();
        // Turning the tutorial off lets taps reach the pieces at once.
        prefs.edit().putBoolean("SHOW_START_DEMO_PUZZLE", false).commit();
        return game(stored(FIRST).getId()).get();
    }

    private static void idleLayout() {
        // Moves the clock forward 50 ms and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static List<View> pieceViews(Activity a) {
        // Each child of gridContainer is a piece view tagged with its PuzzlePiece.
        ViewGroup grid = a.findViewById(R.id.gridContainer);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) views.add(grid.getChildAt(i));
        return views;
    }

    private static View viewAt(Activity a, int row, int col) {
        for (View v : pieceViews(a)) {
            PuzzlePiece p = (PuzzlePiece) v.getTag();
            // X is the row and Y the column, matching the layout check in
            // openShowsPiecesMarksOpenedAndTutorialOnce, where the top edge follows X and the left
            // edge follows Y.
            if (p.getCurrentX() == row && p.getCurrentY() == col) return v;
        }
        // Returns null when no piece's current cell matches.
        return null;
    }

    /** Taps pairs as a player would: a misplaced piece, then the piece in its solution cell. */
    private static void solveByTaps(Activity a) {
        // After each pair of taps the scan starts again; each round moves p into its solution
        // cell, so the recursion ends when no piece is misplaced.
        for (View v : pieceViews(a)) {
            PuzzlePiece p = (PuzzlePiece) v.getTag();
            if (!p.isSolved()) {
                View target = viewAt(a, p.getSolutionX(), p.getSolutionY());
                v.performClick();
                target.performClick();
                solveByTaps(a);
                return;
            }
        }
    }

    private static int resId(Drawable d) {
        // Returns the resource id the drawable was created from, as recorded by the Robolectric
        // shadow.
        return shadowOf(d).getCreatedFromResId();
    }

    private static boolean played(int rawId) throws Exception {
        // Reads the private SoundPool of the singleton that setUp rebuilt for this test.
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(SoundPlayer.getInstance())).wasResourcePlayed(rawId);
    }

    private static View cell(Activity overview, int position) {
        // getChildAt indexes the grid's child views, so this assumes the first item is the first
        // child.
        return ((GridView) overview.findViewById(R.id.puzzle_gridview)).getChildAt(position);
    }

    @Test
    public void firstRunImportStoresSetsLockedAndScrambled() {
        List<PuzzleSet> handed = importSets();

        // The import marks the sets as stored in the database.
        assertTrue(prefs.getBoolean("IS_IN_DATABASE", false));
        for (int i = 0; i < NAMES.size(); i++) assertEquals(NAMES.get(i), handed.get(i).getName());

        List<PuzzleSet> sets = stored();
        assertEquals(Arrays.asList(false, true, true, true, true), locks(sets));
        for (PuzzleSet s : sets) {
            boolean goat = s.getName().equals("goat");
            // goat is 15 columns by 10 rows, giving 150 pieces, with difficulty 3 and flagged as
            // the super puzzle; every other set is 3 by 3 with difficulty 1.
            assertEquals(goat ? 15 : 3, s.getColumns());
            assertEquals(goat ? 10 : 3, s.getRows());
            assertEquals(goat ? 3 : 1, s.getDifficulty());
            assertEquals(goat, s.isSuperPuzzle());
            // Right after import no set counts as opened or as needing a scramble.
            assertFalse(s.isAvailable() || s.isNeedsScramble());
            List<PuzzlePiece> pieces = s.getPieces();
            assertEquals(s.getColumns() * s.getRows(), pieces.size());
            Set<String> cells = new HashSet<>();
            for (PuzzlePiece p : pieces) {
                // k is the number after "<set>_"; the %02d format pins zero padding, so a name
                // like goat_07 passes and goat_7 fails.
                int k = Integer.parseInt(p.getName().substring(s.getName().length() + 1));
                assertEquals(p.getName(), String.format("%s_%02d", s.getName(), k));
                assertEquals(app.getResources().getIdentifier(p.getName(), "drawable", app.getPackageName()), p.getResId());
                // k is 1-based in row-major order: with 15 columns, goat_17 belongs in row
                // (16/15)+1 = 2, column (16%15)+1 = 2.
                assertEquals((k - 1) / s.getColumns() + 1, p.getSolutionX());
                assertEquals((k - 1) % s.getColumns() + 1, p.getSolutionY());
                cells.add(p.getCurrentX() + "," + p.getCurrentY());
            }
            // Every cell is taken once after the scramble.
            assertEquals(pieces.size(), cells.size());
        }
        // Checks that the scramble moved at least one goat piece off its home cell.
        assertFalse(allHome(stored("goat")));
    }

    @Test
    public void unlockOpensNextRegularSetUpToTheLast() {
        importSets();
        // The second setUpDatabase call opens the second set.
        new PuzzleHandler(app).setUpDatabase();
        idle();
        assertEquals(Arrays.asList(false, false, true, true, true), locks(stored()));
        // With two regular sets left, the third call finds none to open and leaves goat locked.
        for (int n = 0; n < 3; n++) {
            new PuzzleHandler(app).setUpDatabase();
            idle();
        }
        // The last regular set too; the super set stays locked.
        assertEquals(Arrays.asList(false, false, false, false, true), locks(stored()));
    }

    @Test
    public void handlerCallbacksUnlockAndResetWithTheirHelper() {
        importSets();
        // The callback unlocks the first three sets through the helper it was given.
        new PuzzleHandler.UnlockFirstPuzzlesCallback(new DatabaseHelper(app), 3).onPuzzlesLoaded(stored());
        assertEquals(Arrays.asList(false, false, false, true, true), locks(stored()));

        // Unlocking all sets opens every regular set but not goat, and resets each of them to
        // available and needing a scramble.
        new PuzzleHandler.UnlockAllPuzzlesCallback(new DatabaseHelper(app)).onPuzzlesLoaded(stored());
        List<PuzzleSet> reset = stored();
        assertEquals(Arrays.asList(false, false, false, false, true), locks(reset));
        for (PuzzleSet s : reset.subList(0, 4)) assertTrue(s.isNeedsScramble() && s.isAvailable());
    }

    @Test
    public void overviewShowsEverySetInAFourColumnGrid() throws Exception {
        importSets();
        Activity overview = start(ActivityPuzzleOverview_.class, null).get();

        GridView grid = overview.findViewById(R.id.puzzle_gridview);
        // Four columns and five sets, so goat sits alone on the second row.
        assertEquals(4, grid.getNumColumns());
        assertEquals(5, grid.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            View cell = cell(overview, i);
            ImageView thumb = cell.findViewById(R.id.puzzle_item_thumb);
            View badge = cell.findViewById(R.id.puzzle_item_image);
            View isNew = cell.findViewById(R.id.puzzle_item_not_available);
            // The unlocked first set shows its own picture, the easy badge and the not-yet-opened
            // marker; locked sets show the locked picture with both of those hidden.
            if (i == 0) {
                assertEquals(R.drawable.valeriereredpanda, resId(thumb.getDrawable()));
                assertEquals(R.drawable.easy, resId(((ImageView) badge).getDrawable()));
                assertEquals(View.VISIBLE, badge.getVisibility());
                assertEquals(View.VISIBLE, isNew.getVisibility());
            } else {
                assertEquals(R.drawable.locked, resId(thumb.getDrawable()));
                assertEquals(View.GONE, badge.getVisibility());
                assertEquals(View.GONE, isNew.getVisibility());
            }
            // No set has been solved and opened yet, so no cell shows the ribbon.
            assertEquals(View.GONE, cell.findViewById(R.id.puzzle_item_new_ribbon).getVisibility());
        }

        // An import that never ends: past 75 s of polls the screen gives up, toast and flag cleared.
        prefs.edit().putBoolean("CURRENTLY_LOADING_PUZZLES", true).commit();
        ActivityController<ActivityPuzzleOverview_> waiting = Robolectric.buildActivity(ActivityPuzzleOverview_.class);
        started.add(waiting);
        // elapsedMillis is set after create but before resume, so the first poll already finds
        // more than 75 000 ms gone.
        waiting.create().get().elapsedMillis = 75001;
        waiting.start().resume();
        // Resumed again while waiting: the screen keeps waiting.
        waiting.pause().resume();
        idle();
        assertFalse(waiting.get().isFinishing());
        // Up to 50 rounds: the looper clock moves 1 s, then the test sleeps 100 ms of real time so
        // the polling thread can post back.
        for (int i = 0; i < 50 && !waiting.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            Thread.sleep(100); // the poll runs on its own thread
        }
        // Runs what the poll posted last: the toast and the finish.
        idle();
        assertTrue(waiting.get().isFinishing());
        assertEquals(app.getString(R.string.connection_error_grid), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("CURRENTLY_LOADING_PUZZLES", true));
        // Nothing is loaded on the closing screen.
        assertNull(((GridView) waiting.get().findViewById(R.id.puzzle_gridview)).getAdapter());
    }

    @Test
    public void lockedTapPlaysWrongSoundOpenTapStartsGame() throws Exception {
        importSets();
        Activity overview = start(ActivityPuzzleOverview_.class, null).get();
        ShadowActivity shadow = shadowOf(overview);

        // A tap on a locked cell starts nothing and plays the mystery sound instead of the button
        // sound.
        cell(overview, 1).findViewById(R.id.puzzle_item_thumb).performClick();
        assertNull(shadow.getNextStartedActivity());
        assertTrue(played(R.raw.v2_mystery));
        assertFalse(played(R.raw.button));

        cell(overview, 0).findViewById(R.id.puzzle_item_thumb).performClick();
        Intent started = shadow.getNextStartedActivity();
        assertEquals(ActivityPuzzleGame.class.getName(), started.getComponent().getClassName());
        // The intent carries the set's database id as the long extra PUZZLE_ID.
        assertEquals(stored(FIRST).getId(), started.getLongExtra("PUZZLE_ID", -1));
    }

    @Test
    public void openShowsPiecesMarksOpenedAndTutorialOnce() {
        importSets();
        PuzzleSet set = stored(FIRST);
        DatabaseHelper db = new DatabaseHelper(app);
        // countUnlockedPuzzles counts unlocked sets not yet opened, so it drops from 1 to 0 once
        // the game opens the set.
        assertEquals(1, db.countUnlockedPuzzles());
        ActivityPuzzleGame a = game(set.getId()).get();

        List<View> views = pieceViews(a);
        assertEquals(9, views.size());
        // All pieces share one size; a piece at row r and column c sits at left (c-1)*w and top
        // (r-1)*h.
        int w = views.get(0).getWidth(), h = views.get(0).getHeight();
        assertTrue(w > 0 && h > 0);
        for (View v : views) {
            PuzzlePiece p = (PuzzlePiece) v.getTag();
            assertEquals((p.getCurrentY() - 1) * w, v.getLeft());
            assertEquals((p.getCurrentX() - 1) * h, v.getTop());
        }
        // Opening the game leaves the stored piece positions as they were.
        assertEquals(positions(set), positions(stored(FIRST)));
        assertTrue(stored(FIRST).isAvailable());
        assertEquals(0, db.countUnlockedPuzzles());
        db.close();
        String uid = SoftwareId.getInstance().getUid();
        // The preference key combines "puzzles", the installation id and the set id.
        assertFalse(prefs.getString("puzzles" + uid + set.getId(), "").isEmpty());

        // Tutorial step over the grid; taps do nothing until it is closed.
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The showcase is added as the last child of the decor view.
        ShowcaseView showcase = (ShowcaseView) decor.getChildAt(decor.getChildCount() - 1);
        ViewGroup text = (ViewGroup) showcase.getChildAt(0);
        assertEquals(a.getString(R.string.tutorial_puzzle1_title), ((TextView) text.getChildAt(0)).getText().toString());
        assertEquals(a.getString(R.string.tutorial_puzzle1_text), ((TextView) text.getChildAt(1)).getText().toString());
        // The flag is cleared as soon as the tutorial shows, so it appears only once.
        assertFalse(prefs.getBoolean("SHOW_START_DEMO_PUZZLE", true));
        views.get(0).performClick();
        // While the tutorial is shown, a tap leaves the piece untinted.
        assertNull(((ImageView) views.get(0)).getDrawable().getColorFilter());
        showcase.getChildAt(1).performClick(); // its button
        // The 300 ms give the dismiss a chance to finish and remove the overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(showcase.getParent());
        views.get(0).performClick();
        assertNotNull(((ImageView) views.get(0)).getDrawable().getColorFilter());
    }

    @Test
    public void startedWithoutPuzzleIdCloses() {
        assertTrue(start(ActivityPuzzleGame.class, new Intent(app, ActivityPuzzleGame.class)).get().isFinishing());
    }

    @Test
    public void twoTapsSwapTwoPiecesAndSaveThem() {
        ActivityPuzzleGame a = play();
        // These are the opposite corners of the 3 by 3 grid.
        ImageView first = (ImageView) viewAt(a, 1, 1), second = (ImageView) viewAt(a, 3, 3);
        PuzzlePiece p1 = (PuzzlePiece) first.getTag(), p2 = (PuzzlePiece) second.getTag();

        // The same piece twice: selected (tinted), then deselected.
        first.performClick();
        assertNotNull(first.getDrawable().getColorFilter());
        first.performClick();
        assertNull(first.getDrawable().getColorFilter());

        first.performClick();
        second.performClick();
        assertNull(first.getDrawable().getColorFilter());
        idleLayout();
        // first now sits at row 3, column 3, two cell widths and heights from the origin, while
        // second sits at the origin.
        assertEquals(2 * first.getWidth(), first.getLeft());
        assertEquals(2 * first.getHeight(), first.getTop());
        assertEquals(0, second.getLeft() + second.getTop());
        String saved = positions(stored(FIRST));
        // Both moved pieces are saved with their new cells.
        assertTrue(saved, saved.contains(p1.getName() + "@3,3 ") && saved.contains(p2.getName() + "@1,1 "));
    }

    @Test
    public void solveShowsStarPopupAndMarksSolved() {
        ActivityPuzzleGame a = play();

        solveByTaps(a);

        Intent popup = starPopup(a, R.string.won_star);
        // The win popup runs with its timer on.
        assertTrue(popup.getBooleanExtra("DIALOG_TIMER_ON", false));
        assertEquals(a.getString(R.string.won_title), popup.getStringExtra("TIMED_DIALOGTRANSFER_TITLE"));
        PuzzleSet saved = stored(FIRST);
        // A solved set is flagged for a scramble, unlike the reset case below.
        assertTrue(saved.isNeedsScramble());
        assertTrue(allHome(saved));
        // Other regular sets are still unsolved: no super puzzle yet.
        assertFalse(prefs.contains("SUPERPUZZLEUNLOCKED"));
    }

    @Test
    public void hintMovesMisplacedPieceHomeForTenPoints() {
        // The hint score is initialized before the game opens; after one hint the test expects 20
        // points left.
        ScoreKeeper.initHintScore(app);
        ActivityPuzzleGame a = play();
        PuzzlePiece misplaced = null;
        // This is the first misplaced piece in view order.
        for (View v : pieceViews(a)) if (misplaced == null && !((PuzzlePiece) v.getTag()).isSolved()) misplaced = (PuzzlePiece) v.getTag();
        // A piece selected before the hint is let go, not paired with the hint's taps.
        View home = viewAt(a, misplaced.getSolutionX(), misplaced.getSolutionY());
        // Selects a piece that is neither the misplaced one nor the one in its home cell, to show
        // the hint drops that selection.
        for (View v : pieceViews(a)) if (v.getTag() != misplaced && v != home) { v.performClick(); break; }

        // The hint control is driven by touch events, so touch sends a down event and an up event
        // instead of a click.
        touch(a.findViewById(R.id.info));

        // The misplaced piece now sits in its solution cell on screen and in the database.
        assertEquals(misplaced, viewAt(a, misplaced.getSolutionX(), misplaced.getSolutionY()).getTag());
        String saved = positions(stored(FIRST));
        assertTrue(saved, saved.contains(misplaced.getName() + "@" + misplaced.getSolutionX() + "," + misplaced.getSolutionY() + " "));
        assertEquals(20, prefs.getInt("HINT_SCORE", -1));
        // No piece is left tinted, so the earlier selection was cleared.
        for (View v : pieceViews(a)) assertNull(((ImageView) v).getDrawable().getColorFilter());
    }

    @Test
    public void noHintPointsShowsInfoDialog() {
        ActivityPuzzleGame a = play(); // HINT_SCORE never set: 0 points
        String before = positions(stored(FIRST));

        touch(a.findViewById(R.id.info));

        Intent info = shadowOf(a).getNextStartedActivity();
        // With no points, the hint opens InfoDialogActivity_ titled dialog_no_hint and moves
        // nothing.
        assertEquals(InfoDialogActivity_.class.getName(), info.getComponent().getClassName());
        assertEquals(R.string.dialog_no_hint, info.getIntExtra("YESNOTITLE", 0));
        assertEquals(before, positions(stored(FIRST)));
    }

    @Test
    public void resetPutsPiecesHomeWithoutASolve() {
        ActivityPuzzleGame a = play();

        // Reset sends every piece home, yet the set is not flagged for a scramble and no popup
        // starts, so it does not count as a solve.
        a.findViewById(R.id.bt_reset).performClick();

        for (View v : pieceViews(a)) assertTrue(((PuzzlePiece) v.getTag()).isSolved());
        PuzzleSet saved = stored(FIRST);
        assertTrue(allHome(saved));
        assertFalse(saved.isNeedsScramble());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void settingsScrambleReshufflesSolvedSetsOnly() {
        importSets();
        PuzzleSet goat = stored("goat");
        goat.solvePieces();
        goat.setNeedsScramble(true);
        // goat is stored solved and flagged for a scramble, with its pieces saved.
        save(goat, true);
        PuzzleSet other = stored("victoria");

        Activity settings = start(ActivitySettings_.class, null).get();
        // goat, flagged for a scramble, gets shuffled; victoria, not flagged, is expected to keep
        // its positions.
        settings.findViewById(R.id.settings_scramble_button).performClick();

        PuzzleSet scrambled = stored("goat");
        assertFalse(allHome(scrambled));
        assertTrue(scrambled.isNeedsScramble());
        Set<String> cells = new HashSet<>();
        for (PuzzlePiece p : (List<PuzzlePiece>) scrambled.getPieces()) cells.add(p.getCurrentX() + "," + p.getCurrentY());
        // All 150 cells of the 15 by 10 grid are still taken once each.
        assertEquals(150, cells.size());
        assertEquals(positions(other), positions(stored("victoria")));
    }

    @Test
    public void lastSolveUnlocksSuperPuzzleOnNextVisit() {
        importSets();
        prefs.edit().putBoolean("SHOW_START_DEMO_PUZZLE", false).commit();
        // Sets two to four are flagged as needing a scramble without moving their pieces, so
        // solving the first set finishes the regular sets.
        for (String name : NAMES.subList(1, 4)) {
            PuzzleSet s = stored(name);
            s.setNeedsScramble(true);
            save(s, false);
        }
        ActivityController<ActivityPuzzleOverview_> overview = start(ActivityPuzzleOverview_.class, null);
        cell(overview.get(), 0).findViewById(R.id.puzzle_item_thumb).performClick();
        Intent open = shadowOf(overview.get()).getNextStartedActivity();
        ActivityController<ActivityPuzzleGame> game = start(ActivityPuzzleGame.class, open);
        idleLayout();
        solveByTaps(game.get());
        // The solve itself only sets the flag; the unlock happens on the overview's next resume.
        assertTrue(prefs.getBoolean("SUPERPUZZLEUNLOCKED", false));
        game.pause().stop().destroy();
        // Drops the intents started during the game, including its win popup.
        shadowOf(app).clearNextStartedActivities();
        overview.pause().resume();
        idle();

        assertFalse(stored("goat").isLocked());
        // On resume the overview unlocks goat, removes SUPERPUZZLEUNLOCKED and records
        // SUPERPUZZLEHASBEENOPENED.
        assertFalse(prefs.contains("SUPERPUZZLEUNLOCKED"));
        assertTrue(prefs.getBoolean("SUPERPUZZLEHASBEENOPENED", false));
        Intent popup = starPopup(overview.get(), R.string.all_puzzles_unlocked);
        assertTrue(popup.getBooleanExtra("SUPER_PUZZLE_LAYOUT_IN_DIALOG", false));
        // This popup uses the super puzzle layout and has no timer.
        assertFalse(popup.getBooleanExtra("DIALOG_TIMER_ON", true));
        // Goat shows its "hard" badge; the solved, opened set its ribbon and no "new" marker.
        assertEquals(R.drawable.hard, resId(((ImageView) cell(overview.get(), 4).findViewById(R.id.puzzle_item_image)).getDrawable()));
        View solved = cell(overview.get(), 0);
        assertEquals(View.VISIBLE, solved.findViewById(R.id.puzzle_item_new_ribbon).getVisibility());
        assertEquals(View.GONE, solved.findViewById(R.id.puzzle_item_not_available).getVisibility());
        assertEquals(R.drawable.valeriereredpanda, resId(((ImageView) solved.findViewById(R.id.puzzle_item_thumb)).getDrawable()));

        // Once only.
        shadowOf(app).clearNextStartedActivities();
        overview.pause().resume();
        idle();
        // With the flag gone, a second resume starts no popup.
        assertNull(shadowOf(overview.get()).getNextStartedActivityForResult());
    }

    /** The TimedPopup_ started for result 2 as a STAR_POPUP with the given message. */
    private static Intent starPopup(Activity a, int message) {
        ShadowActivity.IntentForResult popup = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TimedPopup_.class.getName(), popup.intent.getComponent().getClassName());
        // The popup is started for result with request code 2.
        assertEquals(2, popup.requestCode);
        assertEquals("STAR_POPUP", popup.intent.getStringExtra("GENERAL_TRANSFER"));
        assertEquals(a.getString(message), popup.intent.getStringExtra("TIMED_DIALOGTRANSFER_MESSAGE"));
        return popup.intent;
    }

    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up share a down time 10 ms apart, at (1,1) inside the view.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
