/*
 * Checks the main menu after a launcher start: the score and progress refresh, the buttons' target
 * screens, the three-step tutorial overlay, the rating reminder's counter and timer, the splash
 * import, and the tracking id of a practice game. setUp clears preferences and resets static
 * fields, runs AsyncTask work inline, and gives every media source a duration, so each launch
 * starts from a first-run state. launch() builds the menu and advances the paused main looper's
 * clock past the intro and splash, so no test waits in real time. Started screens are read from
 * the shadow's queue of started intents, and a null there means a button did nothing; touches go
 * either straight to a view or, through tap(), via the window, where the tutorial overlay can
 * catch them.
 */
package com.ralvitia.numero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnovia.showcaseview.ShowcaseView;
import com.ralvitia.numero.db.DatabaseHelper;
import com.ralvitia.numero.installation.Installation;
import com.ralvitia.numero.tracking.ParseTrackerHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main menu's actions, each started as the launcher starts ActivityMain_. The first start itself
 * (intro, splash, import, installation id, hints, analytics) is checked by StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Set fresh in setUp before each test.
     */
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit() clears at once, so the tutorial flag, rating counter and import flags start
        // unset.
        prefs.edit().clear().commit();
        // Static fields outlive one activity instance; resetting them lets the intro, the rating
        // timer, the installation id and the tracking uid behave as on a first start.
        ReflectionHelpers.setStaticField(ActivityMain.class, "introStarted", false);
        ReflectionHelpers.setStaticField(ActivityMain.class, "ratingTimer", null);
        ReflectionHelpers.setStaticField(Installation.class, "cachedId", null);
        ParseTrackerHandler.getInstance().setUid(null);
        // A duration for every source lets the shadow MediaPlayer prepare the intro sound instead
        // of failing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // AsyncTask work runs at once on the calling thread, so the splash import has finished by
        // the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Launches ActivityMain_ and idles through the intro (2 s) and the splash fade. */
    private ActivityController<ActivityMain_> launch() {
        // Same action and category as a launcher start, so the menu follows its launch path.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, ActivityMain_.class.getName());
        // Empties the application's record of started activities, so a test sees only starts from
        // this launch.
        shadowOf(app).clearNextStartedActivities();
        ActivityController<ActivityMain_> controller =
                Robolectric.buildActivity(ActivityMain_.class, intent).setup();
        // 2500 ms of looper time covers the 2 s intro and the splash fade that follows.
        idle(2500);
        return controller;
    }

    private static void idle(long ms) {
        // idleFor moves the paused looper's clock forward and runs the tasks due by then, so
        // posted delays pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the click started nothing, which is how blocked buttons are detected.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The mini-games button has no id; it is found by its label. */
    private static View miniGames(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        // Finds views whose text matches the label; get(0) throws if none matches, and the first
        // match is taken.
        activity.getWindow().getDecorView().findViewsWithText(found,
                activity.getString(R.string.minigames_title), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static Intent clickMiniGames(Activity activity) {
        miniGames(activity).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A real tap: down and up at the view's centre, dispatched to the window. */
    private static Intent tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre of the view in window coordinates, where the decor view expects the touch.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // Sent through the decor view, so an overlay on top can take the touch; performClick would
        // skip that check.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view runs its click from a task posted on ACTION_UP, so the looper is idled before the
        // next start is read.
        idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String component(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The tutorial overlay on the window, or null. */
    private static ShowcaseView overlay(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Walks from the last child because the child added last is drawn on top.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof ShowcaseView) {
                return (ShowcaseView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** The overlay's title, text and button label; clicks its button when next is true. */
    private static List<String> overlayTexts(View view, boolean next) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            // Button is a TextView, so its label is added first and only then clicked, moving the
            // tutorial on.
            if (next && view instanceof Button) {
                view.performClick();
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(overlayTexts(((ViewGroup) view).getChildAt(i), next));
            }
        }
        return texts;
    }

    @Test
    public void menuRefreshShowsScoresProgressAndNewPuzzles() {
        // The tutorial is turned off so the menu's buttons act normally; streak 7, 12 problems
        // played and score 40 are the values expected on screen.
        prefs.edit().putBoolean("SHOW_START_DEMO_MAIN", false).putInt("TOPSTREAK", 7)
                .putInt("NUMBEROFPROBLEMSPLAYED", 12).putInt("CURRENT_SCORE", 40).commit();
        ActivityController<ActivityMain_> controller = launch();
        ActivityMain_ menu = controller.get();
        TransitionDrawable puzzles = (TransitionDrawable)
                ((ImageButton) menu.findViewById(R.id.transitionButton)).getDrawable();
        // mTo 0: the puzzles button has not begun its transition before the menu comes back.
        assertEquals(0, (int) ReflectionHelpers.getField(puzzles, "mTo"));

        // The first-run import unlocked a puzzle; back on the menu the button turns to "new".
        controller.pause().resume();
        assertEquals(app.getString(R.string.toplevel) + ": 7", text(menu, R.id.streak));
        assertEquals(app.getString(R.string.problems) + ": 12", text(menu, R.id.problems));
        // The score is shown out of 75; the progress bar holds the raw score, 40.
        assertEquals("(40 / 75)", text(menu, R.id.puzzleProgress));
        assertEquals(40, ((ProgressBar) menu.findViewById(R.id.progressBar)).getProgress());
        // mTo 255 means the transition toward the "new" layer was started.
        assertEquals(255, (int) ReflectionHelpers.getField(puzzles, "mTo"));
        controller.pause().stop().destroy();
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        prefs.edit().putBoolean("SHOW_START_DEMO_MAIN", false).commit();
        ActivityController<ActivityMain_> controller = launch();
        ActivityMain_ menu = controller.get();
        // Practice and mini-games both open ActivityStart_, told apart only by STARTPAGE_TRANSFER,
        // 2 and 1; the default of 0 in the getter means the extra was missing.
        menu.findViewById(R.id.launchPractice).performClick();
        Intent practice = shadowOf(menu).getNextStartedActivity();
        assertEquals(ActivityStart_.class.getName(), component(practice));
        assertEquals(2, practice.getIntExtra("STARTPAGE_TRANSFER", 0));
        Intent miniGames = clickMiniGames(menu);
        assertEquals(ActivityStart_.class.getName(), component(miniGames));
        assertEquals(1, miniGames.getIntExtra("STARTPAGE_TRANSFER", 0));
        assertEquals(ActivityLevelSettings_.class.getName(), component(click(menu, R.id.launchLevels)));
        assertEquals(ActivityPuzzleOverview_.class.getName(), component(click(menu, R.id.transitionButton)));
        assertEquals(ActivitySettings_.class.getName(), component(click(menu, R.id.settings)));
        controller.pause().stop().destroy();
    }

    @Test
    public void tutorialShowsThreeStepsOnceThenAgainAfterSettings() {
        // The tutorial flag is unset, so this launch runs the tutorial and stores it as false.
        ActivityController<ActivityMain_> controller = launch();
        ActivityMain_ menu = controller.get();
        assertEquals(false, prefs.getBoolean("SHOW_START_DEMO_MAIN", true));
        // While it runs, practice, levels and settings do nothing; mini-games and puzzles open.
        // A tap inside the highlight reaches mini-games; settings, outside it, is blocked.
        assertNull(tap(menu, menu.findViewById(R.id.launchPractice)));
        assertNull(click(menu, R.id.launchLevels));
        assertNull(click(menu, R.id.settings));
        assertNull(tap(menu, menu.findViewById(R.id.settings)));
        // Mini-games lies inside the highlight, so a real tap reaches it and opens its page.
        Intent miniGames = tap(menu, miniGames(menu));
        assertEquals(ActivityStart_.class.getName(), component(miniGames));
        assertEquals(1, miniGames.getIntExtra("STARTPAGE_TRANSFER", 0));
        assertEquals(ActivityPuzzleOverview_.class.getName(), component(click(menu, R.id.transitionButton)));

        String next = app.getString(R.string.showcase_common_single_button_text);
        // Title and text resource ids for each of the three steps in order; only the third step's
        // button has the "last" label.
        int[][] steps = {{R.string.http, R.string.demo_goto_game}, {R.string.m2, R.string.demo_settings},
                {R.string.fun, R.string.demo_levels}};
        for (int i = 0; i < steps.length; i++) {
            String button = i < 2 ? next : app.getString(R.string.showcase_common_single_button_text_last);
            assertEquals(List.of(app.getString(steps[i][0]), app.getString(steps[i][1]), button),
                    overlayTexts(overlay(menu), true));
            // 400 ms of looper time lets each step's overlay change happen before the next check.
            idle(400);
        }
        // After the last step no overlay is left and the blocked buttons work on a real tap.
        assertNull(overlay(menu));
        assertEquals(ActivityStart_.class.getName(), component(tap(menu, menu.findViewById(R.id.launchPractice))));
        assertEquals(ActivityLevelSettings_.class.getName(), component(tap(menu, menu.findViewById(R.id.launchLevels))));
        assertEquals(ActivitySettings_.class.getName(), component(tap(menu, menu.findViewById(R.id.settings))));

        // Settings' "show tutorial" sets it to run again when the menu comes back.
        controller.pause();
        // The settings screen's "show tutorial" button starts a TimedPopup and resets the flag, so
        // the menu shows the tutorial on its next resume.
        ActivityController<ActivitySettings_> settings = Robolectric.buildActivity(ActivitySettings_.class).setup();
        assertEquals(TimedPopup_.class.getName(), component(click(settings.get(), R.id.settings_show_demo_button)));
        settings.pause().stop().destroy();
        controller.resume();
        // Only the first step's title is compared; false leaves the button unclicked, so the
        // overlay stays up and practice stays blocked.
        assertEquals(app.getString(R.string.http), overlayTexts(overlay(menu), false).get(0));
        assertNull(click(menu, R.id.launchPractice));
        controller.pause().stop().destroy();
    }

    /** Shows the reminder the 17th create would show and returns it, its button clicked. */
    private ActivityController<ActivityMain_> reminderClicked(int button, int expectedResult) {
        // Counter at 16: this launch raises it to 17, the count at which the reminder shows.
        prefs.edit().putBoolean("SHOW_START_DEMO_MAIN", false).putInt("RATING_REMINDER_KEY", 16).commit();
        ActivityController<ActivityMain_> controller = launch();
        // The reminder is started for a result with request code 213; that code must match when
        // the result is delivered.
        ShadowActivity.IntentForResult shown = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertNotNull(shown);
        assertEquals(RatingReminderActivity_.class.getName(), component(shown.intent));
        assertEquals(213, shown.requestCode);
        // startActivityForResult also lands in the plain list, so it is taken off here and later
        // reads see only newer starts.
        shadowOf(controller.get()).getNextStartedActivity(); // the same start, in the plain list
        // Showing the reminder sets the counter back to 1.
        assertEquals(1, prefs.getInt("RATING_REMINDER_KEY", 0));
        ActivityController<RatingReminderActivity_> reminder =
                Robolectric.buildActivity(RatingReminderActivity_.class, shown.intent).setup();
        reminder.get().findViewById(button).performClick();
        assertTrue(reminder.get().isFinishing());
        assertEquals(expectedResult, shadowOf(reminder.get()).getResultCode());
        reminder.pause().stop().destroy();
        // Delivers the reminder's answer to the menu as its activity result, the way the system
        // would.
        shadowOf(controller.get()).receiveResult(shown.intent, expectedResult, null);
        return controller;
    }

    @Test
    public void ratingReminderAcceptOpensStoreAndLongVisitDeactivates() {
        ActivityController<ActivityMain_> controller = reminderClicked(R.id.button_now, Activity.RESULT_OK);
        // Accepting opens the store page for this package through an ACTION_VIEW intent.
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.ralvitia.numero", store.getDataString());
        controller.pause();
        // Six seconds away from the menu counts as a long store visit, so the reminder is
        // deactivated on resume.
        idle(6000);
        controller.resume();
        assertEquals("deactivated", prefs.getString("RATING_REMINDER_DEACTIVATED", null));
        controller.pause().stop().destroy();
    }

    @Test
    public void ratingReminderNoThanksDeactivates() {
        ActivityController<ActivityMain_> controller = reminderClicked(R.id.button_no_thanks, Activity.RESULT_CANCELED);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals("deactivated", prefs.getString("RATING_REMINDER_DEACTIVATED", null));
        controller.pause().stop().destroy();
    }

    @Test
    public void ratingCounterAndTimerRules() {
        // "Not now": no store, still active. Accept and back within 5 s: still active.
        ActivityController<ActivityMain_> controller = reminderClicked(R.id.button_not_now, Activity.RESULT_CANCELED);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.pause().stop().destroy();
        controller = reminderClicked(R.id.button_now, Activity.RESULT_OK);
        controller.pause();
        // Only two seconds away is too short: the reminder stays active.
        idle(2000);
        controller.resume();
        assertEquals("active", prefs.getString("RATING_REMINDER_DEACTIVATED", null));
        controller.pause().stop().destroy();

        // The 16th create does not show it; a deactivated reminder never shows nor counts.
        prefs.edit().putInt("RATING_REMINDER_KEY", 15).commit();
        controller = launch();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        assertEquals(16, prefs.getInt("RATING_REMINDER_KEY", 0));
        controller.pause().stop().destroy();
        // Once deactivated, a launch neither shows the reminder nor raises the counter, which
        // stays at 16.
        prefs.edit().putString("RATING_REMINDER_DEACTIVATED", "deactivated").commit();
        controller = launch();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        assertEquals(16, prefs.getInt("RATING_REMINDER_KEY", 0));
        controller.pause().stop().destroy();
    }

    @Test
    public void splashImportUnlocksOnlyOnceAndSkipsWhenInDatabase() {
        // UNLOCK_PUZZLE_ON_STARTUP false: the sets are imported but none unlocked.
        prefs.edit().putBoolean("SHOW_START_DEMO_MAIN", false).putBoolean("UNLOCK_PUZZLE_ON_STARTUP", false).commit();
        ActivityController<ActivityMain_> controller = launch();
        // The splash fragment is gone once the import ends, and the flags record that the puzzles
        // are in the database and loading is over.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("splashScreen"));
        assertTrue(prefs.getBoolean("IS_IN_DATABASE", false));
        assertEquals(false, prefs.getBoolean("CURRENTLY_LOADING_PUZZLES", true));
        DatabaseHelper db = new DatabaseHelper(app);
        // More than one set imported and none unlocked, the baseline the second start is compared
        // with.
        int sets = db.loadPuzzles(false).size();
        assertTrue(sets > 1);
        assertEquals(0, db.countUnlockedPuzzles());
        controller.pause().stop().destroy();

        // Already in the database: the next start fades the splash out, then ends it without
        // importing again.
        prefs.edit().putBoolean("UNLOCK_PUZZLE_ON_STARTUP", true).commit();
        controller = Robolectric.buildActivity(ActivityMain_.class).setup();
        // An array so the anonymous listener can write the alpha of the child removed from the
        // content view.
        float[] alphaWhenRemoved = {-1};
        ((ViewGroup) controller.get().findViewById(android.R.id.content)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    public void onChildViewAdded(View parent, View child) { }
                    public void onChildViewRemoved(View parent, View child) { alphaWhenRemoved[0] = child.getAlpha(); }
                });
        idle(2500);
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("splashScreen"));
        // Alpha 0 at removal means the splash faded out fully before it was taken away.
        assertEquals(0f, alphaWhenRemoved[0], 0f);
        assertEquals(sets, db.loadPuzzles(false).size());
        assertEquals(0, db.countUnlockedPuzzles());
        db.close();
        controller.pause().stop().destroy();
        // The intro player is released with its screen.
        assertEquals(ShadowMediaPlayer.State.END,
                shadowOf((MediaPlayer) ReflectionHelpers.getField(controller.get(), "mediaPlayer")).getState());
    }

    @Test
    public void practiceGameStartIsTrackedUnderOneObject() {
        prefs.edit().putBoolean("SHOW_START_DEMO_MAIN", false).commit();
        ActivityController<ActivityMain_> controller = launch();
        Intent practice = click(controller.get(), R.id.launchPractice);
        ActivityController<ActivityStart_> start = Robolectric.buildActivity(ActivityStart_.class, practice).setup();
        // The tracking id is stored under a key built from the installation id and the game name.
        String key = "games" + Installation.getInstallationId(app) + "ADDITION";
        start.get().findViewById(R.id.add).performClick();
        String id = prefs.getString(key, null);
        assertNotNull(id);
        // The stored id has 10 characters and stays the same on a second start, so both starts are
        // tracked under one object.
        assertEquals(10, id.length());
        start.get().findViewById(R.id.add).performClick();
        assertEquals(id, prefs.getString(key, null));
        start.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
