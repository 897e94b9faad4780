/*
 * Screen shown while the server is asked to set up a call to the given number and the user waits
 * for it to connect. When the "autoanswer" preference is set, onCreate adds the layout to the
 * WindowManager; otherwise it uses it as the activity's content. It then posts a signed "call"
 * request through ServerRequestTask. onResult either marks the call as succeeded and starts
 * MediaPlayService and the one-second timer task, or finishes. The static helpers let the handler,
 * listener, runnable and timer task classes act on this activity's fields. onDestroy stops the
 * timer, writes an outgoing CallLog row only when AppConfig.callSucceeded was set, and resets the
 * shared calling flags.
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
import android.net.Uri;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.db.AdvertDb;
import com.valrotec.net.ResultCallback;
import com.valrotec.net.ServerRequestTask;
import com.valrotec.service.CallLogObserver;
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

/**
 * 
 * @ClassName: CallWaitActivity
 * @Description: 等待接收服务器接通电话的界面
 * 
 */
public class CallWaitActivity extends Activity implements ResultCallback {

	private TextView statusText;// 电话状态等待中
	private TextView nameText;// 被叫名称
	private TextView numberText;// 被叫号码
	TextView timerText;// 通话时长
	private Button endButton; // 挂断
	Button speakerButton;
	Button voiceButton;
	ViewGroup dotsContainer = null;// 点的容器
	ImageView[] dots = null;// 相应的点
	ViewPager adPager;// 广告滚动视图
	ArrayList adViews = null; // 广告图片集合
	ArrayList adBitmaps = new ArrayList(); // 存储广告图片的bitmap对象数组
	CircleIndicator adHelper;// 控制指示点帮助类
	AudioManager audioManager;
	PrefStore prefs; // 状态参数
	TelephonyManager telephony;
	Handler handler;
	View popupView;
	int adIndex = 0; // 广告图片索引
	int adCount = 0; // 广告翻页计数，每6秒翻一页
	private String callNumber = null;
	private String callName = null;
	private boolean ringing = true;
	private boolean simReady = true;
	boolean speakerOn;
	boolean microphoneMuted;
	boolean callActive = false;
	int ticks;
	/**
	 * hours, minutes and seconds are combined in onDestroy into the logged call duration.
	 */
	int hours = 0;
	int minutes = 0;
	int seconds = 0;
	private int unusedCounter = 0;
	/**
	 * The timer is created eagerly; onDestroy cancels and nulls it, and startCounting recreates it
	 * when it is null.
	 */
	private Timer timer = new Timer();
	MediaPlayer ringPlayer;
	private TimerTask timerTask;
	String logTag = "CallWaitActivity";

	// 挂断电话并关闭界面
	static void endCall(CallWaitActivity activity) {
		// Message 10 goes to the handler before the telephony call is ended; onDestroy sends the
		// same message.
		try {
			activity.handler.sendEmptyMessage(10);
			TelephonyManager telephonyManager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The system call is ended only while off-hook; the catch lets the flag reset and
			// finish still run if a system service throws.
			if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
				((TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE)).endCall();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppConfig.isCalling = false;
		// A popup added to the WindowManager is not removed by finish, so it is removed explicitly
		// first.
		if (activity.prefs.getBoolean("autoanswer")) {
			activity.clearTopWindow(activity.popupView);
		}
		activity.finish();
	}

	static void resetCallActive(CallWaitActivity activity) {
		activity.callActive = false;
	}

	// 根据广告图片生成页面和指示点
	static void initAdIndicators(CallWaitActivity activity) {
		// One pager page and one indicator dot are built per loaded bitmap; with 3 bitmaps, pages
		// 0 to 2 and dots 0 to 2 are created.
		activity.adViews = new ArrayList();
		activity.adHelper = new CircleIndicator(activity);
		activity.adPager.setCurrentItem(activity.adBitmaps.size());
		activity.adHelper.setCount(activity.adBitmaps.size());
		activity.dots = new ImageView[activity.adBitmaps.size()];
		activity.dotsContainer.removeAllViews();
		for (int i = 0; i < activity.adBitmaps.size(); i++) {
			activity.adViews.add(activity.adHelper
					.createPage((Bitmap) activity.adBitmaps.get(i)));
			activity.dots[i] = activity.adHelper.createDot(i);
			activity.dotsContainer.addView(activity.adHelper
					.wrapDot(activity.dots[i]));
			activity.adPager.setAdapter(new CallWaitPagerAdapter(activity));
		}
	}

	// 从广告数据库读取图片
	static void loadAdBitmaps(CallWaitActivity activity) {
		// Reads every row of advert query 1 and decodes its "bitmap" blob; null blobs are skipped.
		AdvertDb advertDb = new AdvertDb(activity, "advert_db");
		Cursor cursor = advertDb.query(1);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				byte[] blob = cursor.getBlob(cursor.getColumnIndex("bitmap"));
				if (blob != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0,
							blob.length);
					activity.adBitmaps.add(bitmap);
				}
			} while (cursor.moveToNext());
			// Message 7 is sent only when at least one row existed, even if every blob was null.
			activity.handler.sendEmptyMessage(7);
		}
		cursor.close();
		advertDb.close();
	}

	/**
	 * @see com.valrotec.net.ResultCallback#onResult(java.lang.String, int)
	 */
	@Override
	public final void onResult(String response, int operation) {
		// The reply is split on "|"; a first field of "1" with at least two fields means accepted.
		// "1|ok" succeeds, "0|busy" shows "busy", and a lone "1" falls to the generic failure
		// branch.
		if (response != null && !response.equals("")) {
			Log.i(logTag, "return paramString = " + response);
			String[] parts = AppConfig.split(response, "|");
			if (parts.length >= 2 && parts[0].equals("1")) {// 成功
				// 显示等待接通电话界面
				statusText.setText(R.string.cw_call_success);
				// 呼叫已成功
				AppConfig.callSucceeded = true;
				// 等待回拨来电：来电时自动接听，并播放等待铃声
				AppConfig.ringingAuto = true;
				// On success, MediaPlayService is started, callActive is set and per-second
				// counting begins through startCounting.
				startService(new Intent(this, MediaPlayService.class));
				callActive = true;
				CallWaitActivity.this.startCounting();
			} else if (parts.length >= 2 && !parts[0].equals("1")) {
				Toast.makeText(this, parts[1], 3000).show();
				// Every failure path removes the popup before finishing, because the window lives
				// outside the activity.
				if (prefs.getBoolean("autoanswer")) {
					CallWaitActivity.this.clearTopWindow(popupView);// 移除浮动窗口
				}
				CallWaitActivity.this.finish();// 销毁Activity，返回拨号页面
			} else {
				Toast.makeText(this, R.string.cw_call_fail, 3000).show();
				if (prefs.getBoolean("autoanswer")) {
					CallWaitActivity.this.clearTopWindow(popupView);// 移除浮动窗口
				}
				CallWaitActivity.this.finish();// 销毁Activity，返回拨号页面
			}
		} else {
			Toast.makeText(this, R.string.call_msg_6, 3000).show();
			if (prefs.getBoolean("autoanswer")) {
				CallWaitActivity.this.clearTopWindow(popupView);// 移除浮动窗口
			}
			CallWaitActivity.this.finish();// 销毁Activity，返回拨号页面
		}
	}

	public void clearTopWindow(View view) {// 移除顶级窗口
		// The null and isShown checks let endCall, onResult and onDestroy all call this without
		// removing the view twice; without the popup preference the view is null.
		if (view != null && view.isShown()) {
			((WindowManager) this.getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE)).removeView(view);
		}
	}

	// 当Activity第一次被创建时调用
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = new PrefStore(this);// 参数存取操作类
		// The preference decides where the layout lives, so the branch below must look up every
		// view from popupView or from the activity to match.
		if (!prefs.getBoolean("autoanswer")) {
			setContentView(R.layout.callwait);// 设置当前Activity界面布局
		} else {
			popupView = LayoutInflater.from(this).inflate(R.layout.callwait,
					null);
			this.showTopWindow(popupView);// 根据参数设置如果是浮动窗口则显示它。
		}
		callNumber = getIntent().getExtras().getString("callnum");// 获取呼叫号码
		callName = getIntent().getExtras().getString("callname");// 获取呼叫名称
		this.audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		if (prefs.getBoolean("autoanswer")) {
			statusText = ((TextView) popupView.findViewById(R.id.cw_status_tip));
			adPager = (ViewPager) popupView.findViewById(R.id.vp_call_ad);
			adPager.setOnPageChangeListener(new CallWaitPageChangeListener(this));// 注册滚动监听事件
			nameText = ((TextView) popupView.findViewById(R.id.cw_tv_name));
			nameText.setText(callName);
			numberText = ((TextView) popupView
					.findViewById(R.id.cw_tv_number));
			numberText.setText(callNumber);
			timerText = ((TextView) popupView
					.findViewById(R.id.cw_callTimer));
			timerText.setText("");
			speakerButton = ((Button) popupView.findViewById(R.id.cw_btn_mt));
			voiceButton = ((Button) popupView.findViewById(R.id.cw_btn_voice));
			endButton = ((Button) popupView.findViewById(R.id.cw_btn_end));
			dotsContainer = (ViewGroup) popupView
					.findViewById(R.id.layout_circle_images);// 点的容器
		} else {
			statusText = ((TextView) findViewById(R.id.cw_status_tip));
			adPager = (ViewPager) findViewById(R.id.vp_call_ad);
			adPager.setOnPageChangeListener(new CallWaitPageChangeListener(this));// 注册滚动监听事件
			nameText = ((TextView) findViewById(R.id.cw_tv_name));
			nameText.setText(callName);
			numberText = ((TextView) findViewById(R.id.cw_tv_number));
			numberText.setText(callNumber);
			timerText = ((TextView) findViewById(R.id.cw_callTimer));
			timerText.setText("");
			speakerButton = ((Button) findViewById(R.id.cw_btn_mt));
			voiceButton = ((Button) findViewById(R.id.cw_btn_voice));
			endButton = ((Button) findViewById(R.id.cw_btn_end));
			dotsContainer = (ViewGroup) findViewById(R.id.layout_circle_images);
		}
		// Each button gets its own CallWaitClickListener instance bound to this activity.
		speakerButton.setOnClickListener(new CallWaitClickListener(this));// 设置点击监听
		voiceButton.setOnClickListener(new CallWaitClickListener(this));
		endButton.setOnClickListener(new CallWaitClickListener(this));
		telephony = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		// The call-state listener is registered here and unregistered with LISTEN_NONE in
		// onDestroy.
		telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		// The handler is assigned before the request and threads below, which post to it.
		handler = new CallWaitHandler(this);// UI处理
		// Only state 3 proceeds; otherwise a toast is shown and the activity stays open.
		if (AppConfig.getNetworkState(this) == 3) {// 表示连接了网络
			if (callNumber.length() > 0) {
				// Config is reloaded once if the bound mobile is empty, then checked again.
				if (AppConfig.mobile.length() == 0) {
					AppConfig.load(CallWaitActivity.this);
				}
				if (AppConfig.mobile.length() == 0) {
					Toast
							.makeText(this, R.string.app_tip_bangding, 3000)
							.show();
				} else {
					callNumber = AppConfig.formatNumber(callNumber);
					// Same rule as the call-log screen: 7- or 8-character numbers get the
					// configured area code, and the shown number is updated.
					if ((callNumber.length() == 7 || callNumber.length() == 8)
							&& AppConfig.areaCode.length() != 0) {
						callNumber = AppConfig.areaCode + callNumber;
						numberText.setText(callNumber);
					}
					String calledNumber;
					// In dial mode 0, "9" is prefixed, so "0101234567" is sent as "90101234567".
					if (AppConfig.dialMode == 0)
						calledNumber = "9" + callNumber;
					else
						calledNumber = callNumber;

					String url = AppConfig.getCallUrl();
					Log.i(logTag, "callNumbler = " + calledNumber);
					Log.i(logTag, "myphone = " + AppConfig.mobile);
					Log.i(logTag, "id = " + AppConfig.softId);
					Map params = new HashMap();

					params.put("mobile", AppConfig.mobile);
					params.put("called", calledNumber);
					params.put("account", AppConfig.account);
					params.put("softid", AppConfig.softId);
					params.put("platform", "android");
					params.put("multiAgent", AppConfig.multiAgent);
					// The signature is an MD5 of mobile + softId + called number + a fixed suffix,
					// and the concatenation order must stay as shown. If MD5 is unavailable, the
					// md5 field is left out and the request is still sent.
					try {
						params.put("md5", Md5Util.md5(AppConfig.mobile
								+ AppConfig.softId + calledNumber + "ysw"));
						Log.i(logTag, "md5"
								+ Md5Util.md5(AppConfig.mobile + AppConfig.softId
										+ calledNumber + "ysw"));
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}// md5为请求签名，与请求参数一起发送
					// 电话呼叫提交类型设置为call
					ServerRequestTask task = new ServerRequestTask(this,
							url, params, "POST", this,
							0, "call");
					task.execute(url);
					Log.i(logTag, "call send" + url);
					Log.i(logTag, "call send" + params);
				}
				// The PlaybackRunnable thread is started here; a Thread can be started only once,
				// so this is its single start per instance.
				playThread.start();
			} else {
				// An empty number removes the popup and finishes; clearTopWindow already tolerates
				// a null view.
				try {
					clearTopWindow(popupView);
					CallWaitActivity.this.finish();// 销毁该Activity，并返回拨号
				} catch (Exception e) {

				}
			}
		} else {
			// 没有连接网络
			Toast.makeText(this, R.string.no_network, 3000).show();
		}
		// CallWaitRunnable starts in every case, including the no-network path.
		new Thread(new CallWaitRunnable(this)).start();// 启动线程
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();// 调用上层onDestroy()方法
		Logger.flush();
		// The timer and task are nulled after cancelling, so a later startCounting would build
		// fresh ones.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		handler.sendEmptyMessage(10);
		telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		ContentValues values = new ContentValues();
		values.put("number", callNumber);
		values.put("name", callName);
		values.put("date", System.currentTimeMillis());
		values.put("type", CallLog.Calls.OUTGOING_TYPE);
		// Duration in seconds: 0 h 2 min 5 s gives 0*3600 + 2*60 + 5 = 125.
		values.put("duration", hours * 60 * 60
				+ minutes * 60 + seconds);
		values.put("new", 1);
		values.put("numbertype", 0);
		values.put("numberlabel", "");
		// Nothing is inserted unless onResult saw an accepted reply; both shared flags are then
		// reset so the next call starts clean.
		if (AppConfig.callSucceeded) {// 只记录服务器受理了的呼叫
			this.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
		}
		AppConfig.callSucceeded = false;// 呼叫状态为还没有成功
		AppConfig.isCalling = false;
		audioManager.setSpeakerphoneOn(false);// 关闭扬声器
		// 将剩余金额设置到界面
		DialActivity.getInstance().queryBalance();
		if (prefs.getBoolean("autoanswer")) {
			clearTopWindow(popupView);
		}
		Logger.close();

		Uri uri = CallLog.Calls.CONTENT_URI;

	
		getContentResolver().registerContentObserver(uri, true, new CallLogObserver(getApplicationContext(), new Handler()));
	}

	private void startCounting() {
		// A cancelled Timer cannot be reused, so a missing timer or task is rebuilt. Scheduling
		// the same TimerTask twice throws, so this runs once per task; the first tick comes after
		// 1 s, then every 1 s.
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new CallWaitTimerTask(this);
		}
		if (timer != null && timerTask != null) {
			timer.schedule(timerTask, 1000L, 1000L);
		}

	}

	/**
	 * The listener is created when the instance is built and bound to it.
	 */
	private CallWaitPhoneStateListener phoneListener = new CallWaitPhoneStateListener(this);
	
	public void showTopWindow(View view) {
		WindowManager windowManager = (WindowManager) this
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Full-screen priority-phone window with no flags, so it takes focus and touches; it is
		// added through the application context and must be removed with clearTopWindow.
		params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		params.x = 0;
		params.y = 0;
		windowManager.addView(view, params);
	}

	public void showTopWindow2(View view) {
		WindowManager windowManager = (WindowManager) this
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Phone-type window, not focusable and not touch-modal, so touches outside it pass
		// through; it is anchored top-left, full width, with height wrapping its content.
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.x = 0;
		params.y = 0;
		windowManager.addView(view, params);
	}

	/**
	 * Built with the instance but started only in onCreate.
	 */
	Thread playThread = new Thread(new PlaybackRunnable(this));
}
