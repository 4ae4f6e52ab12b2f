/*
 * Plays short game sounds through one shared SoundPool, held by a lazily created singleton. load
 * builds the pool once and stores the ids of the loaded sounds; playSound reloads only if a
 * context was set earlier. Each play first checks an in-memory mute flag and then the stored
 * "ISSOUND" preference. playRandomSound picks from a separate list of ids.
 */
package com.ralvitia.numero;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Streamlined SoundPlayer that must be started with the load(Context context) method before
 * it is accessed.
 *
 */

@SuppressWarnings("deprecation")
public class SoundPlayer  {

	/* ids of the loaded sounds */
	private Integer startSound;
	private Integer errorSound;
	private Integer buttonSound;
	private Integer gameOverSound;
	private Integer correctSound;
	private Integer endSound;
	private Integer wrongSound;
	
	private Integer successSound;
	private Integer bonusSound;
	private Integer jingle2Sound;
	private Integer laser2Sound;
	private Integer hintSound;
	
	private SoundPool soundPool;
	/**
	 * Holds seven ids, six rapidfire sounds plus woosh2, used only by playRandomSound; the list
	 * grows past its initial capacity of 6.
	 */
	private List soundIds;
	
	private Context context;
	/**
	 * Once true, later load calls are ignored, even with a different context.
	 */
	private boolean loaded = false;
	/**
	 * Held in memory only; when set it overrides the stored preference.
	 */
	private boolean muted;

	private static SoundPlayer instance = null;

	private SoundPlayer() {
	}

	public static SoundPlayer getInstance() {
		if (instance == null) {
			instance = new SoundPlayer();
		}
		return instance;
	}

	@SuppressWarnings("deprecation")
	private void playSound(Integer music) {
		// context is set only by load, so this branch can only run after an earlier load call.
		if (!loaded) {
			if (context != null) {
				load(context);
			}
		}
		if (this.isSoundEnabled()) {
			
			// Priority 0, no looping, and normal playback rate.
			soundPool.play(music, // music ID
					5, // left vol
					5, // right vol
					0, // priority
					0, // loop
					1f); // rate: 1.0 is normal speed
		}
	}

	private boolean isSoundEnabled() {
		boolean soundOn = true;
		if (muted) {
			soundOn = !muted;
		} else {
			// Reads the same file that PreferenceManager's default shared preferences use, which
			// is the package name plus "_preferences"; a missing value counts as sound on.
			SharedPreferences sp = context.getSharedPreferences(
					context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
			soundOn = sp.getBoolean("ISSOUND", true);
		}
		return soundOn;
	}

	public final void load(Context context) {
		if (!loaded) {
			this.context = context;
			soundIds = new ArrayList(6);

			// Allows at most two sounds to play at the same time.
			soundPool = new SoundPool(2, // max streams
					AudioManager.STREAM_MUSIC, // stream
					0); // source quality
			// SoundPool loads asynchronously, so playing right after load may be silent until
			// decoding finishes.
			soundIds.add(soundPool.load(this.context, R.raw.rapidfire1, 0));
			soundIds.add(soundPool.load(this.context, R.raw.rapidfire2, 0));
			soundIds.add(soundPool.load(this.context, R.raw.rapidfire3, 0));
			soundIds.add(soundPool.load(this.context, R.raw.rapidfire4, 0));
			soundIds.add(soundPool.load(this.context, R.raw.rapidfire5, 0));
			soundIds.add(soundPool.load(this.context, R.raw.rapidfire6, 0));
			soundIds.add(soundPool.load(this.context, R.raw.woosh2, 0));

			this.buttonSound = soundPool.load(this.context, R.raw.button,
					0);
			this.correctSound = soundPool.load(this.context,
					R.raw.v2_mystery, 0);
			this.successSound = soundPool.load(this.context,
					R.raw.ful_success_tones, 0);
			this.wrongSound = soundPool.load(this.context,
					R.raw.v2_buttons_11_0, 0);
			this.startSound = soundPool.load(this.context, R.raw.v2_spawn_1,
					0);

			this.gameOverSound = soundPool.load(this.context,
					R.raw.transition, 0);
			this.errorSound = soundPool.load(this.context, R.raw.error_beep, 0);

			this.jingle2Sound = soundPool.load(this.context,
					R.raw.ding, 0);
			this.laser2Sound = soundPool.load(this.context,
					R.raw.rapidfire1, 0);
			this.bonusSound = soundPool.load(this.context,
					R.raw.woosh2, 0);
			this.hintSound = soundPool.load(this.context,
					R.raw.chime, 0);
			this.endSound = soundPool.load(this.context,
					R.raw.buttun_46, 0);
			loaded = true;
		}
	}

	public final void playStartSound() {
		playSound(this.bonusSound);
	}

	public final void playButtonSound() {
		playSound(this.errorSound);
	}

	public final void playBonusSound() {
		playSound(this.startSound);
	}

	public final void playCorrectSound() {
		playSound(this.buttonSound);
	}

	public final void playWrongSound() {
		playSound(this.correctSound);
	}

	public final void playSuccessSound() {
		playSound(this.successSound);
	}

	public final void playErrorSound() {
		playSound(this.wrongSound);
	}

	public final void playGameOverSound() {
		playSound(this.gameOverSound);
	}

	public final void playEndSound() {
		playSound(this.endSound);
	}

	public final void playHint() {
		playSound(this.hintSound);
	}

	public final void playJingle2() {
		playSound(this.jingle2Sound);
	}

	public final void playLaser2() {
		playSound(this.laser2Sound);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		try {
			if (soundPool != null) {
				soundPool.release();
			}
			soundPool = null;
			soundIds = null;
		} catch (Exception e) {
		}
	}

	public final void playRandomSound() {
		if (this.isSoundEnabled()) {
			// Bounds 0 and size-1, which are 0 and 6 for the seven loaded ids.
			int idx = MathSection.randomInt(0,
					(this.soundIds.size() - 1));
			playSound((Integer) soundIds.get(idx));
		}
	}

	/**
	 * Takes effect at the next play check and does not change the stored preference.
	 */
	public final void mute() {
		this.muted = true;
	}

	public final void unmute() {
		this.muted = false;
	}
}
