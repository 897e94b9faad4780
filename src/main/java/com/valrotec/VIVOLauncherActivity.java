/*
 * Shows the splash screen. It uses the first stored advert image if one decodes, otherwise the
 * bundled splashscreen drawable. It then starts a countdown thread and a loader thread.
 * scheduleNextScreen hands off to LauncherStartRunnable on the main-thread handler.
 */
package com.valrotec;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.valrotec.db.AdvertDb;
import com.mimi8127.R;

import java.util.ArrayList;

public class VIVOLauncherActivity extends Activity{

	private ImageView launcherImage;
	private String logTag="LauncherActivity";
	Handler handler;
	Thread splashThread;
	int countdown=5;
	private ArrayList bitmaps=new ArrayList();
	/**
	 * Built together with the activity but started only at the end of onCreate.
	 */
	private Thread loadThread=new Thread(new BestUrlRunnable(this));

	/**
	 * Lets other classes drop the activity's reference to the countdown thread.
	 */
	static void clearSplashThread(VIVOLauncherActivity activity)
	{
		activity.splashThread = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher);
		
		AppConfig.init(this);
		AdvertDb advertDB=new AdvertDb(this, "advert_db");
		// Reads the stored advert rows and decodes each non-null bitmap blob in cursor order.
		Cursor c=advertDB.query(3);
		if (c.getCount() > 0){
			c.moveToFirst();
			do {
				byte[] imageBytes=c.getBlob(c.getColumnIndex("bitmap"));
				if(imageBytes != null) {
				
					Bitmap bitmap=BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
					
					bitmaps.add(bitmap);
				}
				
			} while (c.moveToNext());
		}
		c.close();
		advertDB.close();
		Log.i(logTag, "count size = "+c.getCount());
		
		launcherImage=(ImageView) findViewById(R.id.launcherID);		
		// decodeByteArray returns null for bytes it cannot decode, so a null first entry also
		// falls back to the bundled image.
		if(bitmaps.size()==0 || bitmaps.get(0)==null) {
			launcherImage.setImageDrawable(getResources().getDrawable(R.drawable.splashscreen));
			Log.i(logTag, "set location image---------");
		} else{ 
			Bitmap bitmap = (Bitmap)bitmaps.get(0);
			launcherImage.setImageBitmap(bitmap);
			Log.i(logTag, "bitmap set suc!!"+bitmap);
		}
		
		handler=new Handler();
		splashThread =new SplashCountdownThread(this);
		splashThread.start();
		loadThread.start();
	
	}
	
	/**
	 * Posts LauncherStartRunnable with a 100 ms delay on the handler made in onCreate, so it must
	 * not be called before onCreate.
	 */
	protected final void scheduleNextScreen()
	{
		handler.postDelayed(new LauncherStartRunnable(this), 100l);
	}
	

}
