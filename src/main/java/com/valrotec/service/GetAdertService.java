/*
 * Sends two independent POST requests from onStartCommand, which onResult tells apart by request
 * code: 1 for the advert list and 2 for the scrolling notice. Only code 1 ends the service, either
 * at once on an empty or unsuccessful reply or later from AdvertLoadRunnable. Code 2 only writes
 * msg_db and never stops the service.
 */
package com.valrotec.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.valrotec.AppConfig;
import com.valrotec.db.MessageDb;
import com.valrotec.net.ResultCallback;
import com.valrotec.net.ServerRequestTask;
import com.valrotec.utils.Md5Util;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告服务：向服务器取广告列表（act=getad），回复为"1|类型@图片地址@链接|类型@图片地址@链接..."，
 * 由AdvertLoadRunnable下载图片存入advert_db（类型 1 呼叫等待页，3 启动页，9 拨号页），完成后停止；
 * 同时取滚动公告（getmsg 类型9）存入msg_db，拨号页和充值页从那里读取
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
		String msgUrl = AppConfig.getMsgUrl();
		Map msgMap = new HashMap();
		msgMap.put("mobile", AppConfig.mobile);
		msgMap.put("softid", AppConfig.softId);
		msgMap.put("type", "9");
		msgMap.put("platform", "android");
		msgMap.put("multiAgent", AppConfig.multiAgent);
		try {
			// md5 hashes mobile, "9", softid and a fixed suffix, joined in that order. If MD5 is
			// unavailable, the request is sent without md5.
			msgMap.put("md5", Md5Util.md5(AppConfig.mobile + "9" + AppConfig.softId + "SALT_PLACEHOLDER"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		new ServerRequestTask(this, msgUrl, msgMap, "POST", this, 2, "getmsg").execute(msgUrl);
		// START_NOT_STICKY means the service is not restarted after its process is killed until
		// something starts it again.
		return START_NOT_STICKY;
	}

	@Override
	public void onResult(String result, int requestCode) {
		Log.i("GetAdertService", requestCode + " = " + result);
		if (result == null || result.length() == 0) {
			if (requestCode == 1)
				stopSelf();
			return;
		}
		String[] fields = AppConfig.split(result, "|");
		if (requestCode == 2) {
			// Example: "1|Welcome" stores "Welcome" as type 9 with version "1.0". Any other
			// leading field leaves msg_db untouched.
			if (fields[0].equals("1") && fields.length > 1) {
				MessageDb db = new MessageDb(this, "msg_db");
				Cursor cursor = db.query(9);
				// Querying first keeps the notice to a single row for type 9.
				if (cursor.getCount() > 0) {
					db.update(9, "1.0", fields[1]);
				} else {
					db.insert(9, "1.0", fields[1]);
				}
				cursor.close();
				db.close();
			}
			return;
		}
		if (!fields[0].equals("1")) {
			stopSelf();
			return;
		}
		// The service stays alive until AdvertLoadRunnable calls stopSelf after saving.
		new Thread(new AdvertLoadRunnable(this, fields)).start();
	}
}
