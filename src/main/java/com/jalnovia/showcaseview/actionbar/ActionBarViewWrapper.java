/*
 * Wraps whatever view parent it is given and looks up items inside it. getTitleView first tries
 * the framework id action_bar_title and falls back to the same walk the other two getters use.
 * That walk is findFirst, which visits children depth-first and tests each one with matches for a
 * single Kind.
 */
package com.jalnovia.showcaseview.actionbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Gives access to the items of an action bar view: its navigation spinner, overflow button and
 * title. Each is null when the action bar (or the item) is absent.
 */
public class ActionBarViewWrapper {

    private final ViewParent mActionBarView;

    public ActionBarViewWrapper(ViewParent actionBarView) {
        mActionBarView = actionBarView;
    }

    public View getSpinnerView() {
        return findFirst(mActionBarView, Kind.SPINNER);
    }

    public View getOverflowView() {
        return findFirst(mActionBarView, Kind.OVERFLOW);
    }

    public View getTitleView() {
        if (mActionBarView instanceof View) {
            View actionBar = (View) mActionBarView;
            // getIdentifier returns 0 when the framework has no id of that name, so the id lookup
            // is skipped and the tree walk below decides.
            int id = actionBar.getResources().getIdentifier("action_bar_title", "id", "android");
            if (id != 0) {
                View title = actionBar.findViewById(id);
                if (title != null) {
                    return title;
                }
            }
        }
        return findFirst(mActionBarView, Kind.TITLE);
    }

    private enum Kind {
        SPINNER, OVERFLOW, TITLE
    }

    /**
     * Depth-first search of the action bar's views for the first one of the given kind.
     */
    private static View findFirst(ViewParent parent, Kind kind) {
        // A null parent, or one that is not a ViewGroup, yields null, so with no action bar every
        // getter returns null.
        if (!(parent instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A child is tested before its own children, so a matching group is returned without
            // looking inside it.
            if (matches(child, kind)) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findFirst((ViewGroup) child, kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean matches(View view, Kind kind) {
        switch (kind) {
            case SPINNER:
                return view instanceof Spinner;
            case OVERFLOW:
                // The match is on the class name, so any class whose name contains this text
                // counts.
                return view.getClass().getName().contains("OverflowMenuButton");
            case TITLE:
                // Button is a TextView subclass, so it is ruled out here, as are classes named
                // like ActionMenuItemView; the first other TextView found is taken as the title.
                return view instanceof TextView && !(view instanceof Button)
                        && !view.getClass().getName().contains("ActionMenuItemView");
        }
        // Every Kind returns inside the switch; this line only gives the method a return after it.
        return false;
    }
}
