package com.ralvitia.numero;

import android.view.View;

/**
 * Forwards clicks on the scramble button to showTimedPopup.
 */
class ActivitySettings_$2
    implements View.OnClickListener
{
    private ActivitySettings_ activity;

    ActivitySettings_$2(ActivitySettings_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showTimedPopup();
    }
}
