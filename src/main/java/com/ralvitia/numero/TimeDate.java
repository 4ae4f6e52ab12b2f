/*
 * Mutable record of a timestamp, game, score, points and note.
 */
package com.ralvitia.numero;

import com.ralvitia.numero.games.GameID;

public class TimeDate {
	public long timestamp;
	public GameID game;
	public int score;
	public Integer points = 0;
	public String note = "";
	
}
