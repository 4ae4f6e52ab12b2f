package com.ralvitia.numero.tutorial;

/**
 * LEVELS, SETTINGS, NEXT and PUZZLE_GAME_START get their own highlight scale in ShowCaseManager.
 */
public enum ShowCaseManager$Name {
	LEVELS, NEXT, MINIGAMES, PUZZLES, SETTINGS, PRACTICE, PUZZLE_GAME_START, STREAK
}
