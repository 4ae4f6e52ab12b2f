/*
 * Holds a start, end and step as public, mutable integer fields.
 */
package com.ralvitia.numero;

public class NumberRange {

	public int end = 0;
	public int start = 0;
	public int step = 0;
	
	public NumberRange(int start, int end, int step){
		this.start = start;
		this.end = end;
		this.step = step;
	}
}
