package com.ralvitia.numero;

/**
 * solution value whose display value
 * is its number
 *
 */

public class SolutionValueImpl implements SolutionValue{

	private int value;
	
	public SolutionValueImpl(int num) {
		this.value = num;
	}

	@Override
	public final String getDisplayValue() {
		// Plain decimal text, for example -7 displays as "-7".
		return value + "";
	}

	@Override
	public final int getValue() {
		return value;
	}

}
