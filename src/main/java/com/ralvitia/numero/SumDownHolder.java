package com.ralvitia.numero;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Merges the solution numbers and the decoys into one list in random order.
 */
public class SumDownHolder {

	private List items;
	
	public SumDownHolder(List solutionNumbers, List decoyNumbers) {
		items = new ArrayList(solutionNumbers.size() + decoyNumbers.size());
		items.addAll(solutionNumbers);
		items.addAll(decoyNumbers);
		// Shuffled once; getItems returns this same list, not a copy.
		Collections.shuffle(items);
	}

	public final List getItems() {
		return items;
	}
	
}
