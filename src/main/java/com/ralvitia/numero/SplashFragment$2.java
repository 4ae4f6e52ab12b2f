package com.ralvitia.numero;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SplashFragment$2 extends AnimatorListenerAdapter {

	private SplashFragment fragment;

	/**
	 * Ends the splash at fade end only when puzzles were already in the database.
	 */
	@Override
    public void onAnimationEnd(Animator animation) {
        if(this.fragment.puzzlesLoaded) {
        	this.fragment.listener.onSplashEnd();
        }
    }
	
	SplashFragment$2(SplashFragment f) {
		this.fragment = f;
	}

}
