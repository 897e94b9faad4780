/*
 * When the ringtone finishes, releases the activity's ringtonePlayer, reached through the
 * NewCallWaitRingRunnable that registered this listener.
 */
package com.valrotec;

import android.media.MediaPlayer;

final class NewCallWaitRingCompletionListener implements MediaPlayer.OnCompletionListener {
	final NewCallWaitRingRunnable owner;

	NewCallWaitRingCompletionListener(final NewCallWaitRingRunnable owner) {
		this.owner = owner;
	}

	public final void onCompletion(final MediaPlayer mediaplayer) {
		owner.activity.ringtonePlayer.release();
	}
}
