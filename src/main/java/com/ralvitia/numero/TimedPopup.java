/*
 * Full-screen, title-less activity that shows a title and message passed in intent extras. It
 * closes on any touch, or after 2000 ms when DIALOG_TIMER_ON is set: the Timer thread runs
 * TimeoutTask, which posts to TimeoutHandler on the main thread, which calls finish. onStart
 * slides the content in from the bottom, and SlideInListener then fades it in and plays sounds.
 * finish always sets RESULT_OK and does its cleanup once, guarded by finished.
 */
package com.ralvitia.numero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity
@Fullscreen
@WindowFeature(Window.FEATURE_NO_TITLE)
public class TimedPopup extends Activity {

	@ViewById protected TextView titleView;
	@ViewById protected TextView messageView;
	private String message = "";
	private String title = "";
	/**
	 * Each popup has its own, so finish() cancels only this popup's timer.
	 */
	private Timer timer;
	/**
	 * True from the moment the timer is scheduled until TimeoutHandler handles its message.
	 */
	boolean timerRunning = false;
	/**
	 * Chooses the day-news layout instead of the star popup layout, and adds the end sound after
	 * the slide-in.
	 */
	boolean superPuzzleLayout = false;
	private boolean animate = true;
	/**
	 * Guards the cleanup in finish so that touches and the timer together still cancel the timer
	 * only once.
	 */
	private boolean finished = false;

	@SuppressLint("HandlerLeak")
	public Handler timerHandler = new TimeoutHandler(this);

	@AfterViews
    final void populateViews() {
        // Both extras may be missing and come back null, and a layout may lack either view; each
        // case is skipped rather than setting text.
        if(this.message != null && messageView != null) this.messageView.setText(message);
        if(this.title != null && titleView != null) this.titleView.setText(title);
    }
	
	@Override
	public void finish() {
		// Set before every finish, so the caller sees RESULT_OK however the popup closed.
		setResult(RESULT_OK);
		super.finish();
		if(!this.finished) {
			this.finished = true;
			// Also after the handler fired, so the timer's thread ends.
			if(timer != null) timer.cancel();
			this.title = "";
			this.message = "";
			// With animate false, a later onStart does not start the slide-in again.
			this.animate = false;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity expects extras; without them getExtras returns null and the next line
		// throws.
		Bundle extras = getIntent().getExtras();
		this.title = extras.getString("TIMED_DIALOGTRANSFER_TITLE");
		this.animate = extras.getBoolean("ANIMATE_TIMED_POPUP", true);
		this.message = extras.getString("TIMED_DIALOGTRANSFER_MESSAGE");
		
		
		String generalTransfer = extras.getString("GENERAL_TRANSFER");
		if(generalTransfer!=null && generalTransfer.equals("STAR_POPUP")) {
			SharedPreferences.Editor edSp = PreferenceManager.getDefaultSharedPreferences(this).edit();
			edSp.putBoolean("SHOW_TOPSTREAK_POPUP", false);
			// SharedPreferences.Editor.apply exists from Gingerbread on, so older releases write
			// synchronously with commit.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				edSp.commit();
			} else {
				edSp.apply();
			}
		}
		
		boolean timerOn = extras.getBoolean("DIALOG_TIMER_ON");

        // The key is checked first, so a missing flag keeps the false default.
        if(extras.containsKey("SUPER_PUZZLE_LAYOUT_IN_DIALOG")) this.superPuzzleLayout = extras.getBoolean("SUPER_PUZZLE_LAYOUT_IN_DIALOG",false);

        if(this.superPuzzleLayout) {
			this.setContentView(R.layout.fragment_day_news_popup);
		} else {
			this.setContentView(R.layout.fragment_star_popup);
		}

		if(timerOn) {
			this.timerRunning = true;
			timer = new Timer();
			// One-shot task; 2000 ms after onCreate it hands off to the main thread through
			// timerHandler.
			timer.schedule(new TimeoutTask(this), 2000);
		}
		this.finished = false;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// animate comes from ANIMATE_TIMED_POPUP, which defaults to true.
		if(this.animate) {
			// The content view is animated rather than the window, so only the popup's content
			// slides.
			View content = getWindow().getDecorView().findViewById(android.R.id.content);
			content.setAnimation((new AnimationGenerator(new SlideInListener(this, content))).getSlideInFromBottom(300));			
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch closes the popup, and returning true consumes the event.
		this.finish();
		return true;
	}

	static class TimeoutHandler extends Handler {

		private TimedPopup popup;
	
		/**
		 * timerRunning is cleared first: the timer has run out.
		 */
		@Override
		public void handleMessage(Message message) {
			this.popup.timerRunning = false;
	    	this.popup.finish();
	    }

		TimeoutHandler(TimedPopup popup) {
			this.popup = popup;
		}
	}

	static class TimeoutTask extends TimerTask {
		private TimedPopup popup;
	
		@Override
		public void run()
		{
			// Runs on the Timer's own thread, so it only posts a message; handleMessage ignores
			// the message code 1.
			this.popup.timerHandler.obtainMessage(1).sendToTarget();
		}

		TimeoutTask(TimedPopup popup) {
			this.popup = popup;
		}
	}

	static class SlideInListener implements Animation.AnimationListener {
		private TimedPopup popup;
		private View view;
	
		@Override
		public void onAnimationEnd(Animation arg0) {
			// Clears the finished slide-in before the fade-in is attached to the same view.
			this.view.clearAnimation();

			Animation animation = AnimationUtils.loadAnimation(this.popup, R.anim.faded_in);
			this.view.setAnimation(animation);
			// With no listener on the fade-in, this method runs only once, at the end of the
			// slide-in.
			animation.setAnimationListener(null);  
			animation.start();
			SoundPlayer.getInstance().playButtonSound();
	        // The super-puzzle layout plays the end sound after the button sound.
	        if(this.popup.superPuzzleLayout) SoundPlayer.getInstance().playEndSound();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
		SlideInListener(TimedPopup popup, View view){
			this.popup = popup;
			this.view = view;
		}

	}
}
