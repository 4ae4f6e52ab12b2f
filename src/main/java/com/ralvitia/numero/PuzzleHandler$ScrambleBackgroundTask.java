package com.ralvitia.numero;

import android.os.AsyncTask;

import com.ralvitia.numero.db.DatabaseHelper;

import java.util.ArrayList;

class PuzzleHandler$ScrambleBackgroundTask extends AsyncTask<Object, Object, Void> {
    private PuzzleHandler handler;

    PuzzleHandler$ScrambleBackgroundTask(PuzzleHandler handler) {
        this.handler = handler;
    }

    /**
     * Does nothing without a context. Each flagged puzzle is shuffled and saved with true, where
     * the unlock paths pass false.
     */
    @Override
    protected Void doInBackground(Object... objects) {
        if (this.handler.context != null) {
            DatabaseHelper helper = new DatabaseHelper(this.handler.context);
            ArrayList<PuzzleSet> puzzleList = helper.loadPuzzles(true);
            for (PuzzleSet puzzle : puzzleList) {
                if (puzzle.isNeedsScramble()) {
                    new StringBuilder("scramblePuzzles() Scrambling ").append(puzzle.getName());
                    puzzle.scramble();
                    helper.updatePuzzle2(puzzle, true);
                }
            }
            helper.close();
        }
        return null;
    }
}
