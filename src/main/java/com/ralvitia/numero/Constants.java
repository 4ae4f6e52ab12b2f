/*
 * Intent extra keys and a title prefix shared between screens; ActivityTimerList reads its extras
 * by these keys and puts the prefix in its title.
 */
package com.ralvitia.numero;

public class Constants {
	public final static String EXTRA_GAME_ID = "GAMEID";
	public final static String EXTRA_GAME_LEVEL = "GAMELEVEL";
	public final static String EXTRA_PLAY_SUCCESS = "PLAYSUCCESS";
	public final static String EXTRA_LAST_ENTRY_DATE = "LASTENTRYDATE";
	public final static String EXTRA_LAST_ENTRY_TIME = "LASTENTRYTIME";
	
	public final static String GAME_TITLE_PREFIX_TIMERLIST = "Game:";
}
