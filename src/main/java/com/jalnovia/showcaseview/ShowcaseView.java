package com.jalnovia.showcaseview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.showcaseview.targets.Target;

/**
 * A full-window overlay that dims everything except a circle around a target, with a title, a
 * text and a button that dismisses it. Added to the activity's decor view by
 * {@link #insertShowcaseView}; the target's point is read when the overlay lays itself out and
 * draws, until {@link #setShowcaseX}/{@link #setShowcaseY} place the circle instead.
 */
public class ShowcaseView extends FrameLayout {

    /**
     * Radius of the highlight circle at scale 1, in dp.
     */
    private static final float SHOWCASE_RADIUS_DP = 94f;
    private static final float HAND_RADIUS_DP = 16f;
    private static final float MARGIN_DP = 16f;
    private static final long GESTURE_DURATION = 1500;
    private static final int DIM_COLOR = 0xCC000000;

    /**
     * Options of one overlay.
     */
    public static class ConfigOptions {
        public boolean block;
        public int shotType;
        public boolean centerText;
        public int fadeInDuration;
        public int fadeOutDuration;
        public float scale;
        public View.OnClickListener listener;
        public String buttonText;
        public int showcaseId;

        public ConfigOptions() {
        }
    }

    private final ConfigOptions mOptions;
    private Target mTarget;
    private int mShowcaseX;
    private int mShowcaseY;
    private final float mRadius;
    private final float mMargin;

    private final LinearLayout mTextBlock;
    private final Button mButton;

    private final Paint mDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mDimPath = new Path();
    private final float mHandRadius;
    private ValueAnimator mGestureAnimator;
    private float mHandX;
    private float mHandY;

    private ShowcaseView(Context context, Target target, String title, String text, ConfigOptions options) {
        super(context);
        mOptions = options;
        mTarget = target;
        setWillNotDraw(false);

        float density = getResources().getDisplayMetrics().density;
        mRadius = SHOWCASE_RADIUS_DP * density * options.scale;
        mMargin = MARGIN_DP * density;
        mHandRadius = HAND_RADIUS_DP * density;

        mDimPaint.setColor(DIM_COLOR);
        mDimPaint.setStyle(Paint.Style.FILL);
        mHandPaint.setColor(Color.WHITE);
        mHandPaint.setAlpha(200);
        mHandPaint.setStyle(Paint.Style.FILL);

        int margin = (int) mMargin;

        mTextBlock = new LinearLayout(context);
        mTextBlock.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTextBlock.addView(titleView);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextBlock.addView(textView);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.setMargins(margin, margin, margin, margin);
        addView(mTextBlock, textParams);

        mButton = new Button(context);
        mButton.setText(options.buttonText);
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        buttonParams.setMargins(margin, margin, margin, margin);
        addView(mButton, buttonParams);
    }

    /**
     * Adds an overlay highlighting target over the activity's window content and fades it in.
     *
     * @param target   what to highlight; its point is read when the overlay is laid out.
     * @param activity the activity whose window gets the overlay.
     * @param titleRes string resource of the title.
     * @param textRes  string resource of the text.
     * @param options  the overlay's options.
     * @return the overlay, already added.
     */
    public static ShowcaseView insertShowcaseView(Target target, Activity activity, int titleRes, int textRes,
                                                  ConfigOptions options) {
        ShowcaseView showcaseView = new ShowcaseView(activity, target, activity.getString(titleRes),
                activity.getString(textRes), options);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(showcaseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showcaseView.setAlpha(0f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(showcaseView, "alpha", 0f, 1f);
        fadeIn.setDuration(options.fadeInDuration);
        fadeIn.start();
        return showcaseView;
    }

    /**
     * Shows a placeholder hand moving from the start point to the end point (px, in the overlay),
     * over and over until the overlay goes away.
     */
    public void animateGesture(final float startX, final float startY, final float endX, final float endY) {
        if (mGestureAnimator != null) {
            mGestureAnimator.cancel();
        }
        mHandX = startX;
        mHandY = startY;
        mGestureAnimator = ValueAnimator.ofFloat(0f, 1f);
        mGestureAnimator.setDuration(GESTURE_DURATION);
        mGestureAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mGestureAnimator.setRepeatMode(ValueAnimator.RESTART);
        mGestureAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                mHandX = startX + (endX - startX) * fraction;
                mHandY = startY + (endY - startY) * fraction;
                invalidate();
            }
        });
        mGestureAnimator.start();
        invalidate();
    }

    public void setShowcaseX(int x) {
        readTarget();
        mTarget = null;
        mShowcaseX = x;
        invalidate();
        requestLayout();
    }

    public void setShowcaseY(int y) {
        readTarget();
        mTarget = null;
        mShowcaseY = y;
        invalidate();
        requestLayout();
    }

    /**
     * Takes the circle's centre from the target (window coordinates) into this view's coordinates.
     */
    private void readTarget() {
        if (mTarget == null) {
            return;
        }
        Point point = mTarget.getPoint();
        int[] location = new int[2];
        getLocationInWindow(location);
        mShowcaseX = point.x - location[0];
        mShowcaseY = point.y - location[1];
    }

    private void hide() {
        mButton.setEnabled(false);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f);
        fadeOut.setDuration(mOptions.fadeOutDuration);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mGestureAnimator != null) {
                    mGestureAnimator.cancel();
                }
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(ShowcaseView.this);
                }
                if (mOptions.listener != null) {
                    mOptions.listener.onClick(mButton);
                }
            }
        });
        fadeOut.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        readTarget();

        // The text goes on the side of the circle with more room, kept inside the overlay.
        int height = bottom - top;
        int blockHeight = mTextBlock.getMeasuredHeight();
        int blockTop;
        if (mShowcaseY < height / 2) {
            blockTop = (int) (mShowcaseY + mRadius + mMargin);
        } else {
            blockTop = (int) (mShowcaseY - mRadius - mMargin) - blockHeight;
        }
        blockTop = Math.max(0, Math.min(blockTop, height - blockHeight));
        mTextBlock.layout(mTextBlock.getLeft(), blockTop, mTextBlock.getRight(), blockTop + blockHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        readTarget();
        mDimPath.reset();
        mDimPath.setFillType(Path.FillType.EVEN_ODD);
        mDimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mDimPath.addCircle(mShowcaseX, mShowcaseY, mRadius, Path.Direction.CW);
        canvas.drawPath(mDimPath, mDimPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mGestureAnimator != null) {
            canvas.drawCircle(mHandX, mHandY, mHandRadius, mHandPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch inside the highlight circle goes on to the views under the overlay.
        readTarget();
        float dx = event.getX() - mShowcaseX;
        float dy = event.getY() - mShowcaseY;
        return mOptions.block && dx * dx + dy * dy > mRadius * mRadius;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mGestureAnimator != null) {
            mGestureAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
