/*
 * Wires ActivityLevelSettings to its layout. It sets full-screen and no-title window features,
 * loads the layout, and then binds views and click handlers once the content view is in place.
 * Every setContentView overload tells this instance's notifier, so onViewChanged runs after each
 * content change. onViewChanged binds the timer and sound buttons, attaches the menu click
 * handlers, and then runs updateButtons and the two @AfterViews methods.
 */
package com.ralvitia.numero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityLevelSettings_
    extends ActivityLevelSettings
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request code 1 goes to onYesNoResult with the returned result code; any other request code
    // is ignored.
    switch (requestCode) {
      case 1:
        onYesNoResult(resultCode);
        break;
      default:
        break;
    }
  }

  /**
   * Android requires window features to be requested before any content is set, which is why this
   * runs before the layout is loaded in onCreate.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in so that the static registerOnViewChangedListener call in init_
    // attaches this activity to this instance's notifier; the previous notifier is restored
    // afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here fires notifyViewChanged, which runs onViewChanged and through it the
    // level display.
    setContentView(R.layout.activity_levelsettings);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    notifier.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view) {
    super.setContentView(view);
    notifier.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    notifier.notifyViewChanged(this);
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    // A lookup returns null when the layout lacks that id; the click wiring below checks each view
    // and skips any that is missing.
    timerButton = (ImageButton) hasViews.findViewById(R.id.timerButton);
    soundButton = (ImageButton) hasViews.findViewById(R.id.soundButton);

    View view_menuButton_Credits = hasViews.findViewById(R.id.menuButton_Credits);
    if (view_menuButton_Credits != null) {
      view_menuButton_Credits.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          ActivityLevelSettings_.this.openCredits();
        }
      });
    }
    View view_menuButton_Demo = hasViews.findViewById(R.id.menuButton_Demo);
    if (view_menuButton_Demo != null) {
      view_menuButton_Demo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          ActivityLevelSettings_.this.showDemoDialog();
        }
      });
    }
    View view_timerButton = hasViews.findViewById(R.id.timerButton);
    if (view_timerButton != null) {
      view_timerButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          ActivityLevelSettings_.this.toggleTimerMode();
        }
      });
    }
    View view_replayTime = hasViews.findViewById(R.id.replayTime);
    if (view_replayTime != null) {
      view_replayTime.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          ActivityLevelSettings_.this.showResetDialog();
        }
      });
    }
    View view_quit = hasViews.findViewById(R.id.quit);
    if (view_quit != null) {
      view_quit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          ActivityLevelSettings_.this.showTimedPopup();
        }
      });
    }
    View view_soundButton = hasViews.findViewById(R.id.soundButton);
    if (view_soundButton != null) {
      view_soundButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          ActivityLevelSettings_.this.toggleSound();
        }
      });
    }
    // Order matters. The fields above are bound before updateButtons runs, and showStoredLevel
    // creates the animations before setUpLevelButtons clears their listeners.
    updateButtons();
    showStoredLevel();
    setUpLevelButtons();
  }

  /**
   * Delegates to Activity, which lets this activity serve as the HasViews passed to onViewChanged.
   */
  @Override
  public View findViewById(int id) {
    return super.findViewById(id);
  }

  /**
   * Empty nested class with no members.
   */
  public static class IntentBuilder_ {}
}
