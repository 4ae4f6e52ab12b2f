package com.ralvitia.numero;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class TimedPopup$3 implements Animation.AnimationListener {
	private TimedPopup popup;
	private View view;
	
	@Override
	public void onAnimationEnd(Animation arg0) {
		// Drops the finished slide-in before the fade-in is attached.
		this.view.clearAnimation();

		Animation animation = AnimationUtils.loadAnimation(this.popup, R.anim.faded_in);
		this.view.setAnimation(animation);
		// The fade has no listener, so the animation chain ends here.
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
	TimedPopup$3(TimedPopup p, View v){
		this.popup = p;
		this.view = v;
	}

}
