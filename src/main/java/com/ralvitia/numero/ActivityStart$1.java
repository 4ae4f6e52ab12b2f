package com.ralvitia.numero;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 marks the main page and shows the next view. Message 2 marks practice and shows the
 * previous view. Other codes are ignored.
 */
class ActivityStart$1
    extends Handler
{
    private ActivityStart activity;

    ActivityStart$1(ActivityStart activity)
    {
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what) {
      case 1:
        this.activity.practiceScreen = false;
        this.activity.pageSwitcher.showNext();
        break;
      case 2:
        this.activity.practiceScreen = true;
        this.activity.pageSwitcher.showPrevious();
        break;
      default:
        break;
      }
    }
}
