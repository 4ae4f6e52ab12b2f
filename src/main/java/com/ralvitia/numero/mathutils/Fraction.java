/*
 * Holds a numerator and denominator as two longs fixed at construction, kept exactly as given with
 * no reduction or sign handling.
 */
package com.ralvitia.numero.mathutils;

public class Fraction {
	private long numerator = 0;
	private long denominator = 0;
	public Fraction (final long numerator, final long denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}
	public final long getDenominator() {
		return this.denominator;
	}
	public final long getNumerator() {
		return this.numerator;
	}
	
}
