/*
 * Builds a random SortChoice from six fixed properties, always with BOTH at bottom and NEITHER at
 * top.
 */
package com.ralvitia.numero;

import java.util.ArrayList;
import java.util.List;

public class NumberPropertyDomain {

	public static SortChoice randomChoice(){
		List<NumberProperty> set = new ArrayList<NumberProperty>(6);
		set.add(NumberProperty.ODD);
		set.add(NumberProperty.EVEN);
		set.add(NumberProperty.WHOLE);
		set.add(NumberProperty.POSITIVE);
		set.add(NumberProperty.NEGATIVE);
		set.add(NumberProperty.DECIMAL);
		int left = MathSection.randomInt(0, set.size() - 1);

		// pick a right index that differs from the left one
		boolean pickAgain = true;
		int right = 0;
		// Redraws until right differs from left; the loop can end only because the list has more
		// than one entry.
		while(pickAgain){
			right = MathSection.randomInt(0, set.size() - 1);
			if(left != right){
				pickAgain = false;
			}
		}
		
		SortChoice sortChoice = new SortChoice();
		sortChoice.left = set.get(left);
		// When MathSection.randomInt(0, 50) returns 3, right becomes ZERO, a value that is not in
		// the list of six.
		if( MathSection.randomInt(0, 50) == 3){
			sortChoice.right = NumberProperty.ZERO;
		} else {
			sortChoice.right = set.get(right);
		}
		sortChoice.bottom = NumberProperty.BOTH;
		sortChoice.top = NumberProperty.NEITHER;
		
		return sortChoice;
	}
}
