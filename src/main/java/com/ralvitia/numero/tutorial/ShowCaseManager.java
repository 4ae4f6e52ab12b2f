/*
 * Runs a tutorial as a sequence of showcase overlays, one per ShowCaseHolder. The constructor
 * gives every holder a target and display options and stacks the holders in reverse order. start
 * shows the first overlay, and each click on an overlay's button pops and shows the next, since
 * the manager is the options' listener. When the stack runs empty, the listener's onFinished fires
 * once and the manager stops.
 */
package com.ralvitia.numero.tutorial;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.jalnovia.showcaseview.ShowcaseView;
import com.jalnovia.showcaseview.ShowcaseView.ConfigOptions;
import com.jalnovia.showcaseview.targets.ViewTarget;
import com.ralvitia.numero.R;

import java.util.List;

import unnamed.ApplyCompat;

@TargetApi(13)
public class ShowCaseManager implements View.OnClickListener {

	private ShowCaseStack stack;
	private DemoListener listener;
	private Activity activity;

	public ShowCaseManager (final Activity activity, final List holders ) {
		
		this.activity = activity;
		this.stack = new ShowCaseStack();
		// REVERSE iterator to add to end of list, so we can pop() off end efficiently
		final int len = holders.size();
		// Walking backwards puts holder 0 last in the stack, so pop takes it first. With three
		// holders the stack holds 2, 1, 0.
		for (int i = len - 1; i >= 0; i--) {
			final ConfigOptions opts = new ConfigOptions();
			opts.block = true;
			opts.shotType = 0;
			opts.centerText = false;
			opts.fadeOutDuration = 150;
			opts.fadeInDuration = 200;
			opts.scale = 1.1f;
			opts.listener = this;
			opts.buttonText = this.activity.getString(R.string.showcase_common_single_button_text);
			final ShowCaseHolder holder = (ShowCaseHolder)holders.get(i);
			holder.target = new ViewTarget(holder.view);
			// showcaseId keeps the holder's original list position.
			opts.showcaseId = i;
			
			// Every branch replaces the 1.1 set above, so the per-step values here are the ones
			// used.
			if (holder.step == Name.LEVELS) {
				opts.scale = 0.4f;
			} else if (holder.step == Name.SETTINGS) {
				opts.scale = 0.4f;
			} else if (holder.step == Name.NEXT) {
				opts.scale = 1.0f;
			} else if (holder.step == Name.PUZZLE_GAME_START) {
				opts.scale = 0.4f;
			} else {
				opts.scale = 0.8f;
			}
			if (holder.useAltButtonText) {
				opts.buttonText = this.activity.getString(R.string.showcase_common_single_button_text_last);
			}
			
			holder.options = opts;
			holder.activity = activity;
			this.stack.add(holder);
		}
		// The caller's list is emptied, and the manager keeps its holders only in its own stack.
		holders.clear();
	}

	private void showNextCase() {
		if (this.stack != null) {
			final ShowCaseHolder holder = pop();
			if (holder != null) {
				final ShowcaseView showcaseView = ShowcaseView.insertShowcaseView(holder.target, holder.activity,
						holder.titleRes, holder.textRes, holder.options);
				if (holder.hasGesture) {
					final Point sizes = ApplyCompat.getDisplaySize(this.activity);
					// Two arguments scale with the display. On a 1080 by 1920 screen they are
					// 756.0 (70% of the width) and 384.0 (20% of the height). The other two are
					// fixed at 300.
					showcaseView.animateGesture((float)(sizes.x * 0.7), 300.0f, (float)(sizes.y * 0.2), 300.0f);
				}
			} else {
				if (this.listener != null) {
					this.listener.onFinished();
				}
				// Make further starts impossible..
				this.stack = null;
			}
		}
	}
	
	private ShowCaseHolder pop () {

		if (this.stack.size() == 0) {
			return null;
		}
		final ShowCaseHolder popped = (ShowCaseHolder) this.stack.get(this.stack.size()-1);
		this.stack.remove(this.stack.size()-1);
		return popped;
	}

	public final void start() {
		this.showNextCase();
	}

	public final void setListener (final DemoListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View view) {
		// Each click on a showcase button advances the tour. Once the end is reached the stack is
		// null, and further clicks do nothing.
		this.showNextCase();
	}
	
	public static interface DemoListener {
		public void onFinished();
	}

	public static enum Name {
		LEVELS, NEXT, MINIGAMES, PUZZLES, SETTINGS, PRACTICE, PUZZLE_GAME_START, STREAK
	}
}
