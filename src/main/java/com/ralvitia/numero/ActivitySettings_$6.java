package com.ralvitia.numero;

import android.view.View;

/**
 * Forwards clicks on the puzzle reset button to showResetDialog.
 */
class ActivitySettings_$6
    implements View.OnClickListener
{
    private ActivitySettings_ activity;

    ActivitySettings_$6(ActivitySettings_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showResetDialog();
    }
}
