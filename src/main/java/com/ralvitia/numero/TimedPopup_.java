/*
 * Subclass that binds TimedPopup's views through an OnViewChangedNotifier. While onCreate runs,
 * its own notifier is installed, so the setContentView call inside TimedPopup.onCreate triggers
 * onViewChanged. That method looks up the title and message views and calls populateViews.
 */
package com.ralvitia.numero;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimedPopup_
    extends TimedPopup
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that the registration below attaches to it;
        // the previous one is kept for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window flags and features are set before super.onCreate, because TimedPopup.onCreate
        // calls setContentView and the no-title feature must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Restores whichever notifier was current before, so only this activity's onCreate
        // registers with onViewChangedNotifier_.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        messageView = ((TextView) hasViews.findViewById(R.id.versus_popup_msg));
        titleView = ((TextView) hasViews.findViewById(R.id.ts_popup_title));
        // TimedPopup.onCreate reads title and message before calling setContentView, so
        // populateViews already sees the extras when it runs here.
        populateViews();
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        // Each overload notifies after the content is set, so the views are looked up in the new
        // layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static class IntentBuilder_ {
    }
}
