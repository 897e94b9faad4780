/*
 * Runs the screen for one outgoing SIP call. actionStart launches it only when
 * SipConfig.registered is set; init then reads the number and name, registers for call-state
 * callbacks and binds the views. It also loads advert images on a worker thread and places the
 * call. Call-state callbacks, the advert loader and a one-second Timer update the screen by
 * posting messages to mHandler, so views change on the UI thread. The timer starts at state 4,
 * counts h:m:s and advances the advert pager every sixth tick. onDestroy stops the timer, writes a
 * call-log entry, stops SIP and refreshes the balance.
 */
package com.vivo.sip;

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
import android.os.Message;
import android.provider.CallLog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.DialActivity;
import com.valrotec.VIVOApplication;
import com.valrotec.db.AdvertDb;
import com.valrotec.sip.CallStateListener;
import com.valrotec.sip.SipCallManager;
import com.valrotec.sip.SipCallback;
import com.valrotec.sip.SipConfig;
import com.valrotec.utils.CircleIndicator;
import com.valrotec.utils.Logger;
import com.mimi8127.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VIVOSipCallActivity extends Activity implements View.OnClickListener, CallStateListener {
	/**
	 * Message codes for mHandler; other threads post these instead of touching views directly.
	 */
	private static final int INIT_ADVERT_VIEW = 1;
	private static final int SET_ADERT_CUNRRENT_ITEM = 2;
	private static final int SET_CALLTIME = 3;
	private static final int END_CALL = 4;
	private static final int SET_CALL_STATE_CONTENT = 5;
	private static final int START_TIMER = 6;
	/**
	 * Button ids used as the case labels in onClick.
	 */
	private static final int BTN_END_CALL = R.id.cw_btn_end;
	private static final int BTN_MICROPHONE = R.id.cw_btn_voice;
	private static final int BTN_SPEACKER = R.id.cw_btn_mt;
	private static final String TAG = "CallWaitSip";
	private Button mBtnEndCall, mBtnMicrophone, mBtnSpeacker;
	private TextView mTVCallNum,mTvCallName;
	TextView mTvCallState;
	private boolean mMicroMuted = false, mSpeakerOn = false;
	private AudioManager mAudioManager;
	private String mCallNum = null,mCallName = null;
	Handler mHandler;
	/**
	 * Written by onCallStateCallBack and shown by the SET_CALL_STATE_CONTENT message.
	 */
	String mCallStateContent ="正在使用直拨";
	private ViewGroup mImageCircleView = null;
	ImageView[] mImageCircleViews = null;
	ViewPager mViewPager;
	ArrayList mImagePageViews = null;
	CircleIndicator mSlideImageLayout;
	/**
	 * Filled by getAdert on the worker thread, then read by initAdetViews on the UI thread once
	 * INIT_ADVERT_VIEW arrives.
	 */
	private ArrayList mAdertBitmaps = new ArrayList();
	int pageIndex = 0;
	/**
	 * Counts timer ticks between advert page changes, from 0 up to 5.
	 */
	int mAdertPlayDelay = 0;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	/**
	 * Elapsed call time, advanced by the timer thread and read by the SET_CALLTIME message and by
	 * addCallLog.
	 */
	int mHour = 0, mMinute = 0,mSecond = 0;
	TextView mtvCallTime; 
	private boolean mIsCallIng = false;

	/**
	 * The extras "callnum" and "callname" are read back in init. When SIP is not registered, only
	 * a toast is shown and the screen is not started.
	 */
	public static void actionStart(Context context, String number, String nickname) {
		Intent in = new Intent(context, VIVOSipCallActivity.class);
		in.putExtra("callnum", number);
		in.putExtra("callname", nickname);
		Logger.info();
		if (!SipConfig.registered) {
			Toast.makeText(context, "Sip No Register", Toast.LENGTH_SHORT).show();
		} else {
			context.startActivity(in);
		}
	}

	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.callwait);
		this.mCallNum = getIntent().getExtras().getString("callnum");
		//本地记录通话名字
		this.mCallName = getIntent().getExtras().getString("callname");
		Logger.info();
		
		SipCallback.setCallStateListener(this);

		// Built on the UI thread, so it binds to that thread's looper and its handleMessage runs
		// there whatever thread posts the message.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				   case INIT_ADVERT_VIEW : {
					   initAdetViews();
					   break;
				   }
				   case SET_ADERT_CUNRRENT_ITEM : {
					   // Pages wrap around: with 3 pages the item goes 0, 1, 2, then back to 0.
					   if(mViewPager !=null && mImagePageViews != null && mImageCircleViews.length != 0){
						    	if (mViewPager.getCurrentItem() == mImagePageViews.size() - 1) {  
									mViewPager.setCurrentItem(0);  
							   }else{
								    mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);  
							   }
					   }
					   break;
				   }
				   case SET_CALLTIME : {
					   // No field is zero-padded, so 1 minute 5
					   // seconds shows as 0:1:5.
					   mtvCallTime.setText(mHour+":"+mMinute+":"+mSecond);
					   break;
				   }
				   case SET_CALL_STATE_CONTENT : {
					   mTvCallState.setText(mCallStateContent);
					   break;
				   }
				   case END_CALL : {
					   finish();
					   break;
				   }
					default :
						break;
				}
			}
		};
				
		// Used by the mute and speaker toggles.
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		this.initView();
		Logger.debug();
		// The call is placed last, once the handler and views exist.
		this.submitCall(mCallNum);
	}

	/**
	 * Runs on the worker thread started in initView. Each row from AdvertDb.query(1) with a
	 * non-null "bitmap" blob is decoded into mAdertBitmaps. INIT_ADVERT_VIEW is posted only when
	 * the cursor has at least one row. Any exception is printed and the screen keeps running
	 * without adverts.
	 */
	final void getAdert() {
		try{
			    AdvertDb advertDb = new AdvertDb(this,"advert_db");
				Cursor c = advertDb.query(1);
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						byte[] blob = c.getBlob(c.getColumnIndex("bitmap"));
						if (blob != null) {
							Bitmap bitmap = BitmapFactory.decodeByteArray(blob,
									0, blob.length);
							mAdertBitmaps.add(bitmap);
						}
					} while (c.moveToNext());
					mHandler.sendEmptyMessage(INIT_ADVERT_VIEW);
				}
				c.close();
				advertDb.close();
			}catch(Exception ex){
				    ex.printStackTrace();
			}
			Logger.info();
	}

	/**
	 * Builds one page view and one indicator dot per loaded bitmap. The adapter is replaced on
	 * each pass of the loop; the last one remains, and it reads mImagePageViews directly, so its
	 * count matches the full list.
	 */
	final void initAdetViews() {
		// 广告图片来自本地数据库
		mImagePageViews = new ArrayList();
		mSlideImageLayout = new CircleIndicator(this);
		mViewPager.setCurrentItem(mAdertBitmaps.size());
		mSlideImageLayout.setCount(mAdertBitmaps.size());
		// 热点个数与图片特殊相等
		mImageCircleViews = new ImageView[mAdertBitmaps.size()];
		// 热点容器
		mImageCircleView.removeAllViews();
		for (int i = 0; i < mAdertBitmaps.size(); i++) {
			mImagePageViews.add(mSlideImageLayout.createPage((Bitmap) mAdertBitmaps
					.get(i)));
			mImageCircleViews[i] = mSlideImageLayout.createDot(i);
			mImageCircleView.addView(mSlideImageLayout
					.wrapDot(mImageCircleViews[i]));

			// 设置适配器
			mViewPager.setAdapter(new PagerAdapter() {
				@Override
				public void destroyItem(View container, int position,
						Object object) {
					// Positions outside the current page list are ignored rather than removed.
					if (mImagePageViews.size() == 0) {
						return;
					}
					if (position >= mImagePageViews.size()) {
						return;
					}
					((ViewPager) container)
							.removeView((View) mImagePageViews
									.get(position));
				}

				// 被填充页的个数
				@Override
				public int getCount() {

					return mImagePageViews.size();
				}

				// 第二个参数key与views关联
				@Override
				public Object instantiateItem(View container, int position) {
					// A failure to add the view is swallowed; the page view is still returned as
					// the page key.
					try{
					    ((ViewPager) container)
							.addView((View) mImagePageViews.get(position));
					}catch(Exception ex){}
					return mImagePageViews.get(position);
				}

				// instantiateItem(ViewGroup, int)函数所返回来的key与一个页面视图是否是
				// from同一个对象
				@Override
				public boolean isViewFromObject(View container, Object object) {
					// instantiateItem returns the page view itself, so a page matches its key only
					// when they are the same object.
					return container == object;
				}
			});
		}
	}
	
	private void initView() {
		mTvCallName = (TextView) findViewById(R.id.cw_tv_name);
		mTvCallName.setText(mCallName);
		
	   mTVCallNum = (TextView) findViewById(R.id.cw_tv_number);
	   mTVCallNum.setText(mCallNum);
	   
	   mTvCallState = (TextView) findViewById(R.id.cw_status_tip);
	   mTvCallState.setText("正在使用直拨呼叫:"+mCallNum);
	   
		mBtnEndCall = (Button) findViewById(R.id.cw_btn_end);
		mBtnMicrophone = (Button) findViewById(R.id.cw_btn_voice);
		mBtnSpeacker = (Button) findViewById(R.id.cw_btn_mt);
		mViewPager = (ViewPager)findViewById(R.id.vp_call_ad);
		mImageCircleView = (ViewGroup) findViewById(R.id.layout_circle_images);
		
		mtvCallTime = (TextView)findViewById(R.id.cw_callTimer);
		mtvCallTime.setText("");
		/**
		 * 设置一个监听器，当ViewPager中的页面改变时调用
		 */
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// 设置底部小点选中状态
				pageIndex = position;
				mSlideImageLayout.selectPage(pageIndex);
				for (int i = 0; i < mImageCircleViews.length; i++) {
					mImageCircleViews[position]
							.setBackgroundResource(R.drawable.dot_selected);
					if (position != i) {
						mImageCircleViews[i]
								.setBackgroundResource(R.drawable.dot_none);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mBtnEndCall.setOnClickListener(this);
		mBtnMicrophone.setOnClickListener(this);
		mBtnSpeacker.setOnClickListener(this);
		// Both flags start false, so this shows the unmuted, speaker-off icons.
		this.updateStatus();
		// Database reads and bitmap decoding run off the UI thread; results come back through
		// INIT_ADVERT_VIEW.
		new Thread(new Runnable(){
	        	   @Override
	        	   public void run(){
	        		   VIVOSipCallActivity.this.getAdert();
	        	   }
	    }).start();
	}
	
	//定时器触发每次1秒
	private void startTimer(){
		// Creating the timer and task lazily lets a repeated start reuse them.
		if(mTimer == null){
			mTimer = new Timer(); 
		}
		if(mTimerTask == null){
			mTimerTask = new TimerTask() { 
				@Override public void run() { 
					// 需要做的事:发送消息 
					mSecond=mSecond+1;
					// Carries overflow: 0:0:59 becomes 0:1:0, and 0:59:59 becomes 1:0:0.
					if(mSecond > 59){
						mSecond = 0;
						mMinute=mMinute+1;
						if(mMinute > 59){
							mMinute = 0;
							mHour=mHour+1;
						}
					}
					// Ticks 1 to 5 raise the counter to 5; tick 6 resets it and advances the
					// pager, so pages change every six seconds.
					if(mAdertPlayDelay == 5){
						mAdertPlayDelay = 0;
						mHandler.sendEmptyMessage(SET_ADERT_CUNRRENT_ITEM);
					}else{
						mAdertPlayDelay+=1;
					}
					mHandler.sendEmptyMessage(SET_CALLTIME);
				} 
			};
			// The first tick comes one second after the connection, then one tick each second, on
			// the Timer's own thread. A TimerTask can be scheduled only once, so a repeated state 4
			// leaves the running timer as it is.
			mTimer.schedule(mTimerTask, 1000,1000); 
		}
	}
	
	/**
	 * Flips the flag, redraws the icon, then applies the new state to the microphone.
	 */
	private void didBtnMute() {
		this.mMicroMuted = (!this.mMicroMuted);
		this.updateStatus();
		this.mAudioManager.setMicrophoneMute(mMicroMuted);
	}

	/**
	 * Same pattern as didBtnMute, for the speakerphone.
	 */
	private void didBtnSpeacker() {
		this.mSpeakerOn = (!this.mSpeakerOn);
		this.updateStatus();
		this.mAudioManager.setSpeakerphoneOn(this.mSpeakerOn);
	}
	
	private void addCallLog(){
		// No call was placed for an empty number, so there is nothing to log.
		if (mCallNum == null || mCallNum.length() == 0)
			return;
		// Duration in seconds, for example 1:2:3 gives 3600 + 120 + 3 = 3723.
		int callDuration = mHour * 60 *60 + mMinute * 60 + mSecond;
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, this.mCallNum);
		values.put(CallLog.Calls.DATE, System.currentTimeMillis());
		values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
		values.put(CallLog.Calls.DURATION, callDuration);
		values.put(CallLog.Calls.NEW, 1);
		values.put(CallLog.Calls.CACHED_NUMBER_TYPE, 0);
		values.put(CallLog.Calls.CACHED_NUMBER_LABEL, "");
		values.put(CallLog.Calls.CACHED_NAME, mCallName);
		getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
	}

	/**
	 * Stops SIP through the application, then closes the screen; onDestroy also calls this.
	 */
	private void didBtnEnd() {
		VIVOApplication.getInstance();
		VIVOApplication.sipStop();
	    finish();
	}

	private void updateStatus() {
		if (this.mMicroMuted) {
			mBtnMicrophone
					.setBackgroundResource(R.drawable.voice_select);
		} else {
			mBtnMicrophone.setBackgroundResource(R.drawable.voice_none);
		}
		if (this.mSpeakerOn) {
			mBtnSpeacker
					.setBackgroundResource(R.drawable.mt_select);
		} else {
			mBtnSpeacker
					.setBackgroundResource(R.drawable.mt_none);
		}
	}

	// 提交直拨结果
	private void submitCall(String mobNum) {
		Logger.debug();
		// A null or empty number skips the call, so no SIP request is made.
		if (mobNum == null || mobNum.length() == 0)
			return;
		SipCallManager.makeCall(mobNum);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case BTN_SPEACKER: {
			this.didBtnSpeacker();
			break;
		}
		case BTN_MICROPHONE: {
			this.didBtnMute();
			break;
		}
		case BTN_END_CALL: {
			this.didBtnEnd();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCallStateCallBack(int state) {
		Logger.info();
		switch (state) {
		case 1: {
			Logger.info();
			mCallStateContent = "正在提交通话请求";
			break;
		}
		case 3: {
			Logger.info();
			mCallStateContent = "对方振铃";
			break;
		}
		case 4: {
			//建立连接
			this.startTimer();
			break;
		}
		case 5: {
			Logger.info();
			mCallStateContent = "呼叫接通";
			break;
		}
		case 6: {
			Logger.info();
			mCallStateContent = "呼叫挂断";
			//远程SIP主动挂断该电话
			mHandler.sendEmptyMessage(END_CALL);
			break;
		}
		default:
			break;
		}
		mHandler.sendEmptyMessage(SET_CALL_STATE_CONTENT);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug();
		 // Cancelling first stops ticks from posting to the handler after the screen is gone.
		 if(mTimer != null) {
			  mTimer.cancel();  
		 }
		 if(mTimerTask != null){
			 mTimerTask.cancel();
		 }
		// A log entry is written for every call placed. If state 4 never arrived, the duration is 0.
		this.addCallLog();
		this.didBtnEnd();
		// Refreshes the balance on the dial screen after the call ends.
		DialActivity.getInstance().queryBalance();
		// Resets the toggles so the flags match the unmuted, speaker-off defaults.
		this.mMicroMuted = false;
		this.mSpeakerOn = false;
	}
}
