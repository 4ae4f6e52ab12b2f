/*
 * Text view that sets its font to the largest pixel size, up to 130, at which the text fits the
 * view's width on one line, then multiplies that size by an optional scale factor. The fit is
 * repeated in onMeasure, on a width change and on every text change, all through fitTextToWidth.
 * Measuring happens on a separate Paint copied from the view's, so trial sizes only reach the view
 * through the final setTextSize.
 */
package com.ralvitia.numero;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

public class FontFitTextView extends TextViewNumero
{  
    private Paint paint;
    /**
     * Null means no scaling; once set, the factor multiplies every later fitted size.
     */
    private Float scaleFactor;

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FontFitTextView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.set(this.getPaint());
    }

    // Picks the largest font size at which the text
    // fits into the available width, then applies the scale factor
    private void fitTextToWidth(String text, int widthtofill) {
        // Before layout getWidth returns 0, so the text-change path skips fitting until the view
        // has a width.
        if (widthtofill > 0) {
        	int availableWidth = widthtofill - this.getPaddingLeft() - this.getPaddingRight();
             
        	paint.set(this.getPaint());
            float lastgoodsize = 2; // Just a sensible starting point to avoid looping from zero
            float max = 130f;
            // Binary search from 2 to 130 px: the first try is 66; a text too wide at 66 narrows
            // max to 66, otherwise 66 becomes the new lower bound. The search stops once the
            // bounds are within 0.5 px, and the result is at least 2.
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
             
             if (scaleFactor != null)
             {
	            // For example, a fitted size of 40 px with a factor of 0.5 gives 20 px.
	            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lastgoodsize*scaleFactor);	            
             }
             else this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lastgoodsize);	     
		}          
    }
    
    public final void setScaleFactor(float scaleFactor)
    {
    	this.scaleFactor = scaleFactor;
    	// invalidate only schedules a redraw; the new factor is applied the next time
    	// fitTextToWidth runs on measure, width change or text change.
    	this.invalidate();
    }
    
    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
    {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    	// The width comes from the measure spec, and the height measured by super is kept.
    	int width = MeasureSpec.getSize (widthMeasureSpec);
    	int height = getMeasuredHeight ();
        final String text =  this.getText().toString();
        
    	fitTextToWidth(text, width);
    	
    	
    	
    	setMeasuredDimension (width, height);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {
        if (w != oldw)
        {
        	final String text =  this.getText().toString();
            fitTextToWidth(text, w);
        }        
    }
    
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) 
    {    	
        fitTextToWidth(text.toString(), this.getWidth());
    }
}
