package com.ralvitia.numero;

import android.widget.TextView;

import java.util.ArrayList;

/**
 * Untyped ArrayList used as a stack of TextViews; pop on an empty list throws
 * IndexOutOfBoundsException.
 */
public class TextViewStack extends ArrayList {
	
	public final TextView pop() {
		TextView txv = (TextView) this.get(this.size() - 1);
		this.remove(this.size() - 1);
		return txv;
	}
}
