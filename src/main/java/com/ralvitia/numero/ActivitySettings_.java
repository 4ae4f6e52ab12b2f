/*
 * Subclass of ActivitySettings that follows AndroidAnnotations conventions. It sets the fullscreen
 * and no-title window options, then sets the layout. Setting content makes the notifier call
 * onViewChanged, which fills the two button fields, attaches six click listeners and then calls
 * updateButtons. Activity results with request code 1 go to onYesNoResult. Each nested listener
 * keeps a reference to the activity and forwards a click to one handler in ActivitySettings.
 */
package com.ralvitia.numero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivitySettings_
    extends ActivitySettings
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onCreate registers this activity with it, and every
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass gets the result first; code 1 is YESNO_REQUEST, and any other request
        // code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                onYesNoResult(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration on the next line attaches to it.
        // The old notifier is restored after super.onCreate, so other instances keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window flags and requestWindowFeature must come before any content is set; Android
        // throws if a feature is requested after content is added.
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so view binding and updateButtons run once
        // the base setup is done.
        setContentView(R.layout.activity_settings);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // All three overloads fire the notifier, so views are rebound whichever one is used.
        super.setContentView(layoutResID);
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
    public final void onViewChanged(HasViews hasViews) {
        // These lookups give null when an ID is missing; updateTimerButton and updateSoundButton
        // check for that.
        timerButton = ((ImageButton) hasViews.findViewById(R.id.timer_button));
        soundButton = ((ImageButton) hasViews.findViewById(R.id.sound_button));
        {
            View view = hasViews.findViewById(R.id.sound_button);
            // Each listener is attached only when its view exists, so a layout without one of
            // these IDs still inflates and binds the rest.
            if (view!= null) {
                view.setOnClickListener(new SoundClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.settings_scramble_button);
            if (view!= null) {
                view.setOnClickListener(new ScrambleClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.settings_show_demo_button);
            if (view!= null) {
                view.setOnClickListener(new ShowDemoClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.settings_credit_button);
            if (view!= null) {
                view.setOnClickListener(new CreditsClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.timer_button);
            if (view!= null) {
                view.setOnClickListener(new TimerClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.settings_puzzle_reset);
            if (view!= null) {
                view.setOnClickListener(new PuzzleResetClickListener(this));
            }
        }
        // Called last because it needs the button fields assigned above to show the stored
        // preference states.
        updateButtons();
    }

    /**
     * Only delegates; it is the lookup that onViewChanged uses through the HasViews interface.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Forwards a click on sound_button to toggleSound.
     */
    static class SoundClickListener
        implements View.OnClickListener
    {
        private ActivitySettings_ activity;

        SoundClickListener(ActivitySettings_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.toggleSound();
        }
    }

    /**
     * Forwards a click on settings_scramble_button to showTimedPopup.
     */
    static class ScrambleClickListener
        implements View.OnClickListener
    {
        private ActivitySettings_ activity;

        ScrambleClickListener(ActivitySettings_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.showTimedPopup();
        }
    }

    /**
     * Forwards a click on settings_show_demo_button to showDemoDialog.
     */
    static class ShowDemoClickListener
        implements View.OnClickListener
    {
        private ActivitySettings_ activity;

        ShowDemoClickListener(ActivitySettings_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.showDemoDialog();
        }
    }

    /**
     * Forwards a click on settings_credit_button to openCredits.
     */
    static class CreditsClickListener
        implements View.OnClickListener
    {
        private ActivitySettings_ activity;

        CreditsClickListener(ActivitySettings_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.openCredits();
        }
    }

    /**
     * Forwards a click on timer_button to toggleTimerMode.
     */
    static class TimerClickListener
        implements View.OnClickListener
    {
        private ActivitySettings_ activity;

        TimerClickListener(ActivitySettings_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.toggleTimerMode();
        }
    }

    /**
     * Forwards a click on settings_puzzle_reset to showResetDialog.
     */
    static class PuzzleResetClickListener
        implements View.OnClickListener
    {
        private ActivitySettings_ activity;

        PuzzleResetClickListener(ActivitySettings_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.showResetDialog();
        }
    }

    public static class IntentBuilder_ {

    }
}
