/*
 * Once playback completes, releases the activity's ringPlayer, reached through the owning
 * PlaybackRunnable.
 */
package com.valrotec;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final PlaybackRunnable owner;

	PlayerCompletionListener(PlaybackRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		owner.activity.ringPlayer.release();
	}
}
