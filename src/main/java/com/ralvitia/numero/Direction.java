package com.ralvitia.numero;

/**
 * Direction of movement.
 * Can be up, down, left, right. 
 *  
 */ 

public enum Direction {
	/**
	 * Declaration order fixes ordinal(): LEFT 0, RIGHT 1, DOWN 2, UP 3.
	 */
	LEFT,
	RIGHT,
	DOWN,
	UP,
}
