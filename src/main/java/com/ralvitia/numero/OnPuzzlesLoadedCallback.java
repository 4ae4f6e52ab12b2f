package com.ralvitia.numero;

import java.util.List;

/**
 * Two completion signals: one carries the loaded puzzle sets, the other carries nothing.
 */
public interface OnPuzzlesLoadedCallback {

	public void onPuzzlesLoaded(List<PuzzleSet> puzzles);
	public void onPuzzlesLoaded();
}
