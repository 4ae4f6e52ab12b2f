package com.ralvitia.numero;

/**
 * interface for creating candidates
 * must give it a value and a display
 * value
 *
 */

public interface SolutionValue {

	/**
	 * getValue gives the number; getDisplayValue gives its text.
	 */
	public abstract int getValue();
	public abstract String getDisplayValue();
}
