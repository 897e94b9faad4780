/*
 * Releases the MediaPlayService's shared player on any playback error. Returning false makes
 * MediaPlayer go on to call its completion listener, if one is set.
 */
package com.valrotec.service;

import android.media.MediaPlayer;

final class PlayErrorListener implements MediaPlayer.OnErrorListener {

	private final MediaPlayService service;

	PlayErrorListener(MediaPlayService mediaPlayService) {
		service = mediaPlayService;
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		service.player.release();
		return false;
	}

}
