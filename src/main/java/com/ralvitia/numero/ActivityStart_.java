/*
 * Subclass of ActivityStart that makes the window full-screen and title-less, inflates
 * activity_start, and then binds the parent's view fields to that layout. onCreate swaps in this
 * instance's OnViewChangedNotifier around init_ and super.onCreate, so the listener registered in
 * init_ attaches to this notifier; afterwards the previous notifier is restored. Every
 * setContentView overload then calls notifyViewChanged, which runs onViewChanged to look up views,
 * wire the settings button and call the parent's initViews, setTitleText and findViews.
 */
package com.ralvitia.numero;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityStart_
    extends ActivityStart
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be replaced before init_ runs, because registerOnViewChangedListener
        // adds to whichever notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView comes last because requestWindowFeature in init_ must run before any
        // content is added to the window.
        setContentView(R.layout.activity_start);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, the first, non-repeating press of the back key is routed to
        // onBackPressed; the key event is still passed to super in every case.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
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
        // findViewById returns null for any id missing from the current layout, and the field is
        // then set to null.
        scoreText = ((TextView) hasViews.findViewById(R.id.scoreText));
        pageSwitcher = ((ViewSwitcher) hasViews.findViewById(R.id.pageSwitcher));
        totalScoreText = ((TextView) hasViews.findViewById(R.id.totalScoreText));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progress_bar));
        progressText = ((TextView) hasViews.findViewById(R.id.progressText));
        titleText = ((TextView) hasViews.findViewById(R.id.title_text));
        {
            View view = hasViews.findViewById(R.id.settingsButton);
            // The click handler is attached only when the layout actually contains a settings
            // button.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // The sound is played first, then the settings screen is opened on top of
                        // this one.
                        SoundPlayer.getInstance().playCorrectSound();
                        startActivity(new Intent(ActivityStart_.this, ActivitySettings_.class));
                    }

                });
            }
        }
        // These run after every field above is assigned, so they can use the bound views.
        initViews();
        this.setTitleText(R.string.minigames_title);
        findViews();
    }

    public static class IntentBuilder_ {

    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
