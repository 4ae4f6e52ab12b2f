/*
 * Shows a full-screen countdown and ends with RESULT_OK when it reaches zero, or with
 * RESULT_CANCELED if the user presses back or the screen is paused. A Timer thread ticks every
 * second and posts the current count to a Handler on the main thread. The Handler updates the
 * text, plays a fade sound on nonzero counts when sound is on, and finishes at zero; onDestroy
 * stops the timer and releases the player.
 */
package com.ralvitia.numero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityCountDownScreen extends Activity {

	private static Timer timer;
	MediaPlayer mPlayer;
	/**
	 * Static, so all instances share it; onResume clears it, and it is set at zero so that no
	 * sound starts after the count ends.
	 */
	static boolean finished = false;
	
	TextView countdownText;
	/**
	 * The count starts here: the tick at 0 ms shows 1 and may play the sound, and the tick at 1000
	 * ms shows 0 and ends the screen.
	 */
	int secondsLeft = 1;
	boolean soundEnabled = false;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		setResult(RESULT_CANCELED);
		this.finish();
	}
	
    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_countdownscreen);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this); 
        // Sound is on when the ISSOUND preference has never been saved.
        soundEnabled = prefs.getBoolean("ISSOUND", true);	  
        
        mPlayer = MediaPlayer.create(this, R.raw.fade_out);
        
        countdownText = (TextView) findViewById(R.id.countDown);
        
        timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask()
		{ @Override public void run()
		   {
			// This runs on the timer thread, so it only posts the value and decrements; the
			// Handler, which was created on the main thread, touches the view.
			Message msg = handler.obtainMessage(1);
			msg.obj = secondsLeft;
			secondsLeft--;
			msg.sendToTarget();
		   }
		},0,1000);
	}
    
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() { 
		 @Override 
		 public void handleMessage(Message msg) 
		 {
			 Integer seconds = (Integer) msg.obj;
			 countdownText.setText("" + seconds);
			 
			 if(seconds == 0) {
				 finished = true;
				 setResult(RESULT_OK);
				 finish();
			 }
			 else if (soundEnabled) {
				 try {
					if(!finished) mPlayer.start();
				 } catch (IllegalStateException e) { }
			 }
		 } 
    }; 
    
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	timer.cancel();
    	mPlayer.release();
    }   
    
	@Override
	protected void onPause() {
		super.onPause();
		setResult(RESULT_CANCELED);
		this.finish();
	}   
    
	@Override
	public void onResume () {
		super.onResume();
		finished  = false;
		SoundPlayer.getInstance().load(getApplicationContext());
	}

}
