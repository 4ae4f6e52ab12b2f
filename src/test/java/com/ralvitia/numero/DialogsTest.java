/*
 * Tests the app's small screens: the timed popup, the yes/no and info dialogs, the star popup
 * fragment, the countdown screen and the best-times list, each started from an intent shaped like
 * the one its caller sends. Most tests build the activity with setup(), read texts by view id, and
 * check visibility, finishing and the result code. Screens driven by java.util.Timer threads are
 * waited for in real time while the main looper is idled, so the work those threads post runs on
 * the test thread. Preferences are cleared and the default time zone restored around every test,
 * and the countdown's static timer is cancelled after each one.
 */
package com.ralvitia.numero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvitia.numero.db.DatabaseHelper;
import com.ralvitia.numero.games.GameID;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** Popup, yes/no and info dialogs, countdown and timer list. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Shared by every test; set fresh in setUp before each one.
     */
    private Application app;
    private SharedPreferences prefs;
    /**
     * The default zone before a test, put back in tearDown because one test changes the
     * process-wide default.
     */
    private TimeZone savedZone;

    @Before
    public void setUp() {
        // commit() rather than apply() writes the cleared preferences at once, so every screen
        // starts from default values whatever an earlier test stored.
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().clear().commit();
        // Loads the sound singleton against this application so screens that play sounds find it
        // ready.
        SoundPlayer.getInstance().load(app);
        savedZone = TimeZone.getDefault();
    }

    @After
    public void tearDown() throws Exception {
        // Restored first, so a later test never formats times in the zone a previous test chose.
        TimeZone.setDefault(savedZone);
        // A static Timer is not torn down with its activity; left running, it could keep ticking
        // into later tests.
        cancelStaticTimer(ActivityCountDownScreen.class);
    }

    // The countdown keeps its java.util.Timer in a private static field with no API to stop it.
    private static void cancelStaticTimer(Class<?> cls) throws Exception {
        // Reads the static field by reflection; get(null) works only because the field is static,
        // and a null value means no countdown was started.
        Field f = cls.getDeclaredField("timer");
        f.setAccessible(true);
        Timer t = (Timer) f.get(null);
        if (t != null) t.cancel();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sleeps in 20 ms steps and idles the main looper after each step, so work posted from a real
     * timer thread runs here; stops early once the activity is finishing, and otherwise gives up
     * after timeoutMs of real time.
     */
    private static void idleUntil(Activity a, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!a.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Extras as the popup reads them; GENERAL_TRANSFER picks the kind of popup and DIALOG_TIMER_ON
     * decides whether it closes by itself.
     */
    private Intent popupIntent(String general, boolean timerOn) {
        return new Intent(app, TimedPopup_.class)
                .putExtra("TIMED_DIALOGTRANSFER_TITLE", "New puzzle")
                .putExtra("TIMED_DIALOGTRANSFER_MESSAGE", "A puzzle was unlocked")
                .putExtra("GENERAL_TRANSFER", general)
                .putExtra("DIALOG_TIMER_ON", timerOn);
    }

    @Test
    public void timedPopupShowsTextsAndTouchClosesWithOk() {
        TimedPopup_ p = Robolectric.buildActivity(TimedPopup_.class,
                popupIntent("NEW_PUZZLE_POPUP", false)).setup().get();
        assertEquals("New puzzle", text(p, R.id.ts_popup_title));
        assertEquals("A puzzle was unlocked", text(p, R.id.versus_popup_msg));

        // A bare ACTION_DOWN at (0,0) is enough; the popup closes on any touch and answers
        // RESULT_OK.
        p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
    }

    @Test
    public void starPopupClearsTopstreakFlagAndTimerClosesIt() throws Exception {
        // Set to true first so the assertion below shows the star popup itself cleared it; the
        // getter's default of true would hide a missing value.
        prefs.edit().putBoolean("SHOW_TOPSTREAK_POPUP", true).commit();
        TimedPopup_ p = Robolectric.buildActivity(TimedPopup_.class, popupIntent("STAR_POPUP", true))
                .setup().get();
        assertFalse(prefs.getBoolean("SHOW_TOPSTREAK_POPUP", true));
        // With the timer on, the popup stays open until the timer fires, not at once.
        assertFalse(p.isFinishing());

        idleUntil(p, 5000); // the popup's timer fires after 2000 ms of real time
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
    }

    /**
     * NATIVE graphics measure text for real, so the height check below compares actual pixel
     * sizes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void yesNoDialogShowsTextsAndAnswers() {
        // As ActivityNumeroBase.showYesNoDialog sends it: extra text and a text factor.
        Intent game = new Intent(app, YesNoDialogActivity_.class)
                .putExtra("YESNOTRANSFER", R.string.yes_no_dialog_instance_title)
                .putExtra("YESNOEXTRATRANSFER", "Score: 12")
                .putExtra("YESNOTITLE", R.string.timeup_title)
                .putExtra("TEXTDECREASEFACTORTRANSFER", 0.8f);
        // The two int extras are string resource ids, shown as the title and the message; the
        // float shrinks the extra line's text.
        YesNoDialogActivity_ d = Robolectric.buildActivity(YesNoDialogActivity_.class, game).setup().get();
        assertEquals(app.getString(R.string.timeup_title), text(d, R.id.dialogtitle));
        assertEquals(app.getString(R.string.yes_no_dialog_instance_title), text(d, R.id.RenameMessage));
        assertEquals(View.VISIBLE, d.findViewById(R.id.RenameExtraMessage).getVisibility());
        assertEquals("Score: 12", text(d, R.id.RenameExtraMessage));
        // The line fitted to the width shows whole after the first layout.
        TextView extra = (TextView) d.findViewById(R.id.RenameExtraMessage);
        // The inner height, padding removed, must be at least one line of the paint's font height,
        // so the fitted line is not cut off.
        assertTrue(extra.getHeight() - extra.getPaddingTop() - extra.getPaddingBottom()
                >= extra.getPaint().getFontMetricsInt(null));
        d.findViewById(R.id.YesButton).performClick();
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

        // Without extra text the extra line is hidden; No answers RESULT_CANCELED.
        game.removeExtra("YESNOEXTRATRANSFER");
        d = Robolectric.buildActivity(YesNoDialogActivity_.class, game).setup().get();
        assertEquals(View.GONE, d.findViewById(R.id.RenameExtraMessage).getVisibility());
        d.findViewById(R.id.NoButton).performClick();
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
    }

    @Test
    public void infoDialogShowsTitleAndConfirmCloses() {
        // As ActivityPuzzleGame sends it when a hint is refused.
        Intent hint = new Intent(app, InfoDialogActivity_.class)
                .putExtra("YESNOEXTRATRANSFER", "")
                .putExtra("YESNOTITLE", R.string.dialog_no_hint);
        InfoDialogActivity_ d = Robolectric.buildActivity(InfoDialogActivity_.class, hint).setup().get();
        assertEquals(app.getString(R.string.dialog_no_hint), text(d, R.id.infoTitleText));
        assertEquals(View.GONE, d.findViewById(R.id.infoDescriptionText).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.infoMessageText).getVisibility());

        d.findViewById(R.id.confirmDialogButton).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void infoDialogShowsDescriptionAndMessageWhenGiven() {
        // All three extras given: title, description from a resource id, and the message as a
        // plain string.
        Intent i = new Intent(app, InfoDialogActivity_.class)
                .putExtra("YESNOTITLE", R.string.game_over)
                .putExtra("YESNOTRANSFER", R.string.timeup_title)
                .putExtra("YESNOEXTRATRANSFER", "10 points needed");
        InfoDialogActivity_ d = Robolectric.buildActivity(InfoDialogActivity_.class, i).setup().get();
        assertEquals(app.getString(R.string.timeup_title), text(d, R.id.infoDescriptionText));
        assertEquals(View.VISIBLE, d.findViewById(R.id.infoDescriptionText).getVisibility());
        assertEquals("10 points needed", text(d, R.id.infoMessageText));
        assertEquals(View.VISIBLE, d.findViewById(R.id.infoMessageText).getVisibility());
        // No text factor given: the message keeps a visible size.
        assertTrue(((TextView) d.findViewById(R.id.infoMessageText)).getTextSize() > 0);
    }

    @Test
    public void dialogsWithoutTitleShowTheirDefaultTitle() {
        // No YESNOTITLE extra: the yes/no dialog falls back to default_dialog_title.
        YesNoDialogActivity_ y = Robolectric.buildActivity(YesNoDialogActivity_.class,
                new Intent(app, YesNoDialogActivity_.class)
                        .putExtra("YESNOTRANSFER", R.string.yes_no_dialog_instance_title)).setup().get();
        assertEquals(app.getString(R.string.default_dialog_title), text(y, R.id.dialogtitle));
        // The info dialog's fallback title is game_over instead.
        InfoDialogActivity_ i = Robolectric.buildActivity(InfoDialogActivity_.class,
                new Intent(app, InfoDialogActivity_.class).putExtra("YESNOEXTRATRANSFER", "")).setup().get();
        assertEquals(app.getString(R.string.game_over), text(i, R.id.infoTitleText));
    }

    @Test
    public void starPopupFragmentShowsItsBackdropColour() {
        // A bare FragmentActivity hosts the fragment, so the check does not depend on any app
        // screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StarPopupDialogFragment f = new StarPopupDialogFragment();
        f.show(host.getSupportFragmentManager(), "star");
        // show() commits a fragment transaction that runs on the main looper; idling lets the
        // dialog and its window exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The decor background must be a ColorDrawable here; any other drawable makes the cast
        // fail the test.
        assertEquals(app.getResources().getColor(R.color.star_text_backdrop),
                ((ColorDrawable) f.getDialog().getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void countdownShowsOneThenReturnsOk() throws Exception {
        // Every media source reports a 300 ms duration, so the shadow player can prepare and start
        // the countdown sound.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // As ActivityTimedGameBase.onStart starts it in timer mode; ISSOUND absent means sound on.
        Intent i = new Intent(app, ActivityCountDownScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityController<ActivityCountDownScreen> c =
                Robolectric.buildActivity(ActivityCountDownScreen.class, i).setup();
        ActivityCountDownScreen a = c.get();
        long end = System.currentTimeMillis() + 2000;
        // The countdown text is filled in from a timer thread, so this waits up to 2 s of real
        // time, idling the looper, until it stops being empty.
        while (text(a, R.id.countDown).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Starts at 1 in timer mode; the sound is playing while the number shows.
        assertEquals("1", text(a, R.id.countDown));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(a.mPlayer).getState());
        assertFalse(a.isFinishing());

        idleUntil(a, 3000);
        // Reaching 0 finishes the screen with RESULT_OK, the signal for its caller to start.
        assertEquals("0", text(a, R.id.countDown));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Destroying the screen must stop its ticking; secondsLeft is then read twice, 1200 ms of
        // real time apart.
        c.pause().stop().destroy();
        // Destroyed: the countdown stops ticking.
        int left = a.secondsLeft;
        Thread.sleep(1200);
        assertEquals(left, a.secondsLeft);
    }

    @Test
    public void countdownBackCancels() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ActivityCountDownScreen a = Robolectric.buildActivity(ActivityCountDownScreen.class,
                new Intent(app, ActivityCountDownScreen.class)).setup().get();
        // Back during the countdown finishes it with RESULT_CANCELED, so the caller can tell a
        // cancel from a completed count.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    /**
     * Extras describing the run just played: game, level, its date and time in ms, and whether it
     * is already stored; PLAYSUCCESS asks for the success sound.
     */
    private Intent timerListIntent(String game, String level, String lastDate, int lastTime, boolean inList) {
        return new Intent(app, ActivityTimerList.class)
                .putExtra("PLAYSUCCESS", true).putExtra("GAMEID", game).putExtra("GAMELEVEL", level)
                .putExtra("LASTENTRYDATE", lastDate).putExtra("LASTENTRYTIME", lastTime)
                .putExtra("LASTENTRYINLIST", inList);
    }

    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void timerListShowsTimesFastestFirstAndMarksLastRun() throws Exception {
        // A zone half an hour off: the listed durations must not move.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Clears the singleton and loads it again, so its sound pool is new and records only this
        // test's plays.
        Field instance = SoundPlayer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SoundPlayer.getInstance().load(app);
        DatabaseHelper db = new DatabaseHelper(app);
        // Three level-1 runs at 65432, 41230 and 50000 ms; the list must order them 41230, 50000,
        // 65432.
        db.insertTime(GameID.TIMER, 1, "2024-03-01 T 10:00:00", 65432);
        db.insertTime(GameID.TIMER, 1, "2024-03-02 T 11:00:00", 41230);
        db.insertTime(GameID.TIMER, 1, "2024-03-03 T 12:00:00", 50000);
        db.insertTime(GameID.TIMER, 0, "2024-03-04 T 13:00:00", 1000); // other level: not listed
        db.close();

        // Level MID lists the rows stored at level 1 and titles them level_medium; the last run
        // matches the 50000 ms row and is flagged as in the list.
        ActivityTimerList a = Robolectric.buildActivity(ActivityTimerList.class,
                timerListIntent("TIMER", "MID", "2024-03-03 T 12:00:00", 50000, true)).setup().get();
        assertEquals(app.getString(R.string.best_times) + "  Game: " + app.getString(R.string.timer) + " "
                + app.getString(R.string.level_medium), text(a, R.id.timerlist_title));
        assertEquals(3, a.getListAdapter().getCount());
        View first = a.getListAdapter().getView(0, null, a.getListView());
        assertEquals("1)", cell(first, R.id.be_No));
        // The date loses its seconds in the note column.
        assertEquals("2024-03-02 T 11:00", cell(first, R.id.be_Note));
        // 41230 ms shows as 00:41:23: minutes, seconds, then hundredths (230 ms gives 23).
        assertEquals("00:41:23", cell(first, R.id.be_Time));
        // Only the row matching the last run gets a smiley; the fastest row here has none.
        assertEquals("", cell(first, R.id.timerEntry_smiley));
        View second = a.getListAdapter().getView(1, null, a.getListView());
        assertEquals("2024-03-03 T 12:00", cell(second, R.id.be_Note));
        // The last run, stored and second fastest, is marked :-).
        assertEquals(":-)", cell(second, R.id.timerEntry_smiley));
        // PLAYSUCCESS: the success sound, once, at normal speed.
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        // The shadow pool keeps each play by resource id, with its rate; one entry at rate 1 means
        // one play at normal speed.
        List<ShadowSoundPool.Playback> played = shadowOf((SoundPool) pool.get(SoundPlayer.getInstance()))
                .getResourcePlaybacks(R.raw.ful_success_tones);
        assertEquals(1, played.size());
        assertEquals(1f, played.get(0).rate, 0f);

        // A touch closes the list with RESULT_CANCELED, unlike the popup's RESULT_OK.
        a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void timerListAppendsUnstoredRunAndTrimsToTen() throws Exception {
        DatabaseHelper db = new DatabaseHelper(app);
        // Eleven stored runs at 30000 to 40000 ms; n % 10 makes the last date repeat the first, so
        // equal dates are stored too.
        for (int n = 0; n < 11; n++) db.insertTime(GameID.MULTTABLE, 7, "2024-03-1" + (n % 10) + " T 10:00:00", 30000 + n * 1000);
        db.close();

        // MULTTABLE sends its table number as the level; the slower run was not stored.
        ActivityController<ActivityTimerList> c = Robolectric.buildActivity(ActivityTimerList.class,
                timerListIntent("MULTTABLE", "7", "2024-03-20 T 09:00:00", 99000, false)).setup();
        ActivityTimerList a = c.get();
        assertTrue(text(a, R.id.timerlist_title).endsWith(" Game: " + app.getString(R.string.multtable) + " 7"));
        // 11 stored rows plus the appended run make 12; the unstored run's row is marked :-/.
        assertEquals(12, a.getListAdapter().getCount());
        View last = a.getListAdapter().getView(11, null, a.getListView());
        assertEquals("12)", cell(last, R.id.be_No));
        assertEquals(":-/", cell(last, R.id.timerEntry_smiley));

        c.pause().stop(); // more than 10 rows: the 10 fastest are kept on a background thread
        // The trim runs on its own thread, so this polls a new helper every 50 ms, for at most 5 s
        // of real time, until 10 rows remain.
        int count = -1;
        long end = System.currentTimeMillis() + 5000;
        while (count != 10 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            try {
                DatabaseHelper check = new DatabaseHelper(app);
                count = check.getTimes(GameID.MULTTABLE, 7).size();
                check.close();
            } catch (RuntimeException busy) {
                // the trim thread holds the database; try again
            }
        }
        assertEquals(10, count);
    }
}
