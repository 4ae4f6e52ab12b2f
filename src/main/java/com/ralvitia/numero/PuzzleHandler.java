/*
 * Coordinates loading, unlocking and scrambling of puzzle sets, backed by DatabaseHelper and the
 * default shared preferences. loadPuzzles reads the "IS_IN_DATABASE" preference to pick either the
 * database load task or the disk load task, and passes the caller's OnPuzzlesLoadedCallback to
 * that task. The unlock paths first load the full list, then flip the lock flag on chosen sets and
 * write each change back through updatePuzzle. The two static unlock callbacks do the same with a
 * helper handed to them, which they close when done. The scramble task rereads the sets from the
 * database, then reshuffles and saves each set flagged as needing it.
 */
package com.ralvitia.numero;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.ralvitia.numero.db.DatabaseHelper;
import com.ralvitia.numero.tasks.LoadPuzzlesFromDBTask;
import com.ralvitia.numero.tasks.LoadPuzzlesFromDiskTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@TargetApi(9)
public class PuzzleHandler {

    /**
     * Package-private so ScrambleBackgroundTask can read it directly; when it is null, that task
     * does nothing.
     */
    Context context = null;

    /**
     * Lower-cased names of every PuzzleName constant, filled once by the constructor.
     */
    private ArrayList puzzleNames;

    private final ExecutorService threadPool = Executors.newFixedThreadPool(2);

    @SuppressLint("DefaultLocale")
    public PuzzleHandler(Context context) {
        this.context = context;
        puzzleNames = new ArrayList();
        // toLowerCase() here uses the default locale, which is why the DefaultLocale lint warning
        // is suppressed on the constructor.
        for (PuzzleName name: PuzzleName.values()) {
            puzzleNames.add(name.toString().toLowerCase());
        }
    }

    public void scramblePuzzles() {
        // The task is built only to reuse its body; no AsyncTask executor is involved, so every
        // flagged set is scrambled and saved before this method returns.
        ScrambleBackgroundTask task = new ScrambleBackgroundTask(this);
        // Runs the scramble on the calling thread
        task.doInBackground();
    }

    /**
     * Static form for callers without a handler; it reads the same key as the instance
     * isInDatabase and gives false when the key was never written.
     */
    public static boolean isInDatabase(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_IN_DATABASE", false);
    }

    /**
     * Nothing in this class writes this flag, so it reports whatever other code stored, or false
     * when the key is absent.
     */
    public static boolean isLoadingPuzzles(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("CURRENTLY_LOADING_PUZZLES", false);
    }

    public void loadPuzzles(final OnPuzzlesLoadedCallback callback) {

        // The no-argument callback fires synchronously, before either task is started, so callers
        // hear of it before any list arrives.
        callback.onPuzzlesLoaded();
        if (isInDatabase()) {
            new LoadPuzzlesFromDBTask(context, callback).execute();
        } else {
            new LoadPuzzlesFromDiskTask(context, callback).execute();
        }
    }

    // Unlocks the first locked super puzzle, then reloads the puzzles for the callback


    public void unlockSuperPuzzle (final OnPuzzlesLoadedCallback callback) {
        // A separate handler does the first load; the reload below goes through this handler once
        // the update has been written.
        PuzzleHandler handler = new PuzzleHandler(context);
        handler.loadPuzzles(new OnPuzzlesLoadedCallback() {
            @Override
            public void onPuzzlesLoaded() {

            }

            @Override
            public void onPuzzlesLoaded(List<PuzzleSet> puzzles) {
                DatabaseHelper helper = new DatabaseHelper(context);
                // The break means at most one super set is unlocked per call, and list order
                // decides which one.
                for (PuzzleSet puzzle : puzzles) {
                    if (puzzle.isLocked() && puzzle.isSuperPuzzle()) {

                        puzzle.setLocked(false);
                        helper.updatePuzzle(puzzle, false);
                        break;
                    }
                }
                helper.close();
                // Reloading after the write gives the caller a freshly loaded list instead of the
                // one modified in this loop.
                loadPuzzles(new OnPuzzlesLoadedCallback() {

                    @Override
                    public void onPuzzlesLoaded() {

                    }

                    @Override
                    public void onPuzzlesLoaded(List<PuzzleSet> puzzles) {
                        // Only the list overload is forwarded; the outer callback's no-argument
                        // method is never called from here.
                        callback.onPuzzlesLoaded(puzzles);
                    }
                });
            }
        });
    }

    public boolean isInDatabase() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_IN_DATABASE", false);
    }

    /**
     * Returns without loading anything when the database has no locked sets. The helper is closed
     * on both branches before the asynchronous load starts.
     */
    public void setUpDatabase() {
        DatabaseHelper helper = new DatabaseHelper(context);
        if (!helper.hasLockedPuzzles()) {
            helper.close();
            return;
        }
        helper.close();

        PuzzleHandler handler = new PuzzleHandler(context);
        handler.loadPuzzles(new OnPuzzlesLoadedCallback() {
            @Override
            public void onPuzzlesLoaded() {
            }

            @Override
            public void onPuzzlesLoaded(List<PuzzleSet> puzzles) {
                DatabaseHelper helper = new DatabaseHelper(context);
                for (PuzzleSet puzzle : puzzles) {
                    // Mirrors unlockSuperPuzzle but for ordinary sets: the first locked non-super
                    // set in list order is unlocked and saved, and nothing more.
                    if (puzzle.isLocked() && !puzzle.isSuperPuzzle()) {
                        puzzle.setLocked(false);
                        helper.updatePuzzle(puzzle, false);
                        break;
                    }
                }

                helper.close();
            }
        });
    }

    /**
     * Owns the helper it is given and closes it after the list callback, so that helper must not
     * be used again afterwards.
     */
    static class UnlockAllPuzzlesCallback implements OnPuzzlesLoadedCallback {
        private DatabaseHelper helper;

        UnlockAllPuzzlesCallback(DatabaseHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onPuzzlesLoaded() {

        }

        @Override
        public void onPuzzlesLoaded(List<PuzzleSet> puzzles) {
            // Every non-super set is unlocked, made available and flagged for scrambling, and its
            // pieces are moved to their solution positions.
            for (PuzzleSet puzzle : puzzles) {
                if (!puzzle.isSuperPuzzle()) {
                    puzzle.setLocked(false);
                    puzzle.solvePieces();
                    puzzle.setNeedsScramble(true);
                    puzzle.setAvailable(true);
                    this.helper.updatePuzzle(puzzle, false);
                }
            }

            // A second pass relocks every super set, so afterwards only ordinary sets are open.
            for (PuzzleSet puzzle : puzzles) {
                if (puzzle.isSuperPuzzle()) {
                    puzzle.setLocked(true);
                    helper.updatePuzzle(puzzle, false);
                }
            }
            this.helper.close();
        }
    }

    /**
     * The limit counts list positions, super sets included. Example: with limit 3 and sets
     * [normal, super, normal, normal], only the first and third are unlocked, because the super
     * set uses up a slot.
     */
    static class UnlockFirstPuzzlesCallback implements OnPuzzlesLoadedCallback {
        private int limit;
        private DatabaseHelper helper;

        UnlockFirstPuzzlesCallback(DatabaseHelper helper, int limit) {
            this.helper = helper;
            this.limit = limit;
        }

        @Override
        public void onPuzzlesLoaded() {

        }

        @Override
        public void onPuzzlesLoaded(List<PuzzleSet> puzzles) {
            int count = 0;
            for (PuzzleSet puzzle : puzzles) {
                // A limit of zero or less unlocks nothing, but the helper is still closed.
                if (count >= this.limit) {
                    break;
                }
                count++;
                if (!puzzle.isSuperPuzzle()) {
                    puzzle.setLocked(false);
                    puzzle.setAvailable(true);
                    this.helper.updatePuzzle(puzzle, false);
                }
            }
            this.helper.close();
        }
    }

    /**
     * Holds the handler only to reach its context at run time.
     */
    static class ScrambleBackgroundTask extends AsyncTask<Object, Object, Void> {
        private PuzzleHandler handler;

        ScrambleBackgroundTask(PuzzleHandler handler) {
            this.handler = handler;
        }

        @Override
        protected Void doInBackground(Object... objects) {
            if (this.handler.context != null) {
                DatabaseHelper helper = new DatabaseHelper(this.handler.context);
                // Reads the sets straight from the helper rather than through the load tasks.
                ArrayList<PuzzleSet> puzzleList = helper.loadPuzzles(true);
                for (PuzzleSet puzzle : puzzleList) {
                    if (puzzle.isNeedsScramble()) {
                        puzzle.scramble();
                        helper.updatePuzzle(puzzle, true);
                    }
                }
                helper.close();
            }
            // The result type is Void, so null is the only value returned.
            return null;
        }
    }
}
