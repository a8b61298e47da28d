/*
 * Keeps static SoundPool instances and the sound ids returned when effects are loaded. load reads
 * the sound-on preference and loads six mp3 assets from sounds/: five go into effectPool and one
 * into answerPool. playSound plays an effectPool id only while sound is enabled. The ids stay 0
 * until load has run.
 */
package com.fendedor.abstraininglosebellyfat.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import java.io.IOException;

public class SoundPlayer {
	public static int buttonClickSound;
	public static int notEnoughMoneySound;
	public static int singleCoinSound;
	public static int spendMoneySound;
	public static int addMoneySound;
	private static boolean soundEnabled = true;
	private static SoundPool effectPool;
	private static int rightAnswerSound;
	public static SoundPool answerPool;

	static {
		// Pools are built once at class initialization. effectPool mixes up to 10 streams, while
		// answerPool plays at most one at a time.
		effectPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		answerPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	}

	public static void playSound(int soundId) {
		// Plays at full volume on both channels, priority 1, once with no loop, at normal rate.
		if (soundEnabled) effectPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
	}

	public static void load(Context context) throws IOException {
        // Sound defaults to on when the preference is absent, and the preference is read only
        // here.
        soundEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SOUND_ON",true);

		AssetManager assets = context.getAssets();

        String folder = "sounds/";
        buttonClickSound = load(effectPool, assets, folder+"button_click.mp3");
		notEnoughMoneySound = load(effectPool, assets, folder+"not_enough_money.mp3");
		singleCoinSound = load(effectPool, assets, folder+"single_coin.mp3");
		spendMoneySound = load(effectPool, assets, folder+"spend_money.mp3");
		addMoneySound = load(effectPool, assets, folder+"add_money.mp3");
		rightAnswerSound = load(answerPool, assets, folder+"right_answer.mp3");
	}

	// SoundPool keeps its own copy of the descriptor, so each asset is closed once loaded.
	private static int load(SoundPool pool, AssetManager assets, String path) throws IOException {
		AssetFileDescriptor fd = assets.openFd(path);
		try {
			// SoundPool loads asynchronously, so playing an id immediately after this may produce
			// no sound.
			return pool.load(fd, 1);
		} finally {
			fd.close();
		}
	}
}
