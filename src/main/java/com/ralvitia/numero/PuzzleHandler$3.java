package com.ralvitia.numero;

import com.ralvitia.numero.db.DatabaseHelper;

import java.util.List;

/**
 * Resets every regular puzzle to unlocked, solved, available and flagged for scramble, then
 * relocks every super puzzle.
 */
class PuzzleHandler$3 implements OnPuzzlesLoadedCallback {
    private DatabaseHelper helper;

    PuzzleHandler$3(DatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPuzzlesLoaded() {

    }

    @Override
    public void onPuzzlesLoaded(List<PuzzleSet> puzzles) {
        for (PuzzleSet puzzle : puzzles) {
            if (!puzzle.isSuperPuzzle()) {
                puzzle.setLocked(false);
                puzzle.solvePieces();
                puzzle.setNeedsScramble(true);
                puzzle.setAvailable(true);
                this.helper.updatePuzzle2(puzzle, false);
            }
        }

        // This pass runs after all regular puzzles are written. The helper is closed at the end,
        // so an instance serves one load.
        for (PuzzleSet puzzle : puzzles) {
            if (puzzle.isSuperPuzzle()) {
                puzzle.setLocked(true);
                helper.updatePuzzle2(puzzle, false);
            }
        }
        this.helper.close();
    }
}
