package com.ralvitia.numero;

import android.os.Handler;
import android.os.Message;

class TimedPopup$1 extends Handler {

	private TimedPopup popup;
	
	/**
	 * timerRunning is cleared first: the timer has run out.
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
