/*
 * Plays short DTMF key tones on the DTMF stream through one ToneGenerator created with the player;
 * if creating it fails, every play call does nothing.
 */
package com.valrotec.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

/**
 * 拨号键盘按键音: 0-9 为对应数字键, 10 为 *, 11 为 #
 */
public class SoundPlayer {
	/** 按键音时长，毫秒 */
	private static final int TONE_LENGTH = 150;
	/** 按键音音量 */
	private static final int TONE_VOLUME = 80;

	private ToneGenerator toneGenerator;

	public SoundPlayer(Context context) {
		try {
			toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, TONE_VOLUME);
		} catch (RuntimeException e) {
			// 音频系统不可用时不播放按键音
			Log.e("SoundPlayer", "ToneGenerator: " + e);
			// A null generator makes play a no-op for this player's whole lifetime.
			toneGenerator = null;
		}
	}

	/**
	 * 播放按键音; index 与 ToneGenerator.TONE_DTMF_0 至 TONE_DTMF_P 一一对应
	 */
	public void play(int index) {
		// Indexes outside 0 to 11 are ignored; index 10 starts TONE_DTMF_0 + 10 for 150 ms.
		if (toneGenerator != null && index >= 0 && index <= 11) {
			toneGenerator.startTone(ToneGenerator.TONE_DTMF_0 + index, TONE_LENGTH);
		}
	}
}
