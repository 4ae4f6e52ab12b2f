/*
 * Subclass that wires YesNoDialogActivity's views and clicks through an OnViewChangedNotifier.
 * onCreate requests full screen and no title, runs the parent onCreate so the extras are read,
 * restores the previous notifier, and then sets the dialog layout. Setting the layout calls
 * onViewChanged, which binds the three text views and attaches click listeners to whichever yes
 * and no buttons and fallbacks exist. It then fills the title, extra message and message.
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

public final class YesNoDialogActivity_
    extends YesNoDialogActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registers with onViewChangedNotifier_, which is current at this point, so later
        // setContentView calls reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Requested before any content is set, which here happens only after super.onCreate
        // returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means the parent onCreate has already read the extras, so
        // onViewChanged fills the views with the real title and messages rather than the field
        // defaults.
        setContentView(R.layout.fragment_yes_no_dialog);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        extraMessageView = ((FontFitTextView) hasViews.findViewById(R.id.RenameExtraMessage));
        messageView = ((TextView) hasViews.findViewById(R.id.RenameMessage));
        titleView = ((TextView) hasViews.findViewById(R.id.dialogtitle));
        View view_No = hasViews.findViewById(R.id.NoButton);
        // Each lookup is null-checked, so a layout may contain any mix of the primary and fallback
        // buttons; both variants of a button run the same handler.
        if (view_No!= null) {
            view_No.setOnClickListener(new NoClickListener(this));
        }
        View view_NoFallback = hasViews.findViewById(R.id.NoButtonFallback);
        if (view_NoFallback!= null) {
            view_NoFallback.setOnClickListener(new NoFallbackClickListener(this));
        }
        View button_Yes = hasViews.findViewById(R.id.YesButton);
        if (button_Yes!= null) {
            button_Yes.setOnClickListener(new YesClickListener(this));
        }
        View view_YesFallback = hasViews.findViewById(R.id.YesButtonFallback);
        if (view_YesFallback!= null) {
            view_YesFallback.setOnClickListener(new YesFallbackClickListener(this));
        }
        // These three calls need all three views in the layout; a missing one leaves its field
        // null, and the update that uses it throws NullPointerException.
        updateTitle();
        updateExtraMessage();
        updateMessage();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so onViewChanged looks up the views in
        // the new layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Static nested class holding its own reference to the activity; the No primary and fallback
     * listeners both forward to onNoClicked.
     */
    static class NoClickListener
        implements View.OnClickListener
    {

        private YesNoDialogActivity_ activity;

        NoClickListener(YesNoDialogActivity_ activity) {
        	this.activity = activity;
        }


    	@Override
    	public void onClick(View view) {
    		this.activity.onNoClicked();
    	}
    }

    static class NoFallbackClickListener
        implements View.OnClickListener
    {

        private YesNoDialogActivity_ activity;

        NoFallbackClickListener(YesNoDialogActivity_ activity) {
        	this.activity = activity;
        }


    	@Override
    	public void onClick(View view) {
    		this.activity.onNoClicked();
    	}
    }

    /**
     * The Yes primary and fallback listeners both forward to onYesClicked, which sets RESULT_OK
     * before finishing.
     */
    static class YesClickListener
        implements View.OnClickListener
    {

        private YesNoDialogActivity_ activity;

        YesClickListener(YesNoDialogActivity_ activity) {
        	this.activity = activity;
        }


    	@Override
    	public void onClick(View view) {
    		this.activity.onYesClicked();
    	}
    }

    static class YesFallbackClickListener
        implements View.OnClickListener
    {

        private YesNoDialogActivity_ activity;

        YesFallbackClickListener(YesNoDialogActivity_ activity) {
        	this.activity = activity;
        }


    	@Override
    	public void onClick(View view) {
    		this.activity.onYesClicked();
    	}
    }

    public static class IntentBuilder_ {
    }
}
