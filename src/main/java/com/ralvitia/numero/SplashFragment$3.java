package com.ralvitia.numero;

import android.preference.PreferenceManager;

import java.util.List;

import unnamed.ApplyCompat;

/**
 * Load callback for the Honeycomb branch of startSplash, with the same steps as SplashFragment$1.
 */
class SplashFragment$3 implements OnPuzzlesLoadedCallback {

	private PuzzleHandler ph;
	private SplashFragment fragment;
		
	@Override
	public final void onPuzzlesLoaded(List puzzles) {
		// The flag defaults to true, so the database is set up once and the flag is then cleared.
		if(PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).getBoolean("UNLOCK_PUZZLE_ON_STARTUP", true)) {
			this.ph.setUpDatabase();
			// apply() writes in the background; commit() blocks until written.
			if(ApplyCompat.supportsApply()) PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("UNLOCK_PUZZLE_ON_STARTUP", false).apply();
			else PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("UNLOCK_PUZZLE_ON_STARTUP", false).commit();
		}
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
	SplashFragment$3(SplashFragment f, PuzzleHandler ph) {
		this.ph = ph;
		this.fragment = f;
	}

}
