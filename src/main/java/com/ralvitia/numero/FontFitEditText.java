/*
 * EditText that sets its font to the largest pixel size at which the whole text fits on one line
 * of the view's width. The size is found again in onMeasure, on a width change and on every text
 * change, all through fitTextToWidth. That method measures with a separate Paint copied from the
 * view's own, so trial sizes do not touch the view's paint until the final setTextSize.
 */
package com.ralvitia.numero;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class FontFitEditText extends EditText
{  
    private Paint paint;

    public FontFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FontFitEditText(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.set(this.getPaint());
    }

    // Picks the largest font size at which the text
    // fits into the available width
    private void fitTextToWidth(String text, int widthtofill) {
        // A width of 0 or less, as getWidth returns before layout, skips fitting and leaves the
        // size unchanged.
        if (widthtofill > 0) {
        	int availableWidth = widthtofill - this.getPaddingLeft() - this.getPaddingRight();
            paint.set(this.getPaint());
            float lastgoodsize = 2; // Just a sensible starting point to avoid looping from zero
            float max = 150f;
            // Binary search between 2 and 150 px: the first try is (2+150)/2 = 76, and if the text
            // is too wide at 76 the next try is 39. The gap halves each round (148, 74, 37, ...),
            // so the loop stops after nine rounds. The result is never below 2, even if nothing
            // fits; empty text measures 0 and ends close to 150.
            while (max - lastgoodsize > 0.5f) {
                // Try next one
                float size = (lastgoodsize + max) / 2;
                paint.setTextSize(size);
                float textWidth = paint.measureText(text);
                if (textWidth >= availableWidth) {
                    max = size;
                } else {
                    lastgoodsize = size;
                }
            }
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lastgoodsize);
        }          
    }
    
    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
    {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    	// The width is taken from the measure spec rather than the measured width, and the
    	// measured height is kept.
    	int width = MeasureSpec.getSize (widthMeasureSpec);
    	int height = getMeasuredHeight ();
    	fitTextToWidth(getText().toString(), width);
    	setMeasuredDimension (width, height);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Refits only when the width changed; a change in height alone leaves the size as it is.
        if (w != oldw) {
            fitTextToWidth(this.getText().toString(), w);
        }
    }
    
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) 
    {    	
        fitTextToWidth(text.toString(), this.getWidth());
    }

}
