/*
 * Creates and starts the R.raw.ring player on the activity at 0.3 volume on both channels, then
 * registers listeners that release it on completion or error.
 */
package com.valrotec;

import android.media.MediaPlayer;

import com.mimi8127.R;

final class NewCallWaitRingRunnable implements Runnable {
	final NewCallWaitActivity activity;

	NewCallWaitRingRunnable(final NewCallWaitActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// MediaPlayer.create returns a prepared player, so start can follow at once.
		activity.ringtonePlayer = MediaPlayer.create(activity, R.raw.ring);
		activity.ringtonePlayer.start();
		activity.ringtonePlayer.setVolume(0.3F, 0.3F);
		activity.ringtonePlayer
				.setOnCompletionListener(new NewCallWaitRingCompletionListener(
						this));
		activity.ringtonePlayer
				.setOnErrorListener(new NewCallWaitRingErrorListener(this));
	}
}
