package com.ralvitia.numero;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Splash screen shown while puzzles load on first run. Puzzles count as loaded when the database
 * already holds them. The host activity is told through listener when the splash may end.
 */
public class SplashFragment extends Fragment {
	protected boolean puzzlesLoaded;

	SplashFragment$OnSplashScreenAnimationEnd listener;
	private View splashView;
	private Context context;

	@SuppressLint("NewApi")
	public final void startSplash() {
		PuzzleHandler ph = new PuzzleHandler(context);
		// Remove splash after animation end (Honeycomb only)
		this.puzzlesLoaded = false;
		if(ph.isInDatabase()) {
			// puzzles are already loaded
			this.puzzlesLoaded = true;
		}
		// Taken once up front, so both branches below decide from the database state at start.
		final boolean LOADPUZZLES = !this.puzzlesLoaded;
		// ObjectAnimator needs Honeycomb, so older devices end the splash on load completion
		// alone.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// no property animation before Honeycomb
			if(LOADPUZZLES) {
				ph.loadPuzzles(new SplashFragment$1(this, ph));
			} else {
				// Nothing to load, so no callback will come; end the splash now.
				this.listener.onSplashEnd();
			}
		} else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(this.splashView, "alpha", 0.0f);
            anim.addListener(new SplashFragment$2(this));
            anim.start();

			// Nothing to load: the fade listener ends the splash once the fade is done.
			if(LOADPUZZLES) {
				ph.loadPuzzles(new SplashFragment$3(this, ph));
			}
		}
	}

	
    @Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The listener cast comes first, so if it throws, context is never set either.
            this.listener = (SplashFragment$OnSplashScreenAnimationEnd) activity;
            this.context = (Context) activity;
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

}
