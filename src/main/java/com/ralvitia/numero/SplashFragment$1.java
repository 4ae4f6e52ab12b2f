package com.ralvitia.numero;

import android.preference.PreferenceManager;

import java.util.List;

import unnamed.ApplyCompat;

/**
 * Load callback for the pre-Honeycomb branch of startSplash.
 */
class SplashFragment$1 implements OnPuzzlesLoadedCallback {

	private PuzzleHandler ph;
	private SplashFragment fragment;
		
	@Override
	public final void onPuzzlesLoaded(List puzzles) {
		// The flag defaults to true, so the first completed load sets up the database and later
		// ones skip it.
		if(PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).getBoolean("UNLOCK_PUZZLE_ON_STARTUP", true)) {
			this.ph.setUpDatabase();
			// apply() writes in the background; commit() blocks until written.
			if(ApplyCompat.supportsApply()) PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("UNLOCK_PUZZLE_ON_STARTUP", false).apply();
			else PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("UNLOCK_PUZZLE_ON_STARTUP", false).commit();
		}
		// Loading is marked finished before the splash ends.
		if(ApplyCompat.supportsApply()) PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("CURRENTLY_LOADING_PUZZLES", false).apply();
		else PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("CURRENTLY_LOADING_PUZZLES", false).commit();
		this.fragment.listener.onSplashEnd();							
	}
	@Override
	public final void onPuzzlesLoaded() {
		// Marks loading as in progress until the list callback clears it.
		if(ApplyCompat.supportsApply()) PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("CURRENTLY_LOADING_PUZZLES", true).apply();
		else PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("CURRENTLY_LOADING_PUZZLES", true).commit();
	}
	SplashFragment$1(SplashFragment f, PuzzleHandler ph) {
		this.ph = ph;
		this.fragment = f;
	}
}
