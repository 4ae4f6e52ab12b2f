/*
 * Names each game; fromString matches ignoring case and returns null for null or unknown names.
 */
package com.ralvitia.numero.games;

public enum GameID {
	ADDITION, SUBTRACTION, MULTIPLICATION, DIVISION, TIMER, MATRIX, SORT, MIXEDFOUR, MULTTABLE, PERCENTAGE, SUMHUNDRED, SUMDOWN, INORDER, MEMORY;

  public static GameID fromString(String formName) {
    if (formName != null) {
      for (GameID gid : GameID.values()) {
        if (formName.equalsIgnoreCase(gid.toString()))
          return gid;
      }
    }
    return null;
  }
}
