package com.jalnovia.showcaseview.targets;

/**
 * The action bar items an {@link ActionViewTarget} can track.
 */
public enum ActionViewTarget$Type {
    SPINNER, HOME, OVERFLOW, TITLE
}
