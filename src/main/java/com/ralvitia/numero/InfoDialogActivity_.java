/*
 * Subclasses InfoDialogActivity to bind its views and wire its clicks at runtime. onCreate
 * installs its own OnViewChangedNotifier while the parent's onCreate reads the intent, then
 * restores the previous notifier and sets the layout. Each setContentView overload fires the
 * notifier, which calls back onViewChanged. That callback looks up the three text views, attaches
 * click listeners, then runs setupMessage, setupDescription and setupTitle, so the fields read
 * from the intent are already in place.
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

public final class InfoDialogActivity_
    extends InfoDialogActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window flags and the no-title feature are set before super.onCreate and setContentView,
        // since Android requires window features to be requested before any content is added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.info_dialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
    	messageView = ((FontFitTextView) hasViews.findViewById(R.id.infoMessageText));
        descriptionView = ((TextView) hasViews.findViewById(R.id.infoDescriptionText));
        titleView = ((TextView) hasViews.findViewById(R.id.infoTitleText));
        // The confirm button and the info image, when present, both route to onConfirmClicked, so
        // tapping either plays the correct sound and finishes the activity.
        View view = hasViews.findViewById(R.id.confirmDialogButton);
        if (view!= null) {
            view.setOnClickListener(new ConfirmClickListener(this));
        }
        view = hasViews.findViewById(R.id.infoImage);
        if (view!= null) {
            view.setOnClickListener(new InfoImageClickListener(this));
        }
        // The three setup calls run in this fixed order after every view change, so a repeated
        // setContentView applies the intent values again.
        setupMessage();
        setupDescription();
        setupTitle();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Keeps a reference to the activity and forwards any click to onConfirmClicked.
     */
    static class ConfirmClickListener
        implements View.OnClickListener
    {

        private InfoDialogActivity_ parent_;

        ConfirmClickListener(InfoDialogActivity_ parent) {
            parent_ = parent;
        }

        @Override
        public void onClick(View view) {
            parent_.onConfirmClicked();
        }

    }

    static class InfoImageClickListener
        implements View.OnClickListener
    {

        private InfoDialogActivity_ parent_;

        InfoImageClickListener(InfoDialogActivity_ parent) {
            parent_ = parent;
        }

        @Override
        public void onClick(View view) {
            parent_.onConfirmClicked();
        }

    }

    public static class IntentBuilder_
    {
    }
}
