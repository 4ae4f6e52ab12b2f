/*
 * Lets the user pick one of four game difficulty levels and keeps the choice in the default shared
 * preferences under GLOBALDIFFICULTYLEVEL. After the views are bound, showStoredLevel builds two
 * slide-in animations and shows the saved level. setUpLevelButtons then tags each level button
 * with its level name and sends its clicks to onClick. A click plays a sound, shows the chosen
 * level with its description, and saves it. The subclass ActivityLevelSettings_ calls
 * showStoredLevel before setUpLevelButtons, so the animations exist by the time they are used.
 */
package com.ralvitia.numero;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitia.numero.games.GameLevel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_levelsettings)
@Fullscreen
@WindowFeature({Window.FEATURE_NO_TITLE})
public class ActivityLevelSettings extends ActivitySettings
    implements View.OnClickListener, Animation.AnimationListener {

  // Created once in showStoredLevel and reused by every showLevel call; both are null until then.
  private Animation slideInFromRight = null;
  private Animation slideInFromLeft = null;

  /**
   * Shows the selected game level to the user.
   * @param aSelectedLevel - The selected game level.
   */
  private void showLevel(GameLevel aSelectedLevel) {
    TextView selectedLevel = (TextView) findViewById(R.id.selectedLevel);
    selectedLevel.setText(aSelectedLevel.toString());

    // Maps the level to its description text; a level other than the four known ones gets an empty
    // description.
    String levelDescription = aSelectedLevel == GameLevel.MIN ? getResources().getString(
        R.string.levelsettings_description_min) : aSelectedLevel == GameLevel.MID ? getResources().getString(
        R.string.levelsettings_description_mid) : aSelectedLevel == GameLevel.MAX ? getResources().getString(
        R.string.levelsettings_description_max) : aSelectedLevel == GameLevel.SUPERMAX ? getResources().getString(
        R.string.levelsettings_description_supermax) : "";

    TextView description = (TextView) findViewById(R.id.selectedDescription);
    description.setText(levelDescription);

    // Pick the animation direction at random.
    int inOrOut = MathSection.randomInt(1, 2);
    // With 1, the level name slides in from the right and the description from the left; otherwise
    // the directions are swapped, so the two texts enter from opposite sides.
    if (inOrOut == 1) {
      selectedLevel.setAnimation(slideInFromRight);
      selectedLevel.startAnimation(slideInFromRight);

      description.setAnimation(slideInFromLeft);
      description.startAnimation(slideInFromLeft);
    } else {
      selectedLevel.startAnimation(slideInFromLeft);
      selectedLevel.startAnimation(slideInFromLeft);

      description.setAnimation(slideInFromRight);
      description.startAnimation(slideInFromRight);
    }
  }

  /**
   * Clears the animation listeners.
   */
  private void clearAnimationListeners() {
    // Guards against a call before showStoredLevel has created the animations.
    if (slideInFromRight != null && slideInFromLeft != null) {
      slideInFromRight.setAnimationListener(null);
      slideInFromLeft.setAnimationListener(null);
    }
  }

  // X offsets are fractions of the parent width, so 1.0 to 0.0 starts the text one full parent
  // width to the right and ends it at its layout position, with y left unchanged.
  @AfterViews
  public final void showStoredLevel() {

    // Slides in horizontally from the right.
    slideInFromRight = new TranslateAnimation(
        TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
        TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f
    );

    // Slides in horizontally from the left.
    slideInFromLeft = new TranslateAnimation(
        TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
        TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f
    );

    // Each slide lasts one second, and the overshoot interpolator carries the text a little past
    // its resting place before it settles back.
    slideInFromRight.setDuration(1000);
    slideInFromRight.setInterpolator(new OvershootInterpolator());

    slideInFromLeft.setDuration(1000);
    slideInFromLeft.setInterpolator(new OvershootInterpolator());

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // Falls back to MIN's name when no level has been saved yet.
    GameLevel selectedLevel =
        GameLevel.fromString(prefs.getString("GLOBALDIFFICULTYLEVEL", GameLevel.MIN.toString()));

    showLevel(selectedLevel);
  }

  // Each tag holds the level name as a string, so one shared onClick can turn any of the four
  // buttons back into its GameLevel.
  @AfterViews
  public final void setUpLevelButtons() {
    ImageButton minLevel = (ImageButton) findViewById(R.id.levelMin);
    ImageButton midLevel = (ImageButton) findViewById(R.id.levelMid);
    ImageButton maxLevel = (ImageButton) findViewById(R.id.levelMax);
    ImageButton superMaxLevel = (ImageButton) findViewById(R.id.levelSuperMax);

    minLevel.setTag(GameLevel.MIN.toString());
    midLevel.setTag(GameLevel.MID.toString());
    maxLevel.setTag(GameLevel.MAX.toString());
    superMaxLevel.setTag(GameLevel.SUPERMAX.toString());

    minLevel.setOnClickListener(this);
    midLevel.setOnClickListener(this);
    maxLevel.setOnClickListener(this);
    superMaxLevel.setOnClickListener(this);

    clearAnimationListeners();
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    clearAnimationListeners();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
    // not required
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // not required
  }

  // Every click replays the sound, redraws the level with a new random slide direction, and then
  // stores the choice.
  @Override
  public void onClick(View view) {
    SoundPlayer.getInstance().playCorrectSound();

    // Reads back the tag set in setUpLevelButtons.
    GameLevel selectedLevel = GameLevel.fromString((String) view.getTag());
    showLevel(selectedLevel);

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    final SharedPreferences.Editor edit = prefs.edit();
    edit.putString("GLOBALDIFFICULTYLEVEL", selectedLevel.toString());
    // Editor.apply was added in Gingerbread, so older devices save synchronously with commit, and
    // newer ones write to disk in the background with apply.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
      edit.commit();
    } else {
      edit.apply();
    }

  }

  // Only delegates to the superclass; the ActivityLevelSettings_ subclass sets the window flags,
  // loads the layout and binds the views.
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

}
