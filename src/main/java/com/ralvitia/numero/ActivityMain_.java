/*
 * Subclass of ActivityMain that applies fullscreen and the no-title feature before the parent's
 * onCreate, then sets the main layout. Setting any content view notifies this instance. It then
 * looks up the annotated views, hooks the settings button to onSettingsClick, and runs the
 * parent's view-dependent setup in a fixed order.
 */
package com.ralvitia.numero;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityMain_
    extends ActivityMain
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier while init_ and the parent's onCreate run, then
        // restores the previous one. The parent's onCreate creates the media player that
        // onViewChanged uses, so it has to run before setContentView.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature must be requested before any content is added, so this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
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
        streakView = ((TextView) hasViews.findViewById(R.id.streak));
        problemsView = ((TextView) hasViews.findViewById(R.id.problems));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        puzzleProgressView = ((TextView) hasViews.findViewById(R.id.puzzleProgress));
        transitionButton = ((ImageButton) hasViews.findViewById(R.id.transitionButton));
        // The click listener is attached only if the layout contains a settings view.
        View settingsButton = hasViews.findViewById(R.id.settings);
        if (settingsButton!= null) {
            settingsButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityMain_.this.onSettingsClick();
                }

            }
            );
        }
        // The bar first shows the PROGRESS preference; onResume then overwrites it with the
        // current score.
        updateProgress(PreferenceManager.getDefaultSharedPreferences(this).getInt("PROGRESS", 0));
        // These calls run in this order every time a content view is set, so another
        // setContentView call repeats them.
        initShowCase();
        playIntroMusic();
        updateScoreViews();
        updateTransition();
    }

    public static class IntentBuilder_ {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API 5 the back key is routed to onBackPressed here; the event still goes on to
        // super.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
