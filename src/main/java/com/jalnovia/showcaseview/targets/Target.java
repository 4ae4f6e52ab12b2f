package com.jalnovia.showcaseview.targets;

import android.graphics.Point;

/**
 * Something a {@link com.jalnovia.showcaseview.ShowcaseView} can highlight: it reports the point,
 * in window coordinates, on which the highlight is centred.
 */
public interface Target {

    Point getPoint();
}
