/*
 * Runs on a worker thread started by GetAdertService, keeping the image downloads off the thread
 * that delivers onResult. For each reply field it downloads the image, encodes it as PNG, and adds
 * type, bytes and link to three parallel lists kept at the same index. Only after all downloads
 * does it swap the database contents and stop the service.
 */
package com.valrotec.service;

import android.graphics.Bitmap;
import android.util.Log;

import com.valrotec.AppConfig;
import com.valrotec.db.AdvertDb;
import com.valrotec.net.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载getad回复中的广告图片，换掉advert_db中保存的广告，然后停止服务
 */
final class AdvertLoadRunnable implements Runnable {

	private final GetAdertService service;
	private final String[] fields;

	AdvertLoadRunnable(GetAdertService getAdertService, String[] replyFields) {
		service = getAdertService;
		fields = replyFields;
	}

	@Override
	public void run() {
		List<Integer> types = new ArrayList<Integer>();
		List<byte[]> images = new ArrayList<byte[]>();
		List<String> links = new ArrayList<String>();
		// fields[0] is "1"; each further field is "type@imageUrl@link"
		for (int i = 1; i < fields.length; i++) {
			String[] advert = AppConfig.split(fields[i], "@");
			// A field needs at least a type and a URL. For example, "3@url" is kept with an empty
			// link, while a field without '@' is skipped.
			if (advert.length < 2) {
				continue;
			}
			Bitmap bitmap = HttpUtils.getBitmap(advert[1]);
			if (bitmap == null) {
				continue;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// Integer.valueOf throws NumberFormatException on a non-numeric type, which ends this
			// thread before the database is touched.
			types.add(Integer.valueOf(advert[0]));
			images.add(out.toByteArray());
			links.add(advert.length > 2 ? advert[2] : "");
		}
		// the reply is the whole current list, so the stored adverts of every type are replaced
		AdvertDb advertDb = new AdvertDb(service, "advert_db");
		// Types 1, 3 and 9 are cleared even if no image of that type downloaded, so a failed
		// download leaves that page with no stored advert.
		advertDb.delete(1);
		advertDb.delete(3);
		advertDb.delete(9);
		for (int i = 0; i < types.size(); i++) {
			advertDb.insert(types.get(i), images.get(i), links.get(i));
		}
		advertDb.close();
		Log.i("GetAdertService", "adverts saved: " + types.size());
		service.stopSelf();
	}
}
