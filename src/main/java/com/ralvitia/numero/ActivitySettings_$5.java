package com.ralvitia.numero;

import android.view.View;

/**
 * Forwards clicks on the timer button to toggleTimerMode.
 */
class ActivitySettings_$5
    implements View.OnClickListener
{
    private ActivitySettings_ activity;

    ActivitySettings_$5(ActivitySettings_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleTimerMode();
    }
}
