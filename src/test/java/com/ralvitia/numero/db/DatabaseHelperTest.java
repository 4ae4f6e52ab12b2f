/*
 * Robolectric tests of DatabaseHelper against a numero.db that is deleted before each test. The
 * insert helper sets a PuzzleSet's locked, available and super flags and stores the id returned by
 * insertPuzzle, so later updates hit that row. The tests cover which sets count as locked,
 * unlocked or unsolved, how sets and their pieces are stored and updated, the table rebuild when
 * the schema version rises, and how best times are stored, ordered and trimmed.
 */
package com.ralvitia.numero.db;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteOpenHelper;

import com.ralvitia.numero.PuzzlePiece;
import com.ralvitia.numero.PuzzleSet;
import com.ralvitia.numero.TimeDate;
import com.ralvitia.numero.games.GameID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper db;

    @Before
    public void setUp() {
        // The file is deleted before the helper is built, so every test starts with empty tables.
        RuntimeEnvironment.getApplication().deleteDatabase("numero.db");
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * opened maps to setAvailable; the counts below treat an available set as already played.
     */
    private PuzzleSet insert(String name, boolean locked, boolean opened, boolean zuper) {
        PuzzleSet set = new PuzzleSet(name, locked);
        set.setAvailable(opened);
        set.setSuperPuzzle(zuper);
        set.setId(db.insertPuzzle(set));
        return set;
    }

    @Test
    public void lockCountsSeeRegularSetsOnly() {
        insert("open", false, false, false);
        insert("played", false, true, false);
        PuzzleSet last = insert("last", true, false, false);
        insert("super", true, false, true);

        // A single locked regular set still counts as locked.
        assertTrue(db.hasLockedPuzzles());
        // Unlocked, never opened, regular.
        assertEquals(1, db.countUnlockedPuzzles());

        last.setLocked(false);
        db.updatePuzzle(last, false);
        // The locked super set does not count.
        assertFalse(db.hasLockedPuzzles());
        // Once last is unlocked it joins open in the count; the still-locked super set is never
        // counted.
        assertEquals(2, db.countUnlockedPuzzles());
    }

    @Test
    public void unsolvedCountIncludesLockedSetsButNotTheSuperSet() {
        PuzzleSet open = insert("open", false, false, false);
        PuzzleSet locked = insert("locked", true, false, false);
        insert("super", true, false, true);
        // A regular set without needsScramble counts as unsolved; the check turns false only when
        // both regular sets have it, while the super set never gets it.
        assertTrue(db.hasUnsolvedPuzzles());

        open.setNeedsScramble(true);
        db.updatePuzzle(open, false);
        assertTrue(db.hasUnsolvedPuzzles());

        locked.setNeedsScramble(true);
        db.updatePuzzle(locked, false);
        assertFalse(db.hasUnsolvedPuzzles());
    }

    @Test
    public void pieceUpdatesAreStoredPerPieceAndWithTheirSet() {
        PuzzleSet set = new PuzzleSet("set", false);
        set.setColumns(2);
        set.setRows(1);
        // The loaded positions 1,2 and 1,1 match each piece's third and fourth constructor
        // arguments, and after solvePieces they match the fifth and sixth.
        set.addPiece(new PuzzlePiece(11, "set_01", 1, 2, 1, 1));
        set.addPiece(new PuzzlePiece(12, "set_02", 1, 1, 1, 2));
        set.setId(db.insertPuzzle(set));
        db.insertPuzzlePieces(set, set.getPieces());
        // Loaded by id, as the game loads it.
        PuzzleSet loaded = new PuzzleSet("", true);
        loaded.setId(set.getId());
        // A set loaded with id set and an empty name picks up its stored name and pieces.
        db.loadPuzzle(loaded, true);
        assertEquals("set 1,2 1,1", loaded.getName() + " " + positions(loaded));
        // By name, as loadPuzzle does for id 0: the stored id selects the pieces.
        PuzzleSet byName = db.loadPuzzle(new PuzzleSet("set", true), true);
        assertEquals(set.getId() + " 1,2 1,1", byName.getId() + " " + positions(byName));

        ((PuzzlePiece) loaded.getPieces().get(0)).setCurrentY(1);
        assertEquals(1, db.updatePuzzlePiece((PuzzlePiece) loaded.getPieces().get(0)));
        assertEquals("1,1 1,1", positions(stored()));
        // A piece with no stored row changes nothing.
        assertEquals(0, db.updatePuzzlePiece(new PuzzlePiece(13, "set_03", 1, 1, 1, 1)));

        // Without pieces only the set row is written; zuper is never written.
        loaded.solvePieces();
        loaded.setNeedsScramble(true);
        loaded.setSuperPuzzle(true);
        // With false only the set row is written: needsScramble is stored, while the in-memory
        // solved positions and the super flag are not.
        assertEquals(1, db.updatePuzzle(loaded, false));
        assertTrue(stored().isNeedsScramble());
        assertFalse(stored().isSuperPuzzle());
        assertEquals("1,1 1,1", positions(stored()));

        // With true the pieces are also written, so the stored layout becomes the solved 1,1 1,2.
        db.updatePuzzle(loaded, true);
        assertEquals("1,1 1,2", positions(stored()));
    }

    @Test
    public void raisedSchemaVersionRebuildsTheTablesEmpty() throws Exception {
        insert("old", true, false, false);
        db.close();
        // mNewVersion is a private SQLiteOpenHelper field; raising it to 2 on the closed helper
        // makes the next open run the upgrade path, which the test expects to leave the tables
        // empty.
        Field version = SQLiteOpenHelper.class.getDeclaredField("mNewVersion");
        version.setAccessible(true);
        version.setInt(db, 2);

        assertTrue(db.loadPuzzles(false).isEmpty());
        assertEquals(2, db.getReadableDatabase().getVersion());
    }

    private PuzzleSet stored() {
        // Each test that calls this inserts one set, so the first loaded set is the one under
        // test.
        return (PuzzleSet) db.loadPuzzles(true).get(0);
    }

    private static String positions(PuzzleSet set) {
        List<String> cells = new ArrayList<>();
        for (PuzzlePiece p : (List<PuzzlePiece>) set.getPieces()) cells.add(p.getCurrentX() + "," + p.getCurrentY());
        return String.join(" ", cells);
    }

    @Test
    public void bestTimesAreKeptPerGameAndLevelAndTrimmedToTheTenFastest() throws Exception {
        // Level 2 and MEMORY each get one time as controls that trimming TIMER level 1 must not
        // touch.
        for (int t : new int[] { 500, 300, 900, 700 }) db.insertTime(GameID.TIMER, 1, "2024-01-01 T 10:00:00", t);
        db.insertTime(GameID.TIMER, 2, "2024-01-01 T 10:00:00", 9000);
        db.insertTime(GameID.MEMORY, 1, "2024-01-01 T 10:00:00", 9000);

        // The slowest stored time, the one a new run is measured against.
        assertEquals(900, (int) db.getSlowestTime(GameID.TIMER, 1).points);
        // For a game and level with no stored times, the result's points are 9999999.
        assertEquals(9999999, (int) db.getSlowestTime(GameID.SORT, 1).points);
        assertEquals(4, db.countTimes(GameID.TIMER, 1));
        // getTimes returns a level's times fastest first.
        assertEquals(Arrays.asList(300, 500, 700, 900), times(GameID.TIMER, 1));

        // Ten more times, 1000 to 1009, make 14 for TIMER level 1; cleaning keeps the ten fastest,
        // so 1006 to 1009 go.
        for (int t = 1000; t < 1010; t++) db.insertTime(GameID.TIMER, 1, "2024-01-02 T 10:00:00", t);
        db.cleanBestTimes(GameID.TIMER, 1);
        // Cleaning runs on a DatabaseHelper.Clean thread, so each such thread is joined for up to
        // 10 s before the rows are read.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof DatabaseHelper.Clean) thread.join(10000);

        assertEquals(Arrays.asList(300, 500, 700, 900, 1000, 1001, 1002, 1003, 1004, 1005), times(GameID.TIMER, 1));
        assertEquals(1, db.countTimes(GameID.TIMER, 2));
        assertEquals(1, db.countTimes(GameID.MEMORY, 1));
    }

    private List<Integer> times(GameID game, int level) {
        List<Integer> times = new ArrayList<>();
        for (Object t : db.getTimes(game, level)) times.add(((TimeDate) t).points);
        return times;
    }
}
