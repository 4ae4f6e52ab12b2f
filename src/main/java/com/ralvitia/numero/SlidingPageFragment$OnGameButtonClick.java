package com.ralvitia.numero;

import com.ralvitia.numero.games.GameID;

/**
 * callbacks from a game page to its activity
 *
 */
public interface SlidingPageFragment$OnGameButtonClick {
	/**
	 * The class may be null for a game with no matching activity.
	 */
	void startGame(GameID gameid, Class activityClass);
    void onInvalidGame();
}
