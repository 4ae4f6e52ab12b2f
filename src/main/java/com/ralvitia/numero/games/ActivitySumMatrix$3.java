package com.ralvitia.numero.games;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ralvitia.numero.R;

class ActivitySumMatrix$3 implements android.view.animation.Animation.AnimationListener
{

	ActivitySumMatrix$3(ActivitySumMatrix activity, TextView view)
	{
		this.activity = activity;
		this.view = view;
	}

	public void onAnimationEnd(Animation animation)
	{
		// The view then plays fade_in. The new animation has no listener, so this handler does not
		// chain again.
		view.clearAnimation();
		Animation animation1 = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
		view.setAnimation(animation1);
		animation1.setAnimationListener(null);
		animation1.start();
	}

	public void onAnimationRepeat(Animation animation)
	{
	}

	public void onAnimationStart(Animation animation)
	{
	}

	private TextView view;
	private ActivitySumMatrix activity;
}
