package com.ralvitia.numero.tutorial;

import android.app.Activity;
import android.view.View;

import com.jalnovia.showcaseview.ShowcaseView.ConfigOptions;
import com.jalnovia.showcaseview.targets.ViewTarget;

/**
 * One tutorial step: the view to highlight, its title and text (string resources) and its step
 * kind. ShowCaseManager fills in target, options and activity.
 */
public class ShowCaseHolder {
	
	public View view;
	public ViewTarget target;
	public int titleRes;
	public int textRes;
	public ConfigOptions options = null;
	public Activity activity;
	public ShowCaseManager.Name step;
	public boolean hasGesture = false;
	public boolean useAltButtonText = false;
	public boolean closeOnTouch = false;
	
}
