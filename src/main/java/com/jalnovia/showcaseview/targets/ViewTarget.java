package com.jalnovia.showcaseview.targets;

import android.graphics.Point;
import android.view.View;

/**
 * A target on a single view: the centre of the view in window coordinates. The position is read
 * each time {@link #getPoint()} is called, so the view need not be laid out when this is built.
 */
public class ViewTarget implements Target {

    private final View mView;

    public ViewTarget(View view) {
        mView = view;
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        int x = location[0] + mView.getWidth() / 2;
        int y = location[1] + mView.getHeight() / 2;
        return new Point(x, y);
    }
}
