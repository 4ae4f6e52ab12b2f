/*
 * Checks that ParseTrackerHandler.save keeps one backend object per table and key, counts its
 * saves, and replaces an object the backend does not know. Each test reads the object id from
 * default SharedPreferences under table + installation id + mkey, then loads that object's stored
 * fields through stored(). The Parse calls here finish on the calling thread, so every check runs
 * straight after its save. setUp wipes preferences and the tracker's state before each test.
 */
package com.ralvitia.numero.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.ralvitia.numero.installation.Installation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** The tracking store's rules: one object per key, its counter, and a lost object replaced. */
@RunWith(RobolectricTestRunner.class)
public class ParseTrackerHandlerTest {

    private Application app;
    private SharedPreferences prefs;
    /**
     * getInstance gives a single tracker shared by all tests, so its uid is reset in setUp.
     */
    private final ParseTrackerHandler tracker = ParseTrackerHandler.getInstance();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit rather than apply, so the wipe is done before the test starts.
        prefs.edit().clear().commit();
        // Nulls Installation's static cachedId, so no id from an earlier test carries over.
        ReflectionHelpers.setStaticField(Installation.class, "cachedId", null);
        tracker.setUid(null);
    }

    /** The stored fields of the object under that id, as the backend holds them. */
    private static Map<String, Object> stored(String table, String id) {
        Map<String, Object> fields = new HashMap<>();
        // getInBackground calls back before returning here, so fields is already filled at return.
        ParseQuery.<ParseObject>getQuery(table).getInBackground(id, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                assertNull(e);
                // The stored fields are copied out of ParseObject's private map by reflection.
                fields.putAll(ReflectionHelpers.<Map<String, Object>>getField(object, "fields"));
            }
        });
        return fields;
    }

    @Test
    public void savesUpdateOneObjectPerKeyAndCountThem() {
        Map<String, String> values = new HashMap<>();
        values.put("gameid", "MEMORY");
        values.put("gamelevel", null);
        String uid = Installation.getInstallationId(app);
        tracker.save(app, "games", "MEMORY", values);
        // The "" default gives length 0 when no id was stored, so the next check fails.
        String id = prefs.getString("games" + uid + "MEMORY", "");
        assertEquals(10, id.length());
        values.put("gamelevel", "MAX");
        tracker.save(app, "games", "MEMORY", values);
        assertEquals(id, prefs.getString("games" + uid + "MEMORY", ""));

        Map<String, Object> fields = stored("games", id);
        // Two saves under one key raise the same object's counter to 2.
        assertEquals(2, ((Number) fields.get("counter")).intValue());
        assertEquals("MAX", fields.get("gamelevel"));
        assertEquals("MEMORY", fields.get("gameid"));
        assertEquals("1.0", fields.get("appversion"));

        // Another mkey is another object, counted from 1.
        tracker.save(app, "games", "SUMDOWN", values);
        String other = prefs.getString("games" + uid + "SUMDOWN", "");
        assertNotEquals(id, other);
        assertEquals(1, ((Number) stored("games", other).get("counter")).intValue());
    }

    @Test
    public void anIdTheBackendDoesNotKnowIsReplacedByANewObject() {
        String key = "puzzles" + Installation.getInstallationId(app) + "goat";
        // Plants an id the backend lacks, so its lookup fails with code 101.
        prefs.edit().putString(key, "Bogus12345").commit();
        tracker.save(app, "puzzles", "goat", new HashMap<String, String>());
        String id = prefs.getString(key, "");
        assertEquals(10, id.length());
        assertNotEquals("Bogus12345", id);
        // The new object's counter starts again at 1.
        assertEquals(1, ((Number) stored("puzzles", id).get("counter")).intValue());
    }
}
