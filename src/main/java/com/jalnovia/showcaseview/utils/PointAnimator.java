package com.jalnovia.showcaseview.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;

import com.jalnovia.showcaseview.ShowcaseView;

/**
 * This class allows an {@link com.jalnovia.showcaseview.ShowcaseView} to automatically
 * travel from one {@link android.graphics.Point} to another.
 */
public class PointAnimator {

    /**
     * Creates an animator which moves the given {@link com.jalnovia.showcaseview.ShowcaseView} between the points.
     *
     * @param showcaseView the {@link com.jalnovia.showcaseview.ShowcaseView} associated with these points.
     * @param points       The points between which the {@link com.jalnovia.showcaseview.ShowcaseView} should animate.
     * @return an animator which can be used to animate between the given points.
     */
    public static Animator ofPoints(ShowcaseView showcaseView, Point... points) {
        // Animates the ShowcaseView's "showcaseX" and "showcaseY" int properties.
        return ofPoints(showcaseView, "showcaseX", "showcaseY", points);
    }

    /**
     * Creates an animator for a given target which has two int properties for the x and y values.
     *
     * @param target  the object which is to be animated between the given points.
     * @param methodX the name of the property for the x values.
     * @param methodY the name of the property for the y values.
     * @param points  the points between which the target should animate.
     * @return an animator which can be used to animate between the given points.
     */
    public static Animator ofPoints(Object target, String methodX, String methodY, Point... points) {
        AnimatorSet set = new AnimatorSet();
        // The x and y arrays have the same length, so index i in each comes from the same point.
        // For example, (10,20) and (30,40) give x {10,30} and y {20,40}.
        int[] xPoints = new int[points.length];
        int[] yPoints = new int[points.length];

        for (int i = 0; i < points.length; i++) {
            // A null entry in points throws NullPointerException here.
            xPoints[i] = points[i].x;
            yPoints[i] = points[i].y;
        }

        // Both property animators play together, so x and y pass through the points in step.
        set.playTogether(ObjectAnimator.ofInt(target, methodX, xPoints), ObjectAnimator.ofInt(target, methodY, yPoints));
        return set;
    }
}
