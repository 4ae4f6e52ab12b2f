package com.ralvitia.numero;

import android.view.View;

/**
 * Forwards clicks on the credits button to openCredits.
 */
class ActivitySettings_$4
    implements View.OnClickListener
{
    private ActivitySettings_ activity;

    ActivitySettings_$4(ActivitySettings_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openCredits();
    }
}
