/*
 * Robolectric tests for the settings screen and the level settings screen. Each test starts from
 * cleared default SharedPreferences, opens the activity with an explicit intent, clicks its views
 * and checks both the stored preference values and what the screen shows. The reset tests follow
 * the round trip through the yes/no dialog: settings starts it for a result, the dialog is built
 * from that same intent, one of its buttons is clicked, and its result code is handed back to
 * settings. The scramble and tutorial actions are checked through the extras of the timed popup
 * they start.
 */
package com.ralvitia.numero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Settings screen, its toggles, reset, scramble, tutorials, credits and the level settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Clearing makes every key absent at the start, which the tests rely on when they check
        // defaults, such as TIMERMODE reading as on when it was never stored.
        prefs.edit().clear().commit();
        SoundPlayer.getInstance().load(app);
    }

    // The app opens both screens with a plain explicit intent (ActivityMain.onSettingsClick,
    // ActivityStart.openLevelSettings).
    private <T extends Activity> T open(Class<T> cls) {
        // setup() drives the activity through create, start and resume, so its views exist and its
        // click listeners are bound before a test reads or clicks them.
        return Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
    }

    private static int imageOf(Activity a, int id) {
        // Compares by the drawable resource id the Robolectric shadow recorded, not by pixels; the
        // cast fails if the id is not an ImageButton.
        return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsScreenShowsStoredSettings() {
        // Sound is stored as off while TIMERMODE stays unset, so one screen shows both a stored
        // false and a default true.
        prefs.edit().putBoolean("ISSOUND", false).commit(); // TIMERMODE absent: on by default
        ActivitySettings_ a = open(ActivitySettings_.class);

        assertNotNull(a.findViewById(R.id.settings_puzzle_reset));
        assertEquals(R.drawable.sound_off, imageOf(a, R.id.sound_button));
        assertEquals(R.drawable.timer_on, imageOf(a, R.id.timer_button));
    }

    @Test
    public void soundButtonFlipsIssound() {
        ActivitySettings_ a = open(ActivitySettings_.class);

        a.findViewById(R.id.sound_button).performClick();
        // The getBoolean default is the opposite of the expected value, so a key that was never
        // written fails the assertion; two clicks return the preference and the icon to where they
        // started.
        assertFalse(prefs.getBoolean("ISSOUND", true));
        assertEquals(R.drawable.sound_off, imageOf(a, R.id.sound_button));

        a.findViewById(R.id.sound_button).performClick();
        assertTrue(prefs.getBoolean("ISSOUND", false));
        assertEquals(R.drawable.sound_on, imageOf(a, R.id.sound_button));
    }

    @Test
    public void timerButtonFlipsTimermode() {
        ActivitySettings_ a = open(ActivitySettings_.class);

        a.findViewById(R.id.timer_button).performClick();
        assertFalse(prefs.getBoolean("TIMERMODE", true));
        assertEquals(R.drawable.timer_off, imageOf(a, R.id.timer_button));

        a.findViewById(R.id.timer_button).performClick();
        assertTrue(prefs.getBoolean("TIMERMODE", false));
        assertEquals(R.drawable.timer_on, imageOf(a, R.id.timer_button));
    }

    /** Taps reset, answers the real yes/no dialog with the given button and hands its result back. */
    private void answerReset(int buttonId) {
        // The nonzero seeds let the Yes case show each value being zeroed and the No case show
        // each value left alone; HINT_SCORE is seeded to show that reset leaves it alone.
        prefs.edit().putInt("CURRENT_SCORE", 120).putInt("NUMBEROFPROBLEMSPLAYED", 40)
                .putInt("TOPSTREAK", 9).putInt("CURRENTSTREAK", 3).putInt("HINT_SCORE", 30).commit();
        ActivitySettings_ settings = open(ActivitySettings_.class);
        settings.findViewById(R.id.settings_puzzle_reset).performClick();

        // Reset starts the dialog for a result with request code 1; this call takes that entry off
        // the shadow's queue.
        IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(YesNoDialogActivity_.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        // Built from the intent settings sent, so the title and message the dialog shows come from
        // that intent's extras.
        YesNoDialogActivity_ dialog =
                Robolectric.buildActivity(YesNoDialogActivity_.class, started.intent).setup().get();
        assertEquals(app.getString(R.string.reset_progress_title), text(dialog, R.id.dialogtitle));
        assertEquals(app.getString(R.string.reset_progress_message), text(dialog, R.id.RenameMessage));

        dialog.findViewById(buttonId).performClick();
        // Robolectric does not pass results between activities that were built separately, so
        // receiveResult feeds the dialog's result code into settings by hand.
        assertTrue(dialog.isFinishing());
        shadowOf(settings).receiveResult(started.intent, shadowOf(dialog).getResultCode(), null);
    }

    @Test
    public void resetYesClearsProgress() {
        answerReset(R.id.YesButton);

        // The -1 defaults prove that each key was written as 0 rather than removed.
        assertEquals(0, prefs.getInt("CURRENT_SCORE", -1));
        assertEquals(0, prefs.getInt("NUMBEROFPROBLEMSPLAYED", -1));
        assertEquals(0, prefs.getInt("TOPSTREAK", -1));
        assertEquals(0, prefs.getInt("CURRENTSTREAK", -1));
        // Yes also sets this flag, which later tells the app to unlock a puzzle at startup.
        assertTrue(prefs.getBoolean("UNLOCK_PUZZLE_ON_STARTUP", false));
        assertEquals(30, prefs.getInt("HINT_SCORE", -1)); // hint points are kept
    }

    @Test
    public void resetNoChangesNothing() {
        answerReset(R.id.NoButton);

        assertEquals(120, prefs.getInt("CURRENT_SCORE", -1));
        assertEquals(40, prefs.getInt("NUMBEROFPROBLEMSPLAYED", -1));
        assertEquals(9, prefs.getInt("TOPSTREAK", -1));
        assertEquals(3, prefs.getInt("CURRENTSTREAK", -1));
        // contains() shows that No leaves the key absent, not merely false.
        assertFalse(prefs.contains("UNLOCK_PUZZLE_ON_STARTUP"));
    }

    private void assertTimedNotice(Activity a, int messageId) {
        // Takes the next started activity, which for scramble and tutorials must be TimedPopup_
        // with the given message, the settings popup title and DIALOG_TIMER_ON set.
        Intent popup = shadowOf(a).getNextStartedActivity();
        assertEquals(TimedPopup_.class.getName(), popup.getComponent().getClassName());
        assertEquals(app.getString(messageId), popup.getStringExtra("TIMED_DIALOGTRANSFER_MESSAGE"));
        assertEquals(app.getString(R.string.settings_popup_title),
                popup.getStringExtra("TIMED_DIALOGTRANSFER_TITLE"));
        assertTrue(popup.getBooleanExtra("DIALOG_TIMER_ON", false));
    }

    @Test
    public void scrambleShowsItsNotice() {
        ActivitySettings_ a = open(ActivitySettings_.class);
        a.findViewById(R.id.settings_scramble_button).performClick();
        assertTimedNotice(a, R.string.scramble_done_message);
    }

    @Test
    public void showTutorialsSetsDemoFlagsAndShowsNotice() {
        // Seeding false lets the test see the button turn all three flags back on.
        prefs.edit().putBoolean("SHOW_START_DEMO_MAIN", false).putBoolean("SHOW_START_DEMO_MINIGAMES", false)
                .putBoolean("SHOW_START_DEMO_PUZZLE", false).commit();
        ActivitySettings_ a = open(ActivitySettings_.class);
        a.findViewById(R.id.settings_show_demo_button).performClick();

        assertTrue(prefs.getBoolean("SHOW_START_DEMO_MAIN", false));
        assertTrue(prefs.getBoolean("SHOW_START_DEMO_MINIGAMES", false));
        assertTrue(prefs.getBoolean("SHOW_START_DEMO_PUZZLE", false));
        assertTimedNotice(a, R.string.tutorials_again_message);
    }

    /**
     * Depth-first search for a TextView whose text equals s exactly, so the credits text is found
     * anywhere under the content view without needing its view id.
     */
    private static boolean showsText(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (showsText(((ViewGroup) v).getChildAt(i), s)) return true;
        }
        return false;
    }

    @Test
    public void creditsOpenAndBackCloses() {
        ActivitySettings_ a = open(ActivitySettings_.class);
        a.findViewById(R.id.settings_credit_button).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityCredits_.class.getName(), started.getComponent().getClassName());

        ActivityController<ActivityCredits_> c = Robolectric.buildActivity(ActivityCredits_.class, started).setup();
        View content = c.get().findViewById(android.R.id.content);
        assertTrue(showsText(content, app.getString(R.string.credits_text)));
        // Back press must finish the credits activity.
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void levelSettingsShowStoredLevel() {
        // With no GLOBALDIFFICULTYLEVEL stored, the screen shows MIN and its description.
        ActivityLevelSettings_ a = open(ActivityLevelSettings_.class); // nothing stored: MIN
        assertEquals("MIN", text(a, R.id.selectedLevel));
        assertEquals(app.getString(R.string.levelsettings_description_min), text(a, R.id.selectedDescription));

        prefs.edit().putString("GLOBALDIFFICULTYLEVEL", "SUPERMAX").commit();
        // A new activity is built so that it reads the stored SUPERMAX on creation.
        a = open(ActivityLevelSettings_.class);
        assertEquals("SUPERMAX", text(a, R.id.selectedLevel));
        assertEquals(app.getString(R.string.levelsettings_description_supermax),
                text(a, R.id.selectedDescription));
    }

    @Test
    public void levelPickStoresAndShowsLevel() {
        ActivityLevelSettings_ a = open(ActivityLevelSettings_.class);
        // The click both stores "MID" and updates the label and description at once, without the
        // screen being reopened.
        a.findViewById(R.id.levelMid).performClick();

        assertEquals("MID", prefs.getString("GLOBALDIFFICULTYLEVEL", null));
        assertEquals("MID", text(a, R.id.selectedLevel));
        assertEquals(app.getString(R.string.levelsettings_description_mid), text(a, R.id.selectedDescription));
    }
}
