/*
 * Shows a full-screen, title-less prompt asking the user to rate the app, and reports the choice
 * to the starting activity through result codes. Every handler plays the correct sound first.
 * Accepting returns RESULT_OK and "not now" returns RESULT_CANCELED. "No thanks" also stores a
 * preference that deactivates the reminder. RatingReminderActivity_ binds the views to these
 * methods.
 */
package com.ralvitia.numero;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.Window;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.WindowFeature;

import unnamed.ApplyCompat;

@EActivity(R.layout.activity_rate_reminder)
@Fullscreen
@WindowFeature(Window.FEATURE_NO_TITLE)
public class RatingReminderActivity extends Activity {

    /**
     * remind_me_later and ratingremindertext_no are also bound to this handler.
     */
    @Click(R.id.button_not_now)
    final void dismiss() {
        SoundPlayer.getInstance().playCorrectSound();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Click(R.id.button_now)
    final void accept() {
        SoundPlayer.getInstance().playCorrectSound();

        setResult(RESULT_OK);
        finish();
    }

    @Click(R.id.no_thanks)
    final void onDisableClicked() {
        disableReminder();
    }

    @Click(R.id.button_no_thanks)
    final void disableReminder() {
        SoundPlayer.getInstance().playCorrectSound();

        // Use the non-blocking apply() where it is available, otherwise commit().

        if (ApplyCompat.supportsApply())
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("RATING_REMINDER_DEACTIVATED", "deactivated").apply();
        else
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("RATING_REMINDER_DEACTIVATED", "deactivated").commit();

        // The result is RESULT_CANCELED, the same as dismiss, so callers can tell the two apart
        // only through the stored preference.
        setResult(RESULT_CANCELED);
        finish();
    }
}
