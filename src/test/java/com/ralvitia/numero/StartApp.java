/*
 * Launches the app the way a launcher would and checks what a first start leaves behind. Statics
 * that earlier test classes in the same JVM may have set are reset, media players report a fixed
 * duration, and AsyncTasks run inline. The launcher activity is then resolved from the manifest,
 * built, and the paused main looper is advanced through the intro and then the splash. After that
 * the test checks the menu texts, the first-run preferences, the database, the installation file
 * and the analytics counter, and renders the window to a PNG.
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
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ralvitia.numero.db.DatabaseHelper;
import com.ralvitia.numero.installation.Installation;
import com.ralvitia.numero.softwareid.SoftwareId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Starts the app as the launcher does: resolves the MAIN/LAUNCHER activity, runs it through the
 * intro and the splash to the main menu, checks the first start's results and writes
 * target/numero-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void startFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A first run: statics left by earlier test classes are cleared.
        ReflectionHelpers.setStaticField(Installation.class, "cachedId", null);
        ReflectionHelpers.setStaticField(ActivityMain.class, "introStarted", false);
        // The analytics open counter is read before launch so the test can check that the launch
        // adds exactly one.
        int appOpened = ReflectionHelpers.getStaticField(com.parse.ParseAnalytics.class, "appOpenedCount");
        // The host's part: media info for the raw sounds (the intro lasts 2 s), imports inline.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // AsyncTasks run on the calling thread, so the puzzle import has finished before the
        // assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // setPackage limits resolution to this app; the resolved class name is then set, making
        // the intent explicit before the activity is built.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        launcher.setClassName(info.packageName, info.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(info.name);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(launcherClass, launcher).setup();
        FragmentActivity activity = (FragmentActivity) controller.get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("splashScreen"));

        // idleFor advances the paused looper's clock and runs callbacks that fall due in that
        // window; the 500 ms step comes after the intro so that the splash removal can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000)); // intro completes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));  // splash fades out

        // Splash gone, menu shown with its texts.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("splashScreen"));
        // On a first start the menu shows 0 of 75 for puzzle progress and zero for the streak and
        // problem counters.
        assertEquals("(0 / 75)", text(activity, R.id.puzzleProgress));
        assertEquals(app.getString(R.string.toplevel) + ": 0", text(activity, R.id.streak));
        assertEquals(app.getString(R.string.problems) + ": 0", text(activity, R.id.problems));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.launchPractice).getVisibility());

        // First-run results: prefs, installation id, analytics, puzzles imported, one unlocked.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A first start grants 30 hint points.
        assertEquals(30, prefs.getInt("HINT_SCORE", 0));
        assertEquals(1, prefs.getInt("RATING_REMINDER_KEY", 0));
        assertEquals("active", prefs.getString("RATING_REMINDER_DEACTIVATED", null));
        assertTrue(prefs.getBoolean("IS_IN_DATABASE", false));
        // The true defaults mean these pass only if each flag was written as false.
        assertEquals(false, prefs.getBoolean("UNLOCK_PUZZLE_ON_STARTUP", true));
        assertEquals(false, prefs.getBoolean("CURRENTLY_LOADING_PUZZLES", true));
        // After the import exactly one puzzle set is unlocked.
        assertEquals(1, new DatabaseHelper(app).countUnlockedPuzzles());
        String id = new String(Files.readAllBytes(new File(app.getFilesDir(), "INSTALLATION").toPath()));
        assertEquals(36, id.length());
        // The whole content of the INSTALLATION file must be the id that SoftwareId reports.
        assertEquals(id, SoftwareId.getInstance().getUid());
        assertEquals(appOpened + 1,
                (int) ReflectionHelpers.getStaticField(com.parse.ParseAnalytics.class, "appOpenedCount"));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the size the decor view got from setup's layout; NATIVE graphics mode
        // makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/numero-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
        controller.pause().stop().destroy();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
