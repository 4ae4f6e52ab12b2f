/*
 * Holds a target sum together with solution and decoy numbers merged into one shuffled list; the
 * target is stored as given.
 */
package com.ralvitia.numero;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SumHundredHolder {

	private int target = 0;
	private List items;
	
	public SumHundredHolder(List solutionNumbers, List decoyNumbers, int sum) {
		target = sum;
		items = new ArrayList(solutionNumbers.size() + decoyNumbers.size());
		items.addAll(solutionNumbers);
		items.addAll(decoyNumbers);
		// Shuffling after both lists are added mixes the solutions in among the decoys instead of
		// leaving them at the front.
		Collections.shuffle(items);
	}
	
	public final int getTarget() {
		return target;
	}

	public final List getItems() {
		return items;
	}
	
}
