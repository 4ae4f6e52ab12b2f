package com.ralvitia.numero;

// Implemented by the container activity to learn when the splash screen is done
public interface SplashFragment$OnSplashScreenAnimationEnd {
    /**
     * Called when the splash may be removed.
     */
    public void onSplashEnd();
}
