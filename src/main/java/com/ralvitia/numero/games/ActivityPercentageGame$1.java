package com.ralvitia.numero.games;

import android.view.View;

import com.ralvitia.numero.SoundPlayer;

class ActivityPercentageGame$1 implements View.OnClickListener {
    private ActivityPercentageGame game;

    ActivityPercentageGame$1(ActivityPercentageGame game) {
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        // Every erase tap plays the same sound as a digit tap.
        SoundPlayer.getInstance().playCorrectSound();
        game.onEraseButtonClick(v);
    }
}
