/*
 * Builds eight slide animations that move a view by one full parent width or height, each lasting
 * one second with an overshoot interpolator and sharing one optional listener. The static
 * loadAnimation loads the bounce resource by itself. The animations live in instance fields, and
 * getSlideInFromBottom hands out the stored object itself, so changes made to it stay for later
 * callers.
 */
package com.ralvitia.numero;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationGenerator 
{	
	public static Animation loadAnimation(Context context)
	{
		return AnimationUtils.loadAnimation(context, R.anim.bounce); 
	}
	public AnimationGenerator()
	{
		// Passes null, so the animations report to no listener.
		this(null);
	}
	public AnimationGenerator(Animation.AnimationListener listener)
	{
		// The arguments are fromX, toX, fromY, toY, each relative to the parent; here the view
		// starts one parent width to the right (+1.0) and ends in place (0.0).
		slideInFromRight = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, +1.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f); 

		slideOutToLeft = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);   

		slideInFromLeft = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);   

		slideOutToRight = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, +1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);   
		
		slideInFromBottom = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);  
		
		// Moves on the Y axis from 0 to -1, i.e. one parent height upward, out of view.
		slideOutToTop = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);   
		
		slideInFromTop = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f); 
		
		slideOutToBottom = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 
				TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);  
		
		slideInFromRight.setDuration(1000);  
		slideInFromRight.setInterpolator(new OvershootInterpolator());
		// With a null listener this simply leaves the animation without callbacks.
		slideInFromRight.setAnimationListener(listener);
		slideOutToLeft.setDuration(1000);   
		slideOutToLeft.setInterpolator(new OvershootInterpolator()); 
		slideOutToLeft.setStartOffset(0);
		slideOutToLeft.setAnimationListener(listener);
		slideInFromLeft.setDuration(1000);  
		slideInFromLeft.setStartOffset(0);
		slideInFromLeft.setInterpolator(new OvershootInterpolator());
		slideInFromLeft.setAnimationListener(listener);
		slideOutToRight.setDuration(1000); 
		slideOutToRight.setInterpolator(new OvershootInterpolator()); 
		slideOutToRight.setInterpolator(new OvershootInterpolator());	
		slideOutToRight.setAnimationListener(listener);
		slideInFromBottom.setDuration(1000);  
		slideInFromBottom.setInterpolator(new OvershootInterpolator());
		slideInFromBottom.setAnimationListener(listener);
		slideOutToTop.setDuration(1000); 
		slideOutToTop.setInterpolator(new OvershootInterpolator());	
		slideOutToTop.setAnimationListener(listener);
		slideInFromTop.setDuration(1000); 
		slideInFromTop.setInterpolator(new OvershootInterpolator());	
		slideInFromTop.setAnimationListener(listener);
		slideOutToBottom.setDuration(1000); 
		slideOutToBottom.setInterpolator(new OvershootInterpolator());	
		slideOutToBottom.setAnimationListener(listener);
		if(listener!=null)
		{
			slideOutToLeft.setAnimationListener(listener);
			slideInFromBottom.setAnimationListener(listener);
			slideOutToTop.setAnimationListener(listener);
			slideOutToBottom.setAnimationListener(listener);
			slideInFromTop.setAnimationListener(listener);
			slideOutToRight.setAnimationListener(listener);
		}
	}
	
	public Animation getSlideInFromBottom(long offset) 
	{
		// Shortens the shared animation from 1000 ms to 300 ms; the change stays on the stored
		// object for every later use.
		slideInFromBottom.setDuration(300);
		return slideInFromBottom;
	}
	
	/**
	 * Each field is set in the constructor, so none is still null after either constructor
	 * returns.
	 */
	private Animation slideInFromRight = null;
	private Animation slideOutToLeft = null;
	private Animation slideInFromLeft = null;
	private Animation slideOutToRight = null;
	private Animation slideInFromBottom = null;
	private Animation slideOutToTop = null;
	private Animation slideInFromTop = null;
	private Animation slideOutToBottom = null;
	
}
