package com.fendedor.abstraininglosebellyfat.utils;

import android.content.Context;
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
		effectPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		answerPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	}

	public static void playSound(int i) {
		if (soundEnabled) effectPool.play(i, 1.0f, 1.0f, 1, 0, 1.0f);
	}

	public static void load(Context context) throws IOException {
        soundEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SOUND_ON",true);

		AssetManager assets = context.getAssets();

        String folder = "sounds/";
        buttonClickSound = effectPool.load(assets.openFd(folder+"button_click.mp3"), 1);
		notEnoughMoneySound = effectPool.load(assets.openFd(folder+"not_enough_money.mp3"), 1);
		singleCoinSound = effectPool.load(assets.openFd(folder+"single_coin.mp3"), 1);
		spendMoneySound = effectPool.load(assets.openFd(folder+"spend_money.mp3"), 1);
		addMoneySound = effectPool.load(assets.openFd(folder+"add_money.mp3"), 1);
		rightAnswerSound = answerPool.load(assets.openFd(folder+"right_answer.mp3"), 1);
	}
}
