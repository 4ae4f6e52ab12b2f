package com.ralvitia.numero;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Simple progress bar that just spins.
 */
public class SpinningProgressBar extends ImageView {

    private Animation spinAnimation;

    /**
     * Constructor. Initializes spin animation.
     * @param context
     */
    public SpinningProgressBar(Context context) {
        // Every constructor ends in the three-argument one, so the animation is set up however the
        // view is created.
        this(context, null, 0);
    }

    /**
     * Constructor. Initializes spin animation.
     * @param context
     * @param attrs XML attribute set
     */
    public SpinningProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor. Initializes spin animation.
     * @param context
     * @param attrs XML attribute set
     * @param defStyle style definition for progress bar
     */
    public SpinningProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation();
    }

    /**
     * Initializes spin animation and sets it as animation on this visual element.
     */
    private void initAnimation() {
        spinAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.spin_progress);
        setAnimation(spinAnimation);
    }

    /**
     * Restarts the spin animation when it is missing or has already started.
     */
    private void startSpinning() {
        // A fresh animation that has not started yet is left to run on its own through
        // setAnimation. It is rebuilt and started only when it is missing or has already run.
        if (spinAnimation == null || spinAnimation.hasStarted()) {
            initAnimation();
            startAnimation(spinAnimation);
        }
    }

    /**
     * on inflation, spins if visible.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A hidden view does not spin until setVisibility(VISIBLE) is called.
        if (this.getVisibility() == View.VISIBLE) {
            startSpinning();
        }
    }

    /**
     * Uses the default layout.
     * @param changed
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * What happens when you call {@link View#setVisibility}
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startSpinning();
        } else if (spinAnimation != null && spinAnimation.hasStarted()) {
            this.clearAnimation();
            // Setting this to null makes the next VISIBLE call build a new animation.
            spinAnimation = null;
        }
    }
}
