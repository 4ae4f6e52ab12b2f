/*
 * TextView that draws its text in the Roboto-Light font from the app assets. The font is loaded
 * once into a static field that all instances share, and loading is skipped in edit mode, where
 * assets may not be available.
 */
package com.ralvitia.numero;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewNumero extends TextView {
	
	/* ----------------------------------------------------------
	 * ------------------ Private members ---------------------
	 * ---------------------------------------------------------- */
	private static Typeface  typeface = null;


	/* ----------------------------------------------------------
	 * ------------------ Constructors ------------------------
	 * ---------------------------------------------------------- */
	public TextViewNumero(Context context) {
		this(context, null);
	}

	public TextViewNumero(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextViewNumero(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		if (!this.isInEditMode()) {
			// Only the first instance reads the asset; later instances reuse the same Typeface
			// object.
			if (typeface == null)
				typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
			this.setTypeface(typeface);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Clearing the shared font makes the next new instance load it from the assets again.
		TextViewNumero.typeface = null;
	}
}
