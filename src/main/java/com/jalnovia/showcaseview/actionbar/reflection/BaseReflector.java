package com.jalnovia.showcaseview.actionbar.reflection;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

/**
 * Finds the action bar view and its home button of an activity, through the window's decor view
 * and the framework ids "action_bar" and {@link android.R.id#home}.
 */
public class BaseReflector {

    private final Activity mActivity;

    private BaseReflector(Activity activity) {
        mActivity = activity;
    }

    public static BaseReflector getReflectorForActivity(Activity activity) {
        return new BaseReflector(activity);
    }

    /**
     * @return the action bar view, or null when the activity has none.
     */
    public ViewParent getActionBarView() {
        int id = mActivity.getResources().getIdentifier("action_bar", "id", "android");
        if (id == 0) {
            return null;
        }
        View actionBar = mActivity.getWindow().getDecorView().findViewById(id);
        if (actionBar instanceof ViewParent) {
            return (ViewParent) actionBar;
        }
        return null;
    }

    /**
     * @return the action bar's home button, or null when there is none.
     */
    public View getHomeButton() {
        return mActivity.getWindow().getDecorView().findViewById(android.R.id.home);
    }
}
