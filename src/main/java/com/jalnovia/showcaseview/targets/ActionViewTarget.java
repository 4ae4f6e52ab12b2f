package com.jalnovia.showcaseview.targets;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewParent;

import com.jalnovia.showcaseview.actionbar.ActionBarViewWrapper;
import com.jalnovia.showcaseview.actionbar.reflection.BaseReflector;

/**
 * A target which represents an item in the action bar. The views are
 * located through a reflector for the given activity.
 */
public class ActionViewTarget implements Target {

    /**
     * The reflector and wrapper are rebuilt by setUp on every getPoint call, so they always match
     * the current action bar.
     */
    private final Activity mActivity;
    private final Type mType;

    ActionBarViewWrapper mActionBarWrapper;
    BaseReflector mReflector;

    /**
     * Creates a new {@link ActionViewTarget} for the given {@link Activity} and the specified {@link ActionViewTarget.Type}.
     *
     * @param activity the hosting {@link Activity}.
     * @param type     the {@link ActionViewTarget.Type} that should be tracked.
     */
    public ActionViewTarget(Activity activity, Type type) {
        mActivity = activity;
        mType = type;
    }

    @Override
    public Point getPoint() {

        // Runs before the switch because the views below are read from the reflector and wrapper
        // it builds.
        setUp();

        Target target = null;
        switch (mType) {

            case SPINNER:
                target = new ViewTarget(mActionBarWrapper.getSpinnerView());
                break;

            case HOME:
                // The home button is read from the reflector itself; the other three types go
                // through the action bar wrapper.
                target = new ViewTarget(mReflector.getHomeButton());
                break;

            case OVERFLOW:
                target = new ViewTarget(mActionBarWrapper.getOverflowView());
                break;

            case TITLE:
                target = new ViewTarget(mActionBarWrapper.getTitleView());
                break;

        }
        return target.getPoint();
    }

    /**
     * Setup method to get access to the reflector and to initialize an
     * internal {@link ActionBarViewWrapper}.
     */
    protected void setUp() {
        // The wrapper is built from the reflector's action bar view, so the reflector must be
        // assigned first.
        mReflector = BaseReflector.getReflectorForActivity(mActivity);
        ViewParent actionBarView = mReflector.getActionBarView();
        mActionBarWrapper = new ActionBarViewWrapper(actionBarView);
    }

    /**
     * The action bar items an {@link ActionViewTarget} can track.
     */
    public static enum Type {
        SPINNER, HOME, OVERFLOW, TITLE
    }
}
