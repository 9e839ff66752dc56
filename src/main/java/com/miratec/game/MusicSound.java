package com.miratec.game;

import android.media.SoundPool;

import com.ht.lollipop.MyMIDlet;
import com.ht.lollipop.R;

public class MusicSound {
	public static boolean isSoundOn = true;

	/**
	 * The sound of each index: 0 a group removed, 1 a hit, 2 a selection or button, 3 a level
	 * failed, 4 a level passed, 5 the last cells exploding, 6 cells falling, 7 praise or stage
	 * clear, 8 the menu opening.
	 */
	private static final int[] SOUNDS = { R.raw.pop_star1, R.raw.hit, R.raw.sound_effect_choose,
			R.raw.sound_effect_gameover, R.raw.sound_effect_win, R.raw.bomb_explode, R.raw.landing,
			R.raw.target_clear, R.raw.logo };
	private static SoundPool soundPool;
	private static int[] soundIds = new int[SOUNDS.length];

	public static void initSound() {
		if (soundPool != null) {
			return;
		}
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		for (int i = 0; i < SOUNDS.length; i++) {
			soundIds[i] = soundPool.load(MyMIDlet.midlet, SOUNDS[i], 1);
		}
	}

	public static void playSound(int index) {
		if (isSoundOn && soundPool != null) {
			soundPool.play(soundIds[index], 1, 1, 1, 0, 1);
		}
	}
}
