package com.ralvitia.numero;

import android.content.Intent;
import android.view.View;

import com.ralvitia.numero.games.ActivityFourOperationsGame;
import com.ralvitia.numero.games.GameID;
import com.ralvitia.numero.softwareid.SoftwareId;
import com.ralvitia.numero.tracking.ParseTrackerHandler;

/**
 * Multiplication button: sets the tracking uid before trackGameStart records it. Opens
 * ActivityFourOperationsGame with the lowercase operator name as "command".
 */
class ActivityStart$4
    implements View.OnClickListener
{
    private ActivityStart activity;

    ActivityStart$4(ActivityStart activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      ParseTrackerHandler.getInstance().setUid(SoftwareId.getInstance().getUid());
      this.activity.trackGameStart(GameID.MULTIPLICATION.toString());
      SoundPlayer.getInstance().playCorrectSound();
      Intent intent = new Intent(this.activity, ActivityFourOperationsGame.class);
      intent.putExtra("command", Operator.MULTIPLY.toString().toLowerCase());
      this.activity.startActivity(intent);
    }
}
