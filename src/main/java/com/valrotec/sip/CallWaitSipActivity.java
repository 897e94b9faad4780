/*
 * Call screen for a direct SIP call. onCreate reads the number and name from the intent extras and
 * registers for call-state callbacks. It then starts a background updater thread, schedules a
 * one-second timer task and dials through VIVOApplication.sipSend. State callbacks rewrite
 * callState and post numbered messages to CallWaitSipHandler. The helper classes receive this
 * activity and can reach its package-visible fields, such as adBitmaps, timing and the time
 * counters. onDestroy stops the timer, writes a call-log row from the counters, hangs up and asks
 * DialActivity to query the balance.
 */
package com.valrotec.sip;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotec.DialActivity;
import com.valrotec.VIVOApplication;
import com.valrotec.db.AdvertDb;
import com.valrotec.utils.CircleIndicator;
import com.valrotec.utils.Logger;
import com.mimi8127.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CallWaitSipActivity extends Activity
implements View.OnClickListener, CallStateListener
{
	private TextView nameText;
	TextView statusText;
	/**
	 * Status string that onCallStateCallBack replaces before it posts message 5; statusText shows
	 * this initial value.
	 */
	String callState = "正在使用直拨...";
	private AudioManager audioManager;
	private boolean microphoneMuted = false;
	private boolean speakerOn = false;
	private Button endButton;
	private Button voiceButton;
	private Button speakerButton;
	
	private String callNum = null;
	private String callName = null;
	ViewPager adPager;
	TextView timerText;
	
	ViewGroup circleLayout = null;
	ImageView circleImages[] = null;
	CircleIndicator circleHelper;
	ArrayList pageViews = null;
	/**
	 * Decoded advert images. loadAdverts fills this list, and buildAdPages reads its size to set
	 * the number of pages and dots.
	 */
	ArrayList adBitmaps = new ArrayList();
	int currentPage = 0;
	int pageTicks = 0;
	private Timer timer = new Timer();
	private TimerTask timerTask;
	/**
	 * Elapsed call time. onDestroy turns it into seconds for the call log, so 1 h 2 min 3 s
	 * becomes 3600 + 120 + 3 = 3723.
	 */
	int hours = 0,minutes = 0;
	private int tick = 0;
	int seconds = 0;
	Handler handler;
	/**
	 * Becomes true on call state 4; onCreate clears it before the one-second task is scheduled.
	 */
	boolean timing = false;

	//build the advert pages and their circle indicators
	static void buildAdPages(CallWaitSipActivity activity)
	{
		activity.pageViews = new ArrayList();
		activity.circleHelper = new CircleIndicator(activity);
		activity.adPager.setCurrentItem(activity.adBitmaps.size());
		activity.circleHelper.setCount(activity.adBitmaps.size());
		activity.circleImages = new ImageView[activity.adBitmaps.size()];
		// Drops the dots from an earlier build so that repeated calls do not stack extra dots.
		activity.circleLayout.removeAllViews();
		// Adds one page and one dot per bitmap, with the dot array sized to match. An empty list
		// leaves an empty dot row.
		for(int index=0;index<activity.adBitmaps.size();index++)
		{
			activity.pageViews.add(activity.circleHelper.createPage((Bitmap)activity.adBitmaps.get(index)));
			activity.circleImages[index] = activity.circleHelper.createDot(index);
			activity.circleLayout.addView(activity.circleHelper.wrapDot(activity.circleImages[index]));
			activity.adPager.setAdapter(new CallWaitSipPagerAdapter(activity));
		}
	}
	
	//load advert bitmaps from the local database
	static void loadAdverts(CallWaitSipActivity activity)
	{
		try
		{
			AdvertDb db = new AdvertDb(activity, "advert_db");
			Cursor cursor = db.query(1);
			// The do-while reads the first row without a check, so it must only run when the
			// cursor has rows. With no rows, nothing is added and message 1 is not posted.
			if(cursor.getCount()>0)
			{
				cursor.moveToFirst();
				do
				{
					byte[] blob = cursor.getBlob(cursor.getColumnIndex("bitmap"));
					// Rows whose bitmap blob is null are skipped and add nothing.
					if(blob!=null)
					{
						Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
						activity.adBitmaps.add(bitmap);
					}
				}while(cursor.moveToNext());
				// Posted once, after every row has been read.
				activity.handler.sendEmptyMessage(1);
			}
			cursor.close();
			db.close();
		}catch(Exception e)
		{
			// Any exception is printed and swallowed; bitmaps decoded before it stay in adBitmaps.
			e.printStackTrace();
		}
		Logger.info();
	}

	@Override
	public void onClick(View v) 
	{
		// The end button closes the screen, and onDestroy then hangs up and logs the call. The
		// voice and mt buttons each flip their flag, swap the button background and pass the new
		// flag to AudioManager.
		switch(v.getId())
		{
		case R.id.cw_btn_end:
			finish();
			break;
		case R.id.cw_btn_voice:
			microphoneMuted = !microphoneMuted;
			voiceButton.setBackgroundResource(microphoneMuted ? R.drawable.voice_select : R.drawable.voice_none);
			audioManager.setMicrophoneMute(microphoneMuted);
			break;
		case R.id.cw_btn_mt:
			speakerOn = !speakerOn;
			speakerButton.setBackgroundResource(speakerOn ? R.drawable.mt_select : R.drawable.mt_none);
			audioManager.setSpeakerphoneOn(speakerOn);
			break;
		}		
	}

	/**
	 * Called on the SIP stack's thread: shows the call state, counts the time from state 4 and
	 * closes the screen when the call is hung up (6).
	 */
	@Override
	public void onCallStateCallBack(int state)
	{
		// States not listed here, such as 2, leave callState unchanged. State 4 only sets timing.
		switch(state)
		{
		case 1:
			callState = "正在提交通话请求";
			break;
		case 3:
			callState = "对方振铃";
			break;
		case 4:
			timing = true;
			break;
		case 5:
			callState = "呼叫接通";
			break;
		case 6:
			callState = "呼叫挂断";
			// Message 4 is queued before message 5 from the same thread, so the handler receives
			// it first.
			handler.sendEmptyMessage(4);
			break;
		}
		// Every state ends here, including unlisted ones.
		handler.sendEmptyMessage(5);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.callwait);
		
		// The launching intent must carry extras.
		Bundle param = this.getIntent().getExtras();
        callNum = param.getString("callnum");
        callName = param.getString("callname");
        Logger.info();
        
        //set sip call state listener
        SipCallback.setCallStateListener(this);
        
        //create handler
        handler = new CallWaitSipHandler(this);
        // Kept for the mute and speakerphone toggles in onClick.
        audioManager = (AudioManager)this.getSystemService(AUDIO_SERVICE);
		
		this.nameText = (TextView)findViewById(R.id.cw_tv_name);
		this.nameText.setText(this.callName);
		this.statusText = (TextView)findViewById(R.id.cw_status_tip);
		this.statusText.setText(callState);
		
		this.endButton = (Button)findViewById(R.id.cw_btn_end);
		this.voiceButton = (Button)findViewById(R.id.cw_btn_voice);
		this.speakerButton = (Button)findViewById(R.id.cw_btn_mt);
		this.adPager = (ViewPager)findViewById(R.id.vp_call_ad);
		this.circleLayout = (ViewGroup)findViewById(R.id.layout_circle_images);
		timerText = (TextView)findViewById(R.id.cw_callTimer);
		timerText.setText("");
		
		//page change listener
        adPager.setOnPageChangeListener(new CallWaitSipPageListener(this));
		
        endButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        
        //start update thread
		new Thread(new CallWaitSipUpdater(this)).start();
        
        //initialize timer
		timing = false;
        // timer is already created where the field is declared, and timerTask is only created
        // here. Each new screen therefore schedules one task.
        if(timer==null)
        {
        	timer = new Timer();
        }
        if(timerTask==null)
        {
        	timerTask = new CallWaitSipTimerTask(this);
        }
        // A delay and period of 1000 ms mean ticks at 1 s, 2 s, 3 s after onCreate, not after the
        // call connects.
        timer.schedule(timerTask,1000,1000);
        
        //start sip call
		if(callNum!=null && callNum.length()!=0)
		{
			// The call is placed only for a non-empty number; a missing or empty callnum opens the
			// screen without dialling.
			VIVOApplication.getInstance();
			VIVOApplication.sipSend(callNum);
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		//stop timer if it is running
		if(timer!=null)
		{
			// Cancelling both the timer and the task stops further ticks before the duration is
			// read below.
			timer.cancel();
		}
		//cancel timer task
		if(timerTask!=null)
		{
			timerTask.cancel();
		}
		//save sip call history
		int duration = hours*60*60 + minutes*60 + seconds;
		// A call lasting 0 h 2 min 5 s gives duration 0 + 120 + 5 = 125. The row is an outgoing,
		// new call-log entry with the given number and name.
		ContentValues sipValues = new ContentValues();
		sipValues.put("number", callNum);
		sipValues.put("date", System.currentTimeMillis());
		sipValues.put("type", CallLog.Calls.OUTGOING_TYPE);
		sipValues.put("duration", duration);
		sipValues.put("new", 1);
		sipValues.put("numbertype", 0);
		sipValues.put("numberlabel", "");
		sipValues.put("name", callName);
		// Only a call that was placed is logged.
		if(callNum!=null && callNum.length()!=0)
		{
			this.getContentResolver().insert(CallLog.Calls.CONTENT_URI, sipValues);
		}
		
		//hang up
		VIVOApplication.sipStop();
		
		//query balance
		DialActivity.getInstance().queryBalance();
	}
}
