package com.ralvitia.numero;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

/**
 * Credits screen opened from the settings. It shows the app title and the credits text; Back
 * closes it.
 */
public final class ActivityCredits_
    extends Activity
{

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
    }

}
