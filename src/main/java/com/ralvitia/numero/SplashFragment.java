/*
 * Shows a splash view and ends it by calling the attached activity's onSplashEnd once puzzle data
 * is ready. startSplash asks a PuzzleHandler whether puzzles are already stored. Before Honeycomb
 * it either loads them and ends the splash from PreHoneycombLoadCallback, or ends at once. On
 * Honeycomb and later it fades the view out and ends from FadeOutListener when nothing had to
 * load, or from HoneycombLoadCallback once loading completes. Both load callbacks share the
 * preference flags UNLOCK_PUZZLE_ON_STARTUP and CURRENTLY_LOADING_PUZZLES, and startSplash needs
 * onAttach and onCreateView to have run first.
 */
package com.ralvitia.numero;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import unnamed.ApplyCompat;

public class SplashFragment extends Fragment {
	/**
	 * Set only by startSplash and read by FadeOutListener when the fade ends. The load callbacks
	 * never set it, so after a load the fade end does nothing and the load callback ends the
	 * splash instead.
	 */
	protected boolean puzzlesLoaded;

	OnSplashScreenAnimationEnd listener;
	private View splashView;
	private Context context;

	@SuppressLint("NewApi")
	public final void startSplash() {
		// context is assigned in onAttach, so it is still null if startSplash runs before the
		// fragment is attached.
		PuzzleHandler ph = new PuzzleHandler(context);
		// Remove splash after animation end (Honeycomb only)
		this.puzzlesLoaded = false;
		if(ph.isInDatabase()) {
			// puzzles are already loaded
			this.puzzlesLoaded = true;
		}
		final boolean loadPuzzles = !this.puzzlesLoaded;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// no property animation before Honeycomb
			if(loadPuzzles) {
				ph.loadPuzzles(new PreHoneycombLoadCallback(this, ph));
			} else {
				this.listener.onSplashEnd();
			}
		} else {
            // With one value, the alpha animates from its current value down to 0 over the default
            // duration; this needs splashView, which onCreateView sets.
            ObjectAnimator anim = ObjectAnimator.ofFloat(this.splashView, "alpha", 0.0f);
            anim.addListener(new FadeOutListener(this));
            anim.start();

			// Nothing to load: the fade listener ends the splash once the fade is done.
			if(loadPuzzles) {
				// The load runs alongside the fade. Because puzzlesLoaded stays false here,
				// FadeOutListener does nothing, and only this callback calls onSplashEnd.
				ph.loadPuzzles(new HoneycombLoadCallback(this, ph));
			}
		}
	}

	
    @Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast comes before the context assignment, so a failed cast leaves both listener
            // and context null.
            this.listener = (OnSplashScreenAnimationEnd) activity;
            this.context = activity;
        } catch (ClassCastException e) {
            // The calling activity didn't implement the interface. No worries
        }
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.splashView = inflater.inflate(R.layout.fragment_splash, container, false);
        
        return this.splashView;
    }

	/**
	 * Ends the splash after a load on releases before Honeycomb, where no fade runs.
	 */
	static class PreHoneycombLoadCallback implements OnPuzzlesLoadedCallback {

		private PuzzleHandler ph;
		private SplashFragment fragment;
		
		@Override
		public final void onPuzzlesLoaded(List puzzles) {
			// The flag defaults to true, so the first completed load sets up the database; writing
			// false afterwards makes every later load skip setUpDatabase.
			if(PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).getBoolean("UNLOCK_PUZZLE_ON_STARTUP", true)) {
				this.ph.setUpDatabase();
				// Uses apply when ApplyCompat.supportsApply() reports true, otherwise the
				// synchronous commit; the same choice is made for each preference write in both
				// callbacks.
				if(ApplyCompat.supportsApply()) PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("UNLOCK_PUZZLE_ON_STARTUP", false).apply();
				else PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("UNLOCK_PUZZLE_ON_STARTUP", false).commit();
			}
			if(ApplyCompat.supportsApply()) PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("CURRENTLY_LOADING_PUZZLES", false).apply();
			else PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("CURRENTLY_LOADING_PUZZLES", false).commit();
			// Runs after CURRENTLY_LOADING_PUZZLES is written as false, so the activity already
			// reads the flag as cleared when it handles the end; it needs the fragment still
			// attached, since getActivity() supplies the preferences.
			this.fragment.listener.onSplashEnd();							
		}
		@Override
		public final void onPuzzlesLoaded() {
			// Marks a load as in progress; onPuzzlesLoaded(List) clears the flag again when the
			// puzzles arrive.
			if(ApplyCompat.supportsApply()) PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("CURRENTLY_LOADING_PUZZLES", true).apply();
			else PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("CURRENTLY_LOADING_PUZZLES", true).commit();
		}
		PreHoneycombLoadCallback(SplashFragment f, PuzzleHandler ph) {
			this.ph = ph;
			this.fragment = f;
		}
	}

	static class FadeOutListener extends AnimatorListenerAdapter {

		private SplashFragment fragment;

		@Override
		public void onAnimationEnd(Animator animation) {
			// Ends the splash only when the puzzles were already stored before startSplash ran;
			// otherwise the load callback ends it.
			if(this.fragment.puzzlesLoaded) {
				this.fragment.listener.onSplashEnd();
			}
		}
	
		FadeOutListener(SplashFragment f) {
			this.fragment = f;
		}

	}

	/**
	 * Load callback for the Honeycomb branch of startSplash, with the same steps as PreHoneycombLoadCallback.
	 */
	static class HoneycombLoadCallback implements OnPuzzlesLoadedCallback {

		private PuzzleHandler ph;
		private SplashFragment fragment;
		
		@Override
		public final void onPuzzlesLoaded(List puzzles) {
			if(PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).getBoolean("UNLOCK_PUZZLE_ON_STARTUP", true)) {
				this.ph.setUpDatabase();
				if(ApplyCompat.supportsApply()) PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("UNLOCK_PUZZLE_ON_STARTUP", false).apply();
				else PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("UNLOCK_PUZZLE_ON_STARTUP", false).commit();
			}
			if(ApplyCompat.supportsApply()) PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("CURRENTLY_LOADING_PUZZLES", false).apply();
			else PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("CURRENTLY_LOADING_PUZZLES", false).commit();
			this.fragment.listener.onSplashEnd();							
		}
		@Override
		public final void onPuzzlesLoaded() {
			if(ApplyCompat.supportsApply()) PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("CURRENTLY_LOADING_PUZZLES", true).apply();
			else PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("CURRENTLY_LOADING_PUZZLES", true).commit();
		}
		HoneycombLoadCallback(SplashFragment f, PuzzleHandler ph) {
			this.ph = ph;
			this.fragment = f;
		}

	}

	// Implemented by the container activity to learn when the splash screen is done
	public static interface OnSplashScreenAnimationEnd {
		public void onSplashEnd();
	}
}
