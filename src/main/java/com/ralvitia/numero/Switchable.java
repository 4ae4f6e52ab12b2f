/*
 * Pairs an ImageView with a Drawable; refresh only asks the view to redraw, and the drawable is
 * never applied to the view here.
 */
package com.ralvitia.numero;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class Switchable {

	private ImageView imageView;
	private Drawable drawable;
	public final ImageView getImageView() {
		return imageView;
	}
	public final void setDrawable(Drawable d) {
		this.drawable = d;
	}
	public final void setImageView(ImageView i) {
		this.imageView = i;
	}
	public final Drawable getDrawable() {
		return drawable;
	}
	public final void refresh() {
		// Does nothing until setImageView has supplied a view.
		if (imageView != null) {
			imageView.invalidate();
		}
	}
	
	
}
