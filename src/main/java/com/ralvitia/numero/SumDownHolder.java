package com.ralvitia.numero;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Merges grid and stack items into one list in random order.
 */
public class SumDownHolder {

	private List items;
	
	public SumDownHolder(List gridTVs, List stackTVQ) {
		items = new ArrayList(gridTVs.size() + stackTVQ.size());
		items.addAll(gridTVs);
		items.addAll(stackTVQ);
		// Shuffled once; getItems returns this same list, not a copy.
		Collections.shuffle(items);
	}

	public final List getItems() {
		return items;
	}
	
}
