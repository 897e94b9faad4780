/*
 * Releases the activity's ringPlayer when playback fails. Returning false lets MediaPlayer also
 * call its completion listener.
 */
package com.valrotec;

import android.media.MediaPlayer;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final PlaybackRunnable owner;

	PlayerErrorListener(PlaybackRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		owner.activity.ringPlayer.release();
		return false;
	}
}
