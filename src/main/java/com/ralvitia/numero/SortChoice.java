package com.ralvitia.numero;

/**
 * Simple holder class for the left, top,
 * bottom and right number properties
 */
public class SortChoice {
	public NumberProperty left;
	public NumberProperty top;
	public NumberProperty bottom;
	public NumberProperty right;
	
	@Override
	public String toString(){
		// Printed in order left, top, right, bottom, not declaration order.
		return "[ l: "+ left 
				+ ", t: " + top 
				+ ", r: " + right
				+ ", b: " + bottom
				+ "  ]";
	}
}
