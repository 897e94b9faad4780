/*
 * Runs the waiting screen for a callback call. onCreate checks the number, signs and posts a call
 * request, and places the layout either in the activity or, with the "autoanswer" preference on,
 * in a window added through WindowManager. onResult splits the reply on "|"; on success it marks
 * the call accepted, starts MediaPlayService and a one-second timer task, and on any failure it
 * shows a toast and closes. loadAdverts reads bitmaps from a database and sends message 7, and
 * initAdPages turns the bitmaps into ViewPager pages and dots. onDestroy stops the timer, detaches
 * the phone-state listener, logs an outgoing call when the server accepted it, and clears shared
 * AppConfig flags.
 */
package com.valrotec;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.view.ViewPager;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.db.AdvertDb;
import com.valrotec.net.ResultCallback;
import com.valrotec.net.ServerRequestTask;
import com.valrotec.service.MediaPlayService;
import com.valrotec.utils.CircleIndicator;
import com.valrotec.utils.Logger;
import com.valrotec.utils.Md5Util;
import com.valrotec.utils.PrefStore;
import com.mimi8127.R;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NewCallWaitActivity extends Activity implements ResultCallback{
	/**
	 * Taken from the "callnum" extra; onCreate may rewrite it with formatNumber and an area-code
	 * prefix, and onDestroy logs the rewritten value.
	 */
	private String phoneNumber = null;
	private String callerName = null;
	
	String TAG = "NewCallWaitActivity";
	private boolean timerRunning = true;
	private boolean adsLoaded = true;
	
	private TimerTask timerTask;
	int elapsedTicks;
	boolean microphoneMuted;
	boolean speakerOn;
	
	private TextView numberText;
	TextView timeText;
	ImageView speakerButton;
	ImageView microphoneButton;
	ImageView endButton;
	boolean isDialing = false;

	/**
	 * onDestroy turns these into the call-log duration as hours*3600 + minutes*60 + secondsPart;
	 * for example 0, 2 and 5 give 125 seconds.
	 */
	int hours = 0;
	int minutes = 0;
	private int seconds = 0;
	int secondsPart = 0;
	
	/**
	 * Created with the activity; onDestroy cancels it and sets it to null, and onResult creates a
	 * new one only when it is null.
	 */
	private Timer callTimer = new Timer();
	private CallStateListener phoneStateListener = new CallStateListener(this);
	AudioManager audioManager;
	TelephonyManager telephonyManager;
	Handler uiHandler;
	MediaPlayer ringtonePlayer;
	private TextView stateText;
    ViewGroup adContainer = null;
    ImageView[] adImages = null;
    ArrayList adViews = null;    
    ViewPager adPager;
    CircleIndicator adHelper;
    /**
     * Filled by loadAdverts and read by initAdPages, which makes one page and one dot per entry.
     */
    ArrayList adBitmaps = new ArrayList();
    int adTicks = 0;
    private int adCount = 0;
    /**
     * Started only when the network state is 3 and the number is non-empty, even if no call
     * request is sent.
     */
    Thread ringThread = new Thread(new NewCallWaitRingRunnable(this));
    
    /**
     * The "autoanswer" flag read through this store decides, at setup and at every close, whether
     * the screen lives in a separately added window that has to be removed by hand.
     */
    PrefStore settings;
    
    /**
     * Either the activity's decor view or the inflated layout added to WindowManager; every view
     * lookup goes through it, so both modes share one code path.
     */
    View waitView;
    
    /**
     * Puts the number in "callnum" and the name in "callname"; a null or empty number starts
     * nothing.
     */
    public static void start(Context context,String phone, String name){
        if( phone==null || phone.length()==0){
            return;
        }
        Intent intent = new Intent(context, NewCallWaitActivity.class);
        intent.putExtra("callnum", phone);
        intent.putExtra("callname", name);
        context.startActivity(intent);
    }

    // 挂断当前通话并关闭界面
    static void hangUp(NewCallWaitActivity activity) {
        try {
            // Sends message 10, the same message onDestroy sends, before touching the phone call.
            activity.uiHandler.sendEmptyMessage(10);
            TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // Only an off-hook call is ended; TelecomManager.endCall exists from API 28 and needs
            // the ANSWER_PHONE_CALLS permission. Any exception is printed and ignored so the
            // screen still closes.
            if (manager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                ((TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE)).endCall();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In auto-answer mode the added window is removed before finishing, because finishing the
        // activity does not remove a window added through the application's WindowManager.
        AppConfig.callWaiting = false;
        if (activity.settings.getBoolean("autoanswer")) {
            activity.clearTopWindow(activity.waitView);
        }
        activity.finish();
    }

    static void stopDialing(NewCallWaitActivity activity) {
        activity.isDialing = false;
    }

    // 根据广告图片生成页面和指示点
    static void initAdPages(NewCallWaitActivity activity) {
        // Rebuilds all pages and dots from adBitmaps; the dot container is emptied first so
        // repeated calls do not stack dots, and bitmap i gets page i and dot i. It touches views,
        // so it belongs on the UI thread.
        activity.adViews = new ArrayList();
        activity.adHelper = new CircleIndicator(activity);
        activity.adHelper.setCount(activity.adBitmaps.size());
        activity.adImages = new ImageView[activity.adBitmaps.size()];
        activity.adContainer.removeAllViews();
        for (int i = 0; i < activity.adBitmaps.size(); i++) {
            activity.adViews.add(activity.adHelper.createPage((Bitmap) activity.adBitmaps.get(i)));
            activity.adImages[i] = activity.adHelper.createDot(i);
            activity.adContainer.addView(activity.adHelper.wrapDot(activity.adImages[i]));
        }
        activity.adPager.setAdapter(new NewCallWaitPagerAdapter(activity));
    }

    // 从数据库读取广告图片
    static void loadAdverts(NewCallWaitActivity activity) {
        // Walks every row of query(1) and decodes each non-null "bitmap" blob. Message 7 is sent
        // whenever at least one row exists, even if every blob was null.
        AdvertDb db = new AdvertDb(activity, "advert_db");
        Cursor cursor = db.query(1);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                byte[] blob = cursor.getBlob(cursor.getColumnIndex("bitmap"));
                if (blob != null) {
                    // decodeByteArray returns null for data it cannot decode, and that null is
                    // still added to adBitmaps.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                    activity.adBitmaps.add(bitmap);
                }
            } while (cursor.moveToNext());
            activity.uiHandler.sendEmptyMessage(7);
        }
        cursor.close();
        db.close();
    }

    @Override
    public final void onResult(String response, int requestType)
    {
      // A null or empty reply is treated as failure: a toast, removal of the added window in
      // auto-answer mode, then finish.
      if ((response == null) || (response.equals("")))
      {
        Toast.makeText(this, R.string.call_msg_6, Toast.LENGTH_LONG).show();
        if(settings.getBoolean("autoanswer")){
            clearTopWindow(waitView);
        }
        finish();
      }
      else
      {
         Log.i(TAG,"return paramString = "+response);
        // The reply is read as "flag|message". With two or more parts, flag "1" accepts the call
        // and any other flag shows parts[1]; fewer than two parts counts as failure. For example,
        // "1|ok" starts the wait, "0|busy" shows "busy", and "1" alone fails.
        String[] parts = AppConfig.split(response, "|");
        if ((parts.length >= 2) && (parts[0].equals("1")))
        {
          stateText.setText(R.string.cw_call_success);
          // isCalling being true is what later lets onDestroy write a call-log entry.
          AppConfig.isCalling = true;
          // 等待回拨来电：来电时自动接听，并播放等待铃声
          AppConfig.callComing = true;
          startService(new Intent(this, MediaPlayService.class));
          isDialing = true;
          // The null checks cover a timer or task that onDestroy already cleared; the task then
          // runs every second after a one-second delay.
          if (this.callTimer == null)
            this.callTimer = new Timer();
          if (this.timerTask == null)
            this.timerTask = new NewCallWaitTimerTask(this);
          if ((this.callTimer != null) && (this.timerTask != null))
            this.callTimer.schedule(this.timerTask, 1000L, 1000L);
        }
        else if ((parts.length >= 2) && (!parts[0].equals("1")))
        {
          Toast.makeText(this, parts[1], Toast.LENGTH_LONG).show();
          if(settings.getBoolean("autoanswer")){
              clearTopWindow(waitView);
          }
          finish();
        }
        else
        {
          Toast.makeText(this, R.string.cw_call_fail, Toast.LENGTH_LONG).show();
          if(settings.getBoolean("autoanswer")){
              clearTopWindow(waitView);
          }
          finish();
        }
      }
    }
	/**
	 * Removes the view from WindowManager only when it is non-null and currently shown; otherwise
	 * it does nothing.
	 */
	public void clearTopWindow(View tmpView)
	{
		if (null != tmpView) {
			if(tmpView.isShown()){				
				WindowManager manager = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
				manager.removeView(tmpView);
			}
		}
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new PrefStore(this);
        // With auto-answer off the layout becomes the activity content; with it on, the layout is
        // inflated on its own and shown through showTopWindow.
        if(!settings.getBoolean("autoanswer")){
            setContentView(R.layout.callwait_new);
            waitView = getWindow().getDecorView();
        }
        else{
            waitView = LayoutInflater.from(this).inflate(  
                R.layout.callwait_new, null);  
            showTopWindow(waitView);
        }        
		
		// getExtras() has to be non-null, which holds when the screen is opened through start(),
		// since start always sets both extras.
		phoneNumber = getIntent().getExtras().getString("callnum");
		callerName = getIntent().getExtras().getString("callname");
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        numberText = (TextView) waitView.findViewById(R.id.callwait_tv_number);
	    numberText.setText(phoneNumber);
	    
	    timeText = (TextView) waitView.findViewById(R.id.callwait_tv_time);
	    timeText.setText("");
	    speakerButton = (ImageView) waitView.findViewById(R.id.callwait_ib_speakerphone);
	    microphoneButton = (ImageView) waitView.findViewById(R.id.callwait_ib_microphone);
	    endButton = (ImageView) waitView.findViewById(R.id.callwait_iv_end);
	    stateText = (TextView) waitView.findViewById(R.id.callwait_tv_state);	    
	    adPager = (ViewPager) waitView.findViewById(R.id.vp_call_ad);
	    adPager.setOnPageChangeListener(new NewCallWaitPageListener(this));
	    adContainer = (ViewGroup) waitView.findViewById(R.id.layout_circle_images);
        speakerButton.setOnClickListener(new NewCallWaitClickListener(this));
        microphoneButton.setOnClickListener(new NewCallWaitClickListener(this));
        endButton.setOnClickListener(new NewCallWaitClickListener(this));
        
		this.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Registered for call-state changes here and unregistered in onDestroy.
		this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		// Created before either thread below starts, so code running on those threads can post to
		// it.
		this.uiHandler = new NewCallWaitHandler(this);
		
		// Only network state 3 lets the call go ahead; otherwise a no-network toast appears, the
		// screen stays open, and the thread below still starts.
		if (AppConfig.getNetworkState(this) == 3)
	    {
	    	if(phoneNumber.length()>0){
	    			// AppConfig.mobile is loaded once when empty; if it is still empty the user
	    			// sees the binding hint and no request is sent.
	    			if(AppConfig.mobile.length() == 0)
	    				AppConfig.load(this);
		    		if(AppConfig.mobile.length() == 0){
		                Toast.makeText(this, R.string.app_tip_bangding, Toast.LENGTH_LONG).show();
		    		}
		    		else{
		    		      String calledNumber;
		                phoneNumber = AppConfig.formatNumber(phoneNumber);
		                // A 7- or 8-digit number gets the stored area code prepended and the shown
		                // number updated; for example "1234567" with area code "010" becomes
		                // "0101234567".
		                if (((phoneNumber.length() == 7) || (phoneNumber.length() == 8)) && (AppConfig.areaCode.length() != 0))
		                {
		                    phoneNumber = AppConfig.areaCode + phoneNumber;
		                    numberText.setText(phoneNumber);
		                }
		                
		                // dialMode 0 prefixes "9" only to the number sent to the server; the
		                // displayed number keeps no prefix.
		                if(AppConfig.dialMode == 0){
		                	calledNumber = "9" + phoneNumber;
		                }
		                else{
		                	calledNumber = phoneNumber;
		                } 
		                
		              String url = AppConfig.getCallUrl();
		  	          
		              Log.i(this.TAG, "callNumbler = " + calledNumber);
		              Log.i(this.TAG, "myphone = " + AppConfig.mobile);
		              Log.i(this.TAG, "id = " + AppConfig.softId);
		              
		              Map params = new HashMap();
		              params.put("mobile",AppConfig.mobile);
		              params.put("called",calledNumber);
		              params.put("account",AppConfig.account);
		              params.put("softid",AppConfig.softId);
		              params.put("platform", "android");
		              params.put("multiAgent", AppConfig.multiAgent);
		              try {
			              // The signature is the MD5 of mobile, softId, called number and a fixed
			              // suffix, joined in that order. If MD5 is unavailable the "md5"
			              // parameter is left out and the request is still sent.
			              params.put("md5",Md5Util.md5(AppConfig.mobile + AppConfig.softId + calledNumber + "SIGN_SALT_PLACEHOLDER"));
			              Log.i(this.TAG, "md5" + Md5Util.md5(AppConfig.mobile + AppConfig.softId + calledNumber + "SIGN_SALT_PLACEHOLDER"));
		              } catch (NoSuchAlgorithmException e) {
			            	e.printStackTrace();
		              }
		              // The reply comes back through onResult with request type 0; the url is
		              // given both to the constructor and to execute.
		              new ServerRequestTask(this, url, params, "POST", this, 0, "call").execute(url);
		              Log.i(this.TAG, "call send"+url);
		              Log.i(this.TAG, "call send"+params);
		    		}
		    		ringThread.start();        
	    	}
	    	else{
	    			try{
	                    clearTopWindow(waitView);
	                    finish();
	            	}
	            	catch(Exception exception){
	            		
	            	}
	    	}
	    } else {
        	Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
        }
		
		// Runs whether or not the call request was sent.
		Thread t = new Thread(new NewCallWaitRunnable(this));
		t.start();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	Logger.debug();
    	
        // Timer and task are both cancelled and set to null, so onResult's null checks would build
        // new ones.
        if (this.callTimer != null)
        {
            this.callTimer.cancel();
            this.callTimer = null;
          }
          if (this.timerTask != null)
          {
            this.timerTask.cancel();
            this.timerTask = null;
          }

        // Message 10 is sent as in hangUp; the phone-state listener is then detached so it stops
        // receiving call-state changes.
        this.uiHandler.sendEmptyMessage(10);
        this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        this.telephonyManager = null;
        
        // The entry is an outgoing call (type 2 is Calls.OUTGOING_TYPE) to phoneNumber, stamped
        // with the current time; the insert needs WRITE_CALL_LOG.
        ContentValues values = new ContentValues();
        values.put(android.provider.CallLog.Calls.NUMBER, phoneNumber);
        values.put(android.provider.CallLog.Calls.CACHED_NAME, callerName);
        values.put(android.provider.CallLog.Calls.DATE, System.currentTimeMillis());
        values.put(android.provider.CallLog.Calls.TYPE, 2);
        values.put(android.provider.CallLog.Calls.DURATION, hours*60*60+minutes*60+secondsPart);
        values.put(android.provider.CallLog.Calls.NEW, 1);
        values.put(android.provider.CallLog.Calls.CACHED_NUMBER_TYPE, 0);
        values.put(android.provider.CallLog.Calls.CACHED_NUMBER_LABEL, "");
        
        if (AppConfig.isCalling) { // 只记录服务器受理了的呼叫
            getContentResolver().insert(android.provider.CallLog.Calls.CONTENT_URI, values);
        }
        // Both flags are cleared after the log check so the next call screen does not inherit
        // them, and the speakerphone is switched off whatever its state.
        AppConfig.isCalling = false;
        AppConfig.callWaiting = false;
        audioManager.setSpeakerphoneOn(false);

        // Asks the DialActivity instance to refresh the balance each time this screen is
        // destroyed.
        DialActivity.getInstance().queryBalance();
        if(settings.getBoolean("autoanswer")){
            clearTopWindow(waitView);
        }
    }
    
    /**
     * Adds the view full screen at the origin as TYPE_PRIORITY_PHONE with no flags, so it takes
     * focus and touches; it needs the overlay permission and stays until clearTopWindow removes
     * it.
     */
    public void showTopWindow(View view){
    	WindowManager windowManager = (WindowManager) getApplicationContext()    
                .getSystemService(Context.WINDOW_SERVICE);  
    	
    	WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    	// 设置type，系统窗口，显示在应用程序窗口之上
    	
    	params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		// #定义控件的宽和高
    	params.width = WindowManager.LayoutParams.FILL_PARENT;
    	params.height = WindowManager.LayoutParams.FILL_PARENT;
    	// #悬浮窗口的位置
    	params.x = 0;
		// 以屏幕的左上角为原点设置x、y初始值
    	params.y = 0;
		// 负责浮动显示
    	windowManager.addView(view, params);
    }
    
    /**
     * Adds the view as TYPE_PHONE, not focusable and not touch-modal, so touches outside it reach
     * windows behind; it is full width, content height, and anchored top-left.
     */
    public void showTopWindow2(View view){
    	WindowManager windowManager = (WindowManager) getApplicationContext()    
                .getSystemService(Context.WINDOW_SERVICE);  
    	
    	WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    	// 设置type，系统窗口，显示在应用程序窗口之上
    	
    	params.type = WindowManager.LayoutParams.TYPE_PHONE;
    	// 不能抢占聚焦点
    	params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    	// 排版不受影响，悬浮窗显示在左上角
    	params.gravity = Gravity.LEFT | Gravity.TOP;
		// #定义控件的宽和高
    	params.width = WindowManager.LayoutParams.FILL_PARENT;
    	params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    	// #悬浮窗口的位置
    	params.x = 0;
		// 以屏幕的左上角为原点设置x、y初始值
    	params.y = 0;
		// 负责浮动显示
    	windowManager.addView(view, params);
    }
}
