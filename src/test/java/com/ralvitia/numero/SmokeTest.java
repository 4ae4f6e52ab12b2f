package com.ralvitia.numero;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void settingsLayoutInflates() {
        SoundPlayer.getInstance().load(org.robolectric.RuntimeEnvironment.getApplication());
        ActivitySettings_ a = Robolectric.buildActivity(ActivitySettings_.class).setup().get();
        View v = a.findViewById(R.id.sound_button);
        assertNotNull(v);
    }
}
