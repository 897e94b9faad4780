/*
 * Releases the MediaPlayService's shared player once playback reaches its end, freeing the media
 * resources the player holds.
 */
package com.valrotec.service;

import android.media.MediaPlayer;

final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

	private final MediaPlayService service;

	PlayCompletionListener(MediaPlayService mediaPlayService) {
		service = mediaPlayService;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		service.player.release();
	}

}
