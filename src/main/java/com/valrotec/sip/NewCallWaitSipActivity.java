/*
 * launch starts this screen only when SipConfig.registered is true, passing the number and name as
 * extras. onCreate wires the end, microphone and speaker images and the advert pager. It also
 * starts a background updater thread, registers for call-state callbacks and dials. Callbacks
 * rewrite callState and post numbered messages to NewCallWaitSipHandler. The helper classes
 * receive this activity and can reach its package-visible fields, such as adBitmaps and the hour,
 * minute and second counters. onDestroy logs the call from those counters, calls hangUp and asks
 * DialActivity to query the balance.
 */
package com.valrotec.sip;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.DialActivity;
import com.valrotec.VIVOApplication;
import com.valrotec.db.AdvertDb;
import com.valrotec.utils.CircleIndicator;
import com.valrotec.utils.Logger;
import com.mimi8127.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Direct-dial call screen driven by SIP state callbacks. It places the call through
 * SipCallManager, starts the call timer on state 4, and writes the call log and hangs up on
 * destroy.
 */
public class NewCallWaitSipActivity extends Activity
implements View.OnClickListener, CallStateListener
{
	private TextView numberText;
	TextView stateText;
	private ImageView endImage,microphoneImage,speakerImage;
	private boolean microphoneMuted = false;
	private boolean speakerOn = false;
	ViewPager adPager;
	TextView timeText;
	private AudioManager audioManager;
	
	private String callNum = null;
	private String callName = null;
	/**
	 * onCallStateCallBack replaces this before it posts message 5; onCreate shows a separate
	 * literal instead of this initial value.
	 */
	String callState = "正在使用直拨";
	
	private ViewGroup circleLayout = null;
	ImageView circleImages[] = null;
	CircleIndicator circleHelper;
	ArrayList pageViews = null;
	ArrayList adBitmaps = new ArrayList();
	private int pendingCount = 0;
	int elapsed = 0;
	/**
	 * Both stay null until the first state 4 callback. A call that never reaches state 4 schedules
	 * no task, and the null checks in onDestroy cover that case.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;
	/**
	 * Call time read in onDestroy. For example, 0 h 1 min 30 s is logged as a duration of 90.
	 */
	int hours = 0,minutes = 0,seconds = 0;
	private int tickCount = 0;
	Handler handler;
	private boolean active = false;

	@Override
	public void onClick(View v) 
	{
		// The end image hangs up directly. Each toggle flips its flag, redraws both icons through
		// updateToggleIcons, then passes the flag to AudioManager.
		switch(v.getId())
		{
		case R.id.callwait_iv_end:
			hangUp();
			break;
		case R.id.callwait_ib_microphone:
			microphoneMuted = !microphoneMuted;
			updateToggleIcons();
			this.audioManager.setMicrophoneMute(microphoneMuted);
			break;
		case R.id.callwait_ib_speakerphone:
			speakerOn = !speakerOn;
			updateToggleIcons();
			this.audioManager.setSpeakerphoneOn(speakerOn);
			break;
		}		
	}
	
	/**
	 * Stops the SIP call and then finishes. onDestroy also calls it, so destroying the screen by
	 * any route stops the SIP call.
	 */
	private void hangUp()
	{
		VIVOApplication.getInstance();
		VIVOApplication.sipStop();
		
		//close the call screen
		this.finish();
	}
	
	//build the advert pages and their circle indicators
	static void buildAdPages(NewCallWaitSipActivity activity)
	{
		// Adds one page and one dot per bitmap, and sets the adapter once after the loop. An empty
		// list leaves an empty dot row.
		activity.pageViews = new ArrayList();
		activity.circleHelper = new CircleIndicator(activity);
		activity.circleHelper.setCount(activity.adBitmaps.size());
		activity.circleImages = new ImageView[activity.adBitmaps.size()];
		// Drops the dots from an earlier build so that repeated calls do not accumulate them.
		activity.circleLayout.removeAllViews();
		for(int index=0;index<activity.adBitmaps.size();index++)
		{
			activity.pageViews.add(activity.circleHelper.createPage((Bitmap)activity.adBitmaps.get(index)));
			activity.circleImages[index] = activity.circleHelper.createDot(index);
			activity.circleLayout.addView(activity.circleHelper.wrapDot(activity.circleImages[index]));
		}
		activity.adPager.setAdapter(new NewCallWaitSipPagerAdapter(activity));
	}
	
	//load advert bitmaps from the local database
	static void loadAdverts(NewCallWaitSipActivity activity)
	{
		try
		{
			AdvertDb db = new AdvertDb(activity, "advert_db");
			Cursor cursor = db.query(1);
			// The do-while reads the first row without a check, so the count check guards it. With
			// no rows, nothing is added and message 1 is not posted.
			if(cursor.getCount()>0)
			{
				cursor.moveToFirst();
				do
				{
					// Rows whose bitmap blob is null are skipped.
					byte[] blob = cursor.getBlob(cursor.getColumnIndex("bitmap"));
					if(blob!=null)
					{
						Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
						activity.adBitmaps.add(bitmap);
					}
				}while(cursor.moveToNext());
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
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.callwait_new);
		
		Bundle param = this.getIntent().getExtras();
        // The launching intent must carry extras.
        callNum = param.getString("callnum");
        callName = param.getString("callname");
        Logger.info();
        
        //set sip call state listener
        SipCallback.setCallStateListener(this);
        
        //create handler
        handler = new NewCallWaitSipHandler(this);
        
        //get audio manager
        audioManager = (AudioManager)this.getSystemService(AUDIO_SERVICE);
		
        //call number text
		numberText = (TextView)findViewById(R.id.callwait_tv_number);
		// The number is shown, not callName; callName is only written to the call log.
		numberText.setText(this.callNum);
		
		//call state text
		stateText = (TextView)findViewById(R.id.callwait_tv_state);
		stateText.setText("正在使用直拨呼叫");
		
		//call control buttons and timer text
		endImage = (ImageView)findViewById(R.id.callwait_iv_end);
		microphoneImage = (ImageView)findViewById(R.id.callwait_ib_microphone);
		speakerImage = (ImageView)findViewById(R.id.callwait_ib_speakerphone);
		timeText = (TextView)findViewById(R.id.callwait_tv_time);
		timeText.setText("");
		adPager = (ViewPager)findViewById(R.id.vp_call_ad);
		adPager.setOnPageChangeListener(new NewCallWaitSipPageListener(this));
		circleLayout = (ViewGroup)findViewById(R.id.layout_circle_images);
		
        endImage.setOnClickListener(this);
        microphoneImage.setOnClickListener(this);
        speakerImage.setOnClickListener(this);
        // Sets the starting icons from both flags, which are false when the screen is created.
        updateToggleIcons();
        
        //start update thread
		new Thread(new NewCallWaitSipUpdater(this)).start();
        
        //start sip call
        Logger.debug();
        Logger.debug();
		// A null or empty number places no call, but the screen still opens.
		if(callNum!=null && callNum.length()!=0)
		{
			// The timer does not start here; it starts on the state 4 callback.
			SipCallManager.makeCall(callNum);
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Logger.debug();
		
		//stop timer if it is running
		if(timer!=null)
		{
			// timer and timerTask are non-null only if state 4 arrived, hence the checks.
			timer.cancel();
		}
		//cancel timer task
		if(timerTask!=null)
		{
			timerTask.cancel();
		}
		
		//save sip call history
		int duration = hours*60*60 + minutes*60 + seconds;
		// A call lasting 0 h 3 min 15 s gives duration 0 + 180 + 15 = 195. The row is an outgoing,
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
		hangUp();
		
		//query balance
		DialActivity.getInstance().queryBalance();
		
		//reset icon state
		microphoneMuted = false;
		speakerOn = false;
	}
	
	/**
	 * For each of the microphone and speaker, shows the ow_ drawable when its flag is on and the
	 * cw_ drawable when it is off.
	 */
	private void updateToggleIcons()
	{
		if(this.microphoneMuted)
		{
			this.microphoneImage.setBackgroundResource(R.drawable.ow_miro);
		}else
		{
			this.microphoneImage.setBackgroundResource(R.drawable.cw_miro);
		}
		if(this.speakerOn)
		{
			this.speakerImage.setBackgroundResource(R.drawable.ow_speaker);
		}else
		{
			this.speakerImage.setBackgroundResource(R.drawable.cw_speaker);
		}
	}

	/**
	 * The intent is built first, but the activity starts only when registered. Otherwise the toast
	 * is the only effect.
	 */
	public static void launch(Context c, String callnum, String callname) 
	{
		Intent intent = new Intent(c,NewCallWaitSipActivity.class);
		intent.putExtra("callnum", callnum);
        intent.putExtra("callname", callname);
        Logger.info();
        if(SipConfig.registered==false)
        {
        	Toast.makeText(c, "直拨未注册！", Toast.LENGTH_SHORT).show();
        }else
        {
        	c.startActivity(intent);
        }
	}

	@Override
	public void onCallStateCallBack(int state) 
	{
		Logger.info();
		// State 4 leaves callState unchanged, as do unlisted states; all of them still reach
		// message 5.
		switch(state)
		{
		case 1:
			Logger.info();
			callState = "正在提交通话请求";
			break;
		case 3:
			Logger.info();
			callState = "对方振铃";
			break;
		case 4:
			// Counting starts on this callback: with a 1000 ms delay and period, ticks come 1 s, 2
			// s, 3 s after the first state 4.
			if(timer==null)
	        {
	        	timer = new Timer();
	        }
	        // A repeated state 4 leaves the running task as it is: a TimerTask can be scheduled
	        // once only.
	        if(timerTask==null)
	        {
	        	timerTask = new NewCallWaitSipTimerTask(this);
	        	timer.schedule(timerTask,1000,1000);
	        }
			break;
		case 5:
			Logger.info();
			callState = "呼叫接通";
			break;
		case 6:
			Logger.info();
			callState = "呼叫挂断";
			// Message 4 is queued before message 5 from the same thread, so the handler receives
			// it first.
			handler.sendEmptyMessage(4);
			break;
		}
		// Every state ends here, including unlisted ones.
		handler.sendEmptyMessage(5);
	}
}
