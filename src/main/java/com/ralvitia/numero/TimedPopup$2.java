package com.ralvitia.numero;

import java.util.TimerTask;

class TimedPopup$2 extends TimerTask {
	private TimedPopup popup;
	
	@Override
	public void run()
	{
		// Runs on the Timer thread, so it only posts a message; message 1 carries no meaning to
		// the handler.
		this.popup.timerHandler.obtainMessage(1).sendToTarget();
	}

	TimedPopup$2(TimedPopup r) {
		this.popup = r;
	}
}
