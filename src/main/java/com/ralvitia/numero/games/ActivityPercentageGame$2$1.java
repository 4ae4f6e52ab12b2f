package com.ralvitia.numero.games;

import android.view.animation.Animation;

import com.ralvitia.numero.SoundPlayer;

class ActivityPercentageGame$2$1 implements Animation.AnimationListener {
    private ActivityPercentageGame$2 parent;

    ActivityPercentageGame$2$1(ActivityPercentageGame$2 parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        SoundPlayer.getInstance().playGameOverSound();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Detach first so a later run of this animation does not load a second equation. Then the
        // next equation slides in.
        parent.game.slideOutToLeft.setAnimationListener(null);
        parent.game.loadNextEquation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
