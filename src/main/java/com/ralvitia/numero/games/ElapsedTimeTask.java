package com.ralvitia.numero.games;

import android.os.Message;

import java.util.TimerTask;

/**
 * Adds 100 ms to the elapsed time and posts it to the timer handler.
 */
class ElapsedTimeTask extends TimerTask {
    private ActivityTimedGameBase base;

    ElapsedTimeTask(ActivityTimedGameBase base) {
        this.base = base;
    }

    /**
     * Unlike the task inside startTimer, this adds time on every run without checking
     * timerRunning.
     */
    @Override
    public void run() {
    	base.elapsedTime += 100;
        Message timerMessage;
        timerMessage = base.timerHandler.obtainMessage(1);
        timerMessage.obj = base.elapsedTime;
        timerMessage.sendToTarget();
    }
}
