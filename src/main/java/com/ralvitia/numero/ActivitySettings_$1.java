package com.ralvitia.numero;

import android.view.View;

/**
 * Forwards clicks on the sound button to toggleSound.
 */
class ActivitySettings_$1
    implements View.OnClickListener
{
    private ActivitySettings_ activity;

    ActivitySettings_$1(ActivitySettings_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleSound();
    }
}
