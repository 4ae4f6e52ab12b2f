package com.ralvitia.numero;

import android.os.Handler;
import android.os.Message;

class TimedPopup$1 extends Handler {

	private TimedPopup popup;
	
	/**
	 * timerRunning is cleared first so finish() does not cancel the expired timer.
	 */
	@Override
	public void handleMessage(Message message) {
		this.popup.timerRunning = false;
    	this.popup.finish();
    }

	TimedPopup$1(TimedPopup r) {
		this.popup = r;
	}
}
