/*
 * On a playback error, releases ringtonePlayer; returning false reports the error as unhandled, so
 * MediaPlayer then calls the completion listener too.
 */
package com.valrotec;

import android.media.MediaPlayer;

final class NewCallWaitRingErrorListener implements MediaPlayer.OnErrorListener {
	final NewCallWaitRingRunnable owner;

	NewCallWaitRingErrorListener(final NewCallWaitRingRunnable owner) {
		this.owner = owner;
	}

	public final boolean onError(final MediaPlayer mediaplayer, final int i,
			final int j) {
		owner.activity.ringtonePlayer.release();
		return false;
	}
}
