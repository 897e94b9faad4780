/*
 * Creates the ring player on CallWaitActivity, starts it at volume 0.3 on both channels, and hands
 * completion and error events to PlayerCompletionListener and PlayerErrorListener, which both
 * receive this runnable.
 */
package com.valrotec;

import android.media.MediaPlayer;

import com.mimi8127.R;

/**
 * 回拨等待时播放一遍铃声，播完或出错时释放播放器
 */
final class PlaybackRunnable implements Runnable {
	final CallWaitActivity activity;

	PlaybackRunnable(CallWaitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The player is stored on the activity, replacing any earlier reference, so code holding
		// the activity can reach it.
		activity.ringPlayer = MediaPlayer.create(activity, R.raw.ring);
		activity.ringPlayer.start();
		activity.ringPlayer.setVolume(0.3F, 0.3F);
		activity.ringPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
		activity.ringPlayer.setOnErrorListener(new PlayerErrorListener(this));
	}
}
