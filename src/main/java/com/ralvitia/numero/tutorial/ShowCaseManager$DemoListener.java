package com.ralvitia.numero.tutorial;

/**
 * Called once when the last tutorial step is dismissed.
 */
public interface ShowCaseManager$DemoListener {
	public void onFinished();
}
