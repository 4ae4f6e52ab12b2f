package com.ralvitia.numero;

import com.ralvitia.numero.db.DatabaseHelper;

import java.util.List;

class PuzzleHandler$4 implements OnPuzzlesLoadedCallback {
    private int limit;
    private DatabaseHelper helper;

    PuzzleHandler$4(DatabaseHelper helper, int limit) {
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
            // The limit counts every puzzle visited, super ones included. With a limit of 3 and
            // one super puzzle among the first three, only two are unlocked.
            if (count >= this.limit) {
                break;
            }
            count++;
            if (!puzzle.isSuperPuzzle()) {
                puzzle.setLocked(false);
                puzzle.setAvailable(true);
                this.helper.updatePuzzle2(puzzle, false);
            }
        }
        this.helper.close();
    }
}
