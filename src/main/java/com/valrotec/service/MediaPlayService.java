/*
 * Plays R.raw.ring once each time the service is created. The completion and error listeners are
 * given the service, and onDestroy releases the player.
 */
package com.valrotec.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.mimi8127.R;

/**
 * 播放铃声的服务：启动时播放R.raw.ring，播放结束或出错时释放播放器，停止服务时释放播放器
 */
public class MediaPlayService extends Service {

	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// create returns a player that is already prepared, so start can be called right away.
		player = MediaPlayer.create(this, R.raw.ring);
		player.setOnCompletionListener(new PlayCompletionListener(this));
		player.setOnErrorListener(new PlayErrorListener(this));
		player.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		player.release();
	}
}
