package com.ralvitia.numero;

import android.view.View;

/**
 * Forwards clicks on the show-demo button to showDemoDialog.
 */
class ActivitySettings_$3
    implements View.OnClickListener
{
    private ActivitySettings_ activity;

    ActivitySettings_$3(ActivitySettings_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDemoDialog();
    }
}
