package com.valrotec.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.valrotec.AppConfig;
import com.valrotec.net.ResultCallback;
import com.valrotec.net.ServerRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告服务：向服务器取广告列表（act=getad），回复为"1|类型@图片地址@链接|类型@图片地址@链接..."，
 * 由AdvertLoadRunnable下载图片存入advert_db（类型 1 呼叫等待页，3 启动页，9 拨号页），完成后停止
 */
public class GetAdertService extends Service implements ResultCallback {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = AppConfig.getServerUrl();
		Map map = new HashMap();
		map.put("mobile", AppConfig.mobile);
		ServerRequestTask task = new ServerRequestTask(this, url, map, "POST", this, 1, "getad");
		task.execute(url);
		return START_NOT_STICKY;
	}

	@Override
	public void onResult(String result, int requestCode) {
		Log.i("GetAdertService", "getad = " + result);
		if (result == null || result.length() == 0) {
			stopSelf();
			return;
		}
		String[] sub = AppConfig.split(result, "|");
		if (!sub[0].equals("1")) {
			stopSelf();
			return;
		}
		new Thread(new AdvertLoadRunnable(this, sub)).start();
	}
}
