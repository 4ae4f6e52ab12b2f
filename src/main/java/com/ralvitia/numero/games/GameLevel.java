/*
 * Four difficulty levels valued 0 to 3, the value serving as the level key for stored times;
 * fromString returns null when nothing matches.
 */
package com.ralvitia.numero.games;

public enum GameLevel {
	MIN(0), MID(1), MAX(2), SUPERMAX(3);
	private final int value;

	private GameLevel(int value) {
		this.value = value;
	}

  public static GameLevel fromString(String levelName) {
    if (levelName != null) {
      for (GameLevel st : GameLevel.values()) {
        if (levelName.equalsIgnoreCase(st.toString()))
          return st;
      }
    }
    return null;
  }

	public final int getValue() {
		return value;
	}
}
