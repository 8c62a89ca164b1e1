/*
 * Plays a notification sound and vibrates, each only in suitable ringer modes, through a lazily
 * created singleton. The constructor creates the SoundPool before getInstance loads the notice
 * clip into it under the "start" key, so that order must hold. playSound uses a fresh MediaPlayer
 * that raises the music stream to maximum and puts the old volume back when the clip ends.
 */
package com.evtemex.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.evtemex.R;
import com.evtemex.application.CommonApplication;

import java.util.HashMap;

public class SoundUtil {

	private static SoundUtil instance;

	private static SoundPool soundPool;

	private static HashMap<String, Integer> soundIds;

	private static String soundKey = "start";

	private static int maxPriority = Integer.MAX_VALUE;;

	private SoundUtil() {

		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Builds the instance and the sound map only on the first call; later calls return the same
	 * object.
	 */
	public static SoundUtil getInstance() {
		if (instance == null) {
			instance = new SoundUtil();

			soundIds = new HashMap<String, Integer>();
			soundIds.put(soundKey, soundPool.load(CommonApplication.application, R.raw.mj_notice, 1));
		}

		return instance;
	}

	public int getRingerMode2() {
		return ((AudioManager) CommonApplication.sApp.getSystemService(CommonApplication.AUDIO_SERVICE)).getRingerMode();
	}

	/**
	 * Plays only in normal ringer mode, so silent and vibrate modes stay quiet.
	 */
	public void playSoundIfNormal() {
		if (getRingerMode2() == AudioManager.RINGER_MODE_NORMAL) {
			playSound(soundKey);
		}
	}

	/**
	 * Vibrates for 2000 ms in normal and vibrate modes; only silent mode suppresses it.
	 */
	public void vibrate2() {
		if (getRingerMode2() != AudioManager.RINGER_MODE_SILENT) {
			((Vibrator) CommonApplication.application.getSystemService(CommonApplication.VIBRATOR_SERVICE)).vibrate(2000);
		}
	}

	public void playSound() {
		playSound(soundKey);
	}

	// Plays the notice at maximum music volume and restores the previous volume when it finishes
	public void playSound(String key) {
		final AudioManager audioManager = (AudioManager) CommonApplication.application
				.getSystemService(Context.AUDIO_SERVICE);
		// Read before raising so the completion listener can restore it; if playback never
		// completes, the stream stays at maximum.
		final int originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		MediaPlayer player = MediaPlayer.create(CommonApplication.application, R.raw.mj_notice);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.start();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
			}
		});
	}

}
