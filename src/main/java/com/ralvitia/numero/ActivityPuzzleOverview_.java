/*
 * Subclass of ActivityPuzzleOverview that wires up its annotations. It posts the @UiThread methods
 * onto the main looper and applies the fullscreen and no-title window settings. It also notifies
 * view-change listeners whenever content is set.
 */
package com.ralvitia.numero;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityPuzzleOverview_ extends ActivityPuzzleOverview
		implements HasViews {

	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
	/**
	 * Bound to the main looper, so each posted call runs on the UI thread, even when made from a
	 * background thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public final void showSpinner() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				ActivityPuzzleOverview_.super.showSpinner();
			}
		});
	}

	@Override
	public final void initGridLayout() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				ActivityPuzzleOverview_.super.initGridLayout();
			}
		});
	}

	@Override
	public final void refreshPuzzles() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				ActivityPuzzleOverview_.super.refreshPuzzles();
			}
		});
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Window flags and the no-title feature are set before super.onCreate and setContentView,
		// because requestWindowFeature must come before content is added.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(notifier);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The previous notifier is restored after super.onCreate, so only calls made during it
		// used this activity's notifier.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.puzzle_overview);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below SDK 5 there is no onBackPressed dispatch, so a first back key press calls it
		// directly.
		if (SdkVersionHelper.getSdkInt() < 5) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		notifier.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		notifier.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		notifier.notifyViewChanged(this);
	}

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	public static class IntentBuilder_
	{
	}
}
