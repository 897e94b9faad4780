/*
 * Runs the dial screen. Keypad presses are turned into key events for the number field, with key
 * sounds. The device call log and phone contacts are loaded into lists for display and T9 search;
 * contacts carry keypad-digit forms of their pinyin. Ad images come from a local database and show
 * in a pager, or the call log shows when there are none. Balance and validity date come from a
 * server reply. Calls go through a launcher, a SIP screen or a callback screen. Methods share the
 * static AppConfig fields, mainly callNumber and callName, and signal the UI by sending numbered
 * messages to uiHandler, so uiHandler must exist before anything loads data.
 */
package com.valrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.contacts.ContactEntry;
import com.valrotec.contacts.ContactManager;
import com.valrotec.db.AdvertDb;
import com.valrotec.db.MessageDb;
import com.valrotec.net.ResultCallback;
import com.valrotec.net.ServerRequestTask;
import com.valrotec.network.NetWorkActivity;
import com.valrotec.service.MediaPlayService;
import com.valrotec.sip.CallWaitLauncher;
import com.valrotec.sip.NewCallWaitSipActivity;
import com.valrotec.sip.SipConfig;
import com.valrotec.sip.SipCallManager;
import com.valrotec.utils.CircleIndicator;
import com.valrotec.utils.Logger;
import com.valrotec.utils.Md5Util;
import com.valrotec.utils.MarqueeTextView;
import com.valrotec.utils.SoundPlayer;
import com.mimi8127.R;
import com.vivo.sip.SipAccountModel;

import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 拨号主界面
 * Main user interface for the Dialer.
 */
public class DialActivity extends Activity implements View.OnClickListener, ResultCallback {
	/**
	 * 联系人查询列
	 */
	private static final String[] CONTACT_PROJECTION = new String[] {
            Phone._ID,   
            Phone.DISPLAY_NAME,
            Phone.NUMBER,
            Phone.SORT_KEY_PRIMARY,
            Phone.PHOTO_ID,
            Phone.CONTACT_ID
        };
	
	/** 号码按键匹配 */
    private static final HashMap KEY_DIGITS = new HashMap();
    
    static {
    	// Maps each keypad label to the id later passed to soundPlayer.play: digits map to
    	// themselves, "*" to 10 and "#" to 11. In onClick a digitId of -1 means no sound.
    	KEY_DIGITS.put("1", 1);
		KEY_DIGITS.put("2", 2);
		KEY_DIGITS.put("3", 3);
		KEY_DIGITS.put("4", 4);
		KEY_DIGITS.put("5", 5);
		KEY_DIGITS.put("6", 6);
		KEY_DIGITS.put("7", 7);
		KEY_DIGITS.put("8", 8);
		KEY_DIGITS.put("9", 9);
		KEY_DIGITS.put("0", 0);
		KEY_DIGITS.put("*", 10);
		KEY_DIGITS.put("#", 11);
    }
    
    /**
     * 返回 UI 实例
     */
    public static DialActivity getInstance() {
    	// Returns the field set in onCreate, so it is null until the first onCreate of this class
    	// has run.
    	return instance;
    }
    
    private int lastState = 0;
    
    
    /**
     * 首个广告是否有链接
     */
    boolean hasAdLink = false;
    /**
     * 广告链接
     */
    String adLink = "";
    /**app内的sip账户*/
    private SipAccountModel sipAccount = null;
    /**
     * 拨号键盘 1
     */
    private ImageButton key1Button = null;
    /**
     * 拨号键盘 *
     */
    private ImageButton keyStarButton = null;
    /**
     * 拨号键盘 0
     */
    private ImageButton key0Button = null;
    /**
     * 拨号键盘 #
     */
    private ImageButton keyHashButton = null;
    /**
     * 拨号键盘 2
     */
    private ImageButton key2Button = null;
    /**
     * 拨号键盘 3
     */
    private ImageButton key3Button = null;
    /**
     * 拨号键盘 4
     */
    private ImageButton key4Button = null;
    /**
     * 拨号键盘 5
     */
    private ImageButton key5Button = null;
    /**
     * 拨号键盘 6
     */
    private ImageButton key6Button = null;
    /**
     * 拨号键盘 7
     */
    private ImageButton key7Button = null;
    /*
     * 拨号键盘 8
     */
    private ImageButton key8Button = null;
    
    /**
     * 拨号键盘 9
     */
    private ImageButton key9Button = null;
    
    /*
     * APP本地版本
     */
    String version = "1.0";
    /** 拨号按钮 */
    private Button dialButton = null;
    /** 删除按钮 */
    private ImageView deleteButton = null;
    
    /**
     * 输入框
     */
    EditText inputText = null;
    
    /**
     * 通话记录数据对象
     */
    ArrayList callLogs = new ArrayList();
    
    /**
     * 通话记录计数
     */
    int callLogCount;
    
    
    /** 号码搜索结果 */
    ArrayList searchResults = new ArrayList();
	/**
	 * Frame holding the ad pager; loadAds hides it when the ad table has no rows.
	 */
	FrameLayout adContainer;
	/** 推荐拨号界面*/
	LinearLayout dialLayout;
	/**
	 * Created in onCreate as a DialHandler. Message 4 is sent after ads load, 7 after the call log
	 * list changes, 8 after the notice loads and 9 after the time fetch.
	 */
	Handler uiHandler;
	
	/** 轮询处理任务，用于自动获取一些数据 */
	private TimerTask refreshTask = null;
	
	/** 轮询处理任务，用于自动获取一些数据 */
	private Timer refreshTimer = null;
	
	/**
	 * DTMF tone generator
	 */
	ToneGenerator toneGenerator;
    /**
     * DTMF 音
     */
    static boolean dtmfToneEnabled;
	
	/**
	 * Guards toneGenerator so playTone cannot start a tone on a generator that onDestroy is
	 * releasing at the same moment.
	 */
	Object toneLock = new Object();
	
	/**
	 * 音效播放器
	 */
	private SoundPlayer soundPlayer;
	
	CallLogAdapter callLogAdapter;
	
	/**
	 * Shows call log rows; onContextItemSelected reads its entries back through its adapter.
	 */
	ListView callLogList;
	
	ViewPager adPager;
	
	/** 广告圆点指示器 */
	CircleIndicator circleIndicator;
	
	MarqueeTextView rollText;
	TextView isOnlineText;
	/**
	 * Filled by both onResult and onResume using the same account-mode rules.
	 */
	private TextView balanceText;
	
	/**
	 * Set by loadServerNotice; stays empty when the notice table has no rows.
	 */
	String serverNotice;
	public LinearLayout latestContentLayout;
	private ImageView payButton,downArrow;
	LinearLayout callSelectLayout,numberEditLayout;
	private RelativeLayout sipLayout,callbackLayout;
	/**
	 * 返回 UI 实例
	 */
	public static DialActivity instance;
	
	/**
	 * AudioManager
	 */
	AudioManager audioManager;

	/**
	 * Needs a bound mobile number first; without one it only shows a tip and keeps the input. Code
	 * 546 opens the callback screen and any other code opens the SIP call screen; both read
	 * AppConfig.callNumber and callName, so callers set those first.
	 */
	private void placeCall(int callType){
		if(AppConfig.mobile.length() == 0){
			Toast.makeText(DialActivity.this, R.string.app_tip_bangding, 3000).show();
		}else{
			// onClick passes 273 for SIP and 546 for callback; any value except 546 ends up on the
			// SIP route.
			if(callType == 546){
				NewCallWaitActivity.start(this, AppConfig.callNumber, AppConfig.callName);
			}else{
				NewCallWaitSipActivity.launch(DialActivity.this, AppConfig.callNumber, AppConfig.callName);
			}
			
			// Clearing the pending number keeps onResume from posting pendingCallRunnable when the
			// user comes back from the call screen.
			AppConfig.callName = null;
			AppConfig.callNumber = null;
			inputText.setText("");
			searchResults.clear();
			callLogs.clear();
		}
	}

	/**
	 * 将刚拨打的号码放到通话记录最前面
	 */
	static void addDialedNumberToLog(DialActivity activity){
		// Created up front but used only when no existing row has the dialed number.
		CallLogEntry entry = new CallLogEntry();
		
		// A null or empty AppConfig.callNumber leaves the list untouched and sends no message.
		if(AppConfig.callNumber != null && AppConfig.callNumber.length() > 0){
			// On a match the row gets one more count, the current time and type "2", then moves to
			// the top. For example [A, B, C] with C dialed becomes [C, A, B].
			for(int i = 0;i < activity.callLogs.size();i++){
				if(((CallLogEntry)activity.callLogs.get(i)).number.equals(AppConfig.callNumber)){
					CallLogEntry existing = (CallLogEntry)activity.callLogs.get(i);
					existing.count++;
					existing.date = String.valueOf(System.currentTimeMillis());
					// The type column is kept as text, and "2" is the CallLog.Calls outgoing type
					// value that loadCallLog reads back as a string.
					existing.type = "2";
					activity.callLogs.remove(i);
					activity.callLogs.add(0, existing);
					activity.uiHandler.sendEmptyMessage(7);
					// Reset to "" rather than null; onResume's length check treats both as "no
					// pending call".
					AppConfig.callNumber = "";
					return;
				}
			}
			
			// No row matched, so the number doubles as the display name.
			entry.name = AppConfig.callNumber;
			entry.number = AppConfig.callNumber;
			entry.date = String.valueOf(System.currentTimeMillis());
			entry.type = "2";
			activity.callLogs.add(0, entry);
			activity.uiHandler.sendEmptyMessage(7);
			AppConfig.callNumber = "";
		}
	}
    
    /**
     * 显示提示对话框
     */
    private void showDialog(String title, String msg){
    	// The positive button is handled by DialChargeListener and the negative by
    	// DialCancelListener; the title and message come from the caller.
    	new AlertDialog.Builder(DialActivity.this).setTitle(title).setIcon(
                android.R.drawable.ic_dialog_info).setMessage(
                msg).setPositiveButton(R.string.not_funds_go,
                new DialChargeListener(this)).setNegativeButton(R.string.not_funds_no,
                new DialCancelListener(this)).show();
    }
    
    /************************* 拨号相关方法 *************************/
    /**
     * 返回拼音对应的数字
     */
    private static String toT9Digits(String name){
    	// Lowercases the text, then writes one keypad digit per Latin letter and drops everything
    	// else, such as spaces, digits and other scripts. For example "Li Lei" gives 5,4 then
    	// 5,3,4, that is "54534".
    	name = name.toLowerCase();
    	StringBuilder buf = new StringBuilder();
    		
    	for(int i = 0;i < name.length();i++){
			String c = Character.toString(name.charAt(i));
					
			// Standard phone keypad groups: most keys carry three letters, while 7 (pqrs) and 9
			// (wxyz) carry four.
			if (c.equals("a") || c.equals("b") || c.equals("c")) {
				buf.append("2");
			} else if (c.equals("d") || c.equals("e")
					|| c.equals("f")) {
				buf.append("3");
			} else if (c.equals("g") || c.equals("h")
					|| c.equals("i")) {
				buf.append("4");
			} else if (c.equals("j") || c.equals("k")
					|| c.equals("l")) {
				buf.append("5");
			} else if (c.equals("m") || c.equals("n")
					|| c.equals("o")) {
				buf.append("6");
			} else if (c.equals("p") || c.equals("q")
					|| c.equals("r") || c.equals("s")) {
				buf.append("7");
			} else if (c.equals("t") || c.equals("u")
					|| c.equals("v")) {
				buf.append("8");
			} else if (c.equals("w") || c.equals("x")
					|| c.equals("y") || c.equals("z")) {
				buf.append("9");
			}
		} 
		return buf.toString();
	}
	
	/**
	 * 发送数字按键值
	 */
	private void sendKey(int digits){
		// The argument is an Android key code (KEYCODE_0 is 7, KEYCODE_1 to KEYCODE_9 are 8 to 16,
		// STAR 17, POUND 18, DEL 67). Sending it to inputText lets the EditText insert or delete
		// at its cursor.
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, digits);
		
		inputText.onKeyDown(digits, keyEvent);
		
		// Every key sent also drops the last character of a non-empty AppConfig.callNumber; for
		// example "1380" becomes "138".
		if(AppConfig.callNumber != null){
			int len = AppConfig.callNumber.length();
			
			if(len > 0){
				AppConfig.callNumber = AppConfig.callNumber.substring(0, len - 1);
			}
		}
	}

	/**
	 * 读取本地保存的版本号和公告
	 */
	static void loadServerNotice(DialActivity activity){
		// Reads the first row up to ten times, sleeping one second after each read and stopping
		// once the notice is non-empty. The calling thread is therefore blocked for one to about
		// ten seconds.
		MessageDb db = new MessageDb(activity, "msg_db");
		Cursor c = db.query(9);
		activity.serverNotice = "";
		
		if(c != null && c.getCount() > 0){
			for(int i = 0;i < 10;i++){
				c.moveToFirst();
				activity.version = c.getString(c.getColumnIndex("version"));
				activity.serverNotice = c.getString(c.getColumnIndex("string"));
				
				try{
					Thread.sleep(1000);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
				
				// The check comes after the sleep, so even a notice found on the first read costs
				// one second.
				if(activity.serverNotice != null && !activity.serverNotice.equals("")){
					break;
				}
			}
			
			c.close();
			db.close();
			activity.uiHandler.sendEmptyMessage(8);
			return;
		}
		
		// With no rows the cursor and database are closed without sending message 8, and
		// serverNotice stays empty.
		if(c != null){
			c.close();
		}
		db.close();
	}

	/**
	 * 播放按键音
	 */
	static void playTone(DialActivity activity, int tone){
		// A tone needs three things: the system dial-tone setting on, keyToneMode not 1, and a
		// ringer mode that is neither silent nor vibrate. Each tone lasts 120 ms.
		if(dtmfToneEnabled && AppConfig.keyToneMode != 1){
			int ringerMode = activity.audioManager.getRingerMode();
			
			if(ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE){
				synchronized (activity.toneLock) {
					if(activity.toneGenerator != null){
						activity.toneGenerator.startTone(tone, 120);
					}
				}
			}
		}
	}

	/**
	 * 获取网络时间，失败时使用本地时间
	 */
	static void fetchNetworkTime(DialActivity activity){
		// Takes the server's HTTP Date header as the current time, with a two-second connect
		// timeout. Android rejects network calls on the main thread on newer versions, so this has
		// to run on a worker thread.
		try{
			URLConnection connection = new URL("http://www.baidu.com/").openConnection();
			connection.setConnectTimeout(2000);
			connection.connect();
			long date = connection.getDate();
			Log.i("DialActivity", "获取的网络时间 ==" + new SimpleDateFormat("yyyy/MM/dd").format(Long.valueOf(date)));
			
			// URLConnection.getDate returns 0 when there is no Date header. In that case netTime
			// keeps its old value, and checkValidity treats a zero netTime as ten days left.
			if(date != 0){
				AppConfig.netTime = date;
				Log.i("DialActivity", "format after =" + AppConfig.netTime);
			}
			Log.i("DialActivity", "Nettime=" + date);
		}catch(Exception e){
			// Any failure, including a timeout, falls back to the device clock. Message 9 is sent
			// in every case.
			AppConfig.netTime = System.currentTimeMillis();
			Log.i("DialActivity", "location date" + AppConfig.netTime);
		}
		
		activity.uiHandler.sendEmptyMessage(9);
	}

	static void noOp(){
	}
	
    /**
     * 停止轮询定时器
     */
    private void stopTimers(){
    	// Both are nulled so onResume builds new ones; a cancelled Timer or TimerTask cannot be
    	// scheduled again.
    	if(refreshTimer != null){
    		refreshTimer.cancel();
    		refreshTimer = null;
    	}
    	
    	if(refreshTask != null){
    		refreshTask.cancel();
    		refreshTask = null;
    	}
    }
    
    /**
     *  网络视图信息
     */
	ViewGroup circleContainer = null;
	
	/**
	 *  网络图片视图对象
	 */
	ImageView[] circleImages = null;
	/**
	 * 网络视图集
	 */
	ArrayList circleViews = null;
	/**
	 * Decoded ad images in page order; the index of each bitmap is its pager page and its adLinks
	 * key.
	 */
	ArrayList adBitmaps = new ArrayList();

	int idleCount = 0;
	int pollCount = 0;

	/**
	 * 数据库内广告图片链接，图片位置
	 */
	HashMap adLinks = new HashMap();
	
	int tickCount = 0;

	/** 当前显示的广告 */
	int currentAdIndex = 0;

	/** 广告点击，打开当前广告的链接 */
	DialAdClickListener adClickListener = new DialAdClickListener(this);

	/**
	 * 首个广告的链接已交给点击监听器，广告从此开始计时轮播
	 */
	final void startAdScroll(){
		// Clears hasAdLink and restarts pollCount from 0.
		clearAdLinkFlag(this);
		pollCount = 0;
	}
	
	/**
	 * 加载广告图片，没有广告时显示通话记录
	 */
	private void loadAds(){
		// adLinks keys are page indices: only rows with an image become pages.
		AdvertDb db = new AdvertDb(this, "advert_db");
		// onCreate calls this after creating uiHandler, because both branches end in loadCallLog,
		// which sends message 7, and the ad branch also sends message 4.
		Cursor c = db.query(9);
		
		if(c.getCount() > 0){
			c.moveToFirst();
			
			do{
				byte[] bs = c.getBlob(c.getColumnIndex("bitmap"));
				String link = c.getString(c.getColumnIndex("bitmap_link"));
				
				// 创建图片对象
				if(bs != null){
					// Rows with a null blob are skipped along with their link, so page indices
					// stay contiguous.
					Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
	
					adBitmaps.add(bitmap);

					if(link != null && link.length() > 0){
						// The key is the index of the bitmap just added; for example the third
						// stored image gets key 2.
						adLinks.put(adBitmaps.size() - 1, link);
						Log.e("DialActivity", "数据库" + link);
						// 第一个广告是否有链接
						if(adBitmaps.size() == 1){
							hasAdLink = true;
							adLink = link;
						}
					}		
				}
				
			}while(c.moveToNext());
			
			// The cursor and database are closed before the UI is told to build the pager.
			c.close();
			db.close();
			
			// 通知显示广告
			uiHandler.sendEmptyMessage(4);
			
			// 已经存在广告数据
			AppConfig.adEnabled = true;
			// The call log behind the ads is loaded too: hiding the pad shows it, and T9 searches it.
			loadCallLog("");
		}else{
			c.close();
			db.close();
			
			// With no ads the pager area is hidden and the call log list is shown directly.
			adContainer.setVisibility(View.GONE);
			callLogList.setVisibility(View.VISIBLE);
			AppConfig.adEnabled = false;
			
			// 加载通话记录
			loadCallLog("");
		}
	}
	
	/**
	 * 通讯录数据对象
	 */
	ArrayList contacts = new ArrayList();

	/**
	 * 加载通讯录联系人，并计算姓名拼音对应的 9 宫格数字
	 */
	private void loadContacts(){
		// Rebuilds the list from scratch, one CallLogEntry per phone-number row, so a contact with
		// two numbers yields two entries.
		contacts.clear();

		// 取得通讯录联系人(联系人、联系方式对应表)
		Cursor contactList = getContentResolver().query(Phone.CONTENT_URI,  
				CONTACT_PROJECTION, null, null, null);
		// Hands the cursor to the activity, which closes it with its lifecycle; that is why no
		// close call follows.
		startManagingCursor(contactList);
		
		// A null or empty result leaves contacts empty.
		if(contactList == null || contactList.getCount() == 0)
			return;

		while(contactList.moveToNext()){
			CallLogEntry et = new CallLogEntry();
			et.number = contactList.getString(2);
			
			if(et.number != null){
				// Strips hyphens and spaces, so "138-0013 8000" becomes "13800138000" and can
				// match call log numbers cleaned the same way.
				et.number = et.number.replaceAll("-", "").replace(" ", "");
			}
			
			et.name = contactList.getString(1);
			et.date = "";
			et.type = null;

			StringBuilder buf = new StringBuilder();
			// Each returned ContactEntry of type 2 adds its pinyin and any other adds its name.
			// toT9Digits later drops the characters that are not Latin letters.
			ArrayList contactDetails = ContactManager.getInstance().search(et.name);
			
			if(contactDetails != null && contactDetails.size() > 0){
				Iterator iter = contactDetails.iterator();
				
				while(iter.hasNext()){
					ContactEntry entry = (ContactEntry)iter.next();
					
					// 拼音
					if(2 == entry.type){
						buf.append(entry.pinyin);
					}else{
						buf.append(entry.name);
					}
				}
			}

			// The first character of the joined tokens gives the initial's key. For "zhangsan",
			// namePinyin is "9" and nameDigits is "94264726".
			et.namePinyin = buf.length() > 0 ? toT9Digits(String.valueOf(buf.charAt(0))) : "";
				
			Logger.debug();
			// Kind 2 marks contact rows; loadCallLog sets kind 0 on call log rows.
			et.kind = 2;
			et.nameDigits = toT9Digits(buf.toString());
			contacts.add(et);
		}
	}

	static void clearAdLinkFlag(DialActivity activity){
		activity.hasAdLink = false;
	}

	/**
	 * 打开网络设置界面
	 */
	static void openNetworkSettings(DialActivity activity){
		// Request code 1 identifies the network settings screen's result.
		activity.startActivityForResult(new Intent().setClass(activity, NetWorkActivity.class), 1);
	}

	/**
	 * 创建广告轮播页面和圆点指示器
	 */
	static void setupAdPager(DialActivity activity){
		// Builds one page and one dot per bitmap. The dot container is emptied first so a second
		// run does not add duplicate dots.
		activity.circleViews = new ArrayList();
		activity.circleIndicator = new CircleIndicator(activity);
		activity.adPager.setCurrentItem(activity.adBitmaps.size());
		activity.circleIndicator.setCount(activity.adBitmaps.size());
		activity.circleImages = new ImageView[activity.adBitmaps.size()];
		activity.circleContainer = (ViewGroup)activity.findViewById(R.id.layout_circle_images);
		activity.circleContainer.removeAllViews();
		
		for(int i = 0;i < activity.adBitmaps.size();i++){
			activity.circleViews.add(activity.circleIndicator.createPage((Bitmap)activity.adBitmaps.get(i)));
			((View)activity.circleViews.get(i)).setOnClickListener(activity.adClickListener);
			activity.circleImages[i] = activity.circleIndicator.createDot(i);
			activity.circleContainer.addView(activity.circleIndicator.wrapDot(activity.circleImages[i]));
		}
		
		// The adapter is attached only after circleViews is filled, because it pages through that
		// list.
		activity.adPager.setAdapter(new DialPagerAdapter(activity));
	}

	/**
	 * 检查有效期，临近或已过期时提示
	 */
	static void checkValidity(DialActivity activity){
		// validDate is parsed as "yyyy/MM/dd". days is the whole-day gap, truncated toward zero:
		// 3.5 days left gives 3, and half a day past expiry gives 0.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		long validTime;
		
		try{
			validTime = format.parse(AppConfig.validDate).getTime();
		}catch(ParseException e){
			e.printStackTrace();
			// A parse failure uses a time so far ahead that days stays far above 7 and no dialog
			// appears.
			validTime = 100000000000000000L;
		}
		
		long days;
		
		// A netTime of 0 means no time was fetched yet; days is set to 10, which skips both
		// dialogs.
		if(AppConfig.netTime != 0){
			days = (validTime - AppConfig.netTime) / 86400000L;
			Log.i("DialActivity", "nowdate=" + AppConfig.netTime);
			Log.i("DialActivity", "valid=" + validTime);
			Log.i("有效期提示", "iday=" + days);
		}else{
			days = 10;
		}
		
		// With accountMode 1, days 1 to 7 show nothing and days of 0 or less show the expired
		// dialog (tip3). In other modes, days 1 to 7 show the near-expiry dialog (tip2) and days
		// of 0 or less show tip3.
		if(days <= 7){
			if(AppConfig.accountMode == 1){
				if(days > 0){
					return;
				}
			}else if(days <= 7 && days > 0){
				activity.showDialog(activity.getResources().getString(R.string.not_funds_tip2),
						activity.getResources().getString(R.string.not_funds_msg2));
				return;
			}
			
			activity.showDialog(activity.getResources().getString(R.string.not_funds_tip3),
					activity.getResources().getString(R.string.not_funds_msg3));
		}
	}

	static void placeCallback(DialActivity activity){
		// 546 is the callback route in placeCall.
		activity.placeCall(546);
	}

	/**
	 * 删除全部通话记录
	 */
	static void clearAllCallLogs(DialActivity activity){
		// After deleting, loadCallLog refills the list; on an empty log it still sends message 7,
		// so the cleared list is shown.
		CallLogDeleter.deleteAllCallLogs(activity);
		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.callLog_delete_success), 3000).show();
		activity.loadCallLog("");
	}
	
	/** 首次查询 */
	private boolean firstQueryDone = true;
	
	private boolean balanceFirstShown = true;
	
    /** Paused or not */
    private boolean paused = false;
	/**
	 * 读取终端通话记录
	 */
	public final void loadCallLog(String condition){
		// The condition is passed to the ContentResolver as the SQL selection. Rows come newest
		// first.
		Cursor c = this.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[] {  
					CallLog.Calls.DATE,
					CallLog.Calls.NUMBER,
					CallLog.Calls.CACHED_NAME,
					CallLog.Calls.TYPE
				},
                condition, null,
                android.provider.CallLog.Calls.DATE + " DESC");

		try{
			callLogCount = 0;
			callLogs.clear();
			// Any earlier list is dropped, so each call replaces the list instead of appending.
			this.startManagingCursor(c);
			
			if(c == null || c.getCount() == 0){
				// The emptied list is shown too, e.g. after clearing all.
				uiHandler.sendEmptyMessage(7);
				return;
			}
			
			// Rows are merged by number, keeping the newest row. For example two rows of "138 0013
			// 8000" give one entry whose count went up once, and "110" is skipped.
			for(int pos = 0;pos < c.getCount();pos++){
				c.moveToPosition(pos);

				CallLogEntry entry = new CallLogEntry();
				String number = c.getString(c.getColumnIndex(CallLog.Calls.NUMBER));

				if(number != null){
					number = number.replace("-", "").replace(" ", "");
				}else{
					number = "";
				}

				// Numbers of three characters or fewer, including null ones, never enter the list.
				if(number.length() > 3){
					entry.number = number;

					entry.name = c.getString(c.getColumnIndex(CallLog.Calls.CACHED_NAME));

					entry.date =  c.getString(c.getColumnIndex(CallLog.Calls.DATE));
					entry.type = c.getString(c.getColumnIndex(CallLog.Calls.TYPE));
					entry.kind = 0;

					// Rows with no cached name are marked with nameState 0; named rows keep the
					// field's default.
					if(entry.name == null || entry.name.equals("")){
						entry.nameState = 0;
					}

					// 缓存号码
					AppConfig.cacheNumber(number);

    				boolean newNumber = true;

    				for(int k = 0;k < callLogs.size();k++){
    					if(((CallLogEntry)callLogs.get(k)).number.equals(number)){
    						((CallLogEntry)callLogs.get(k)).count++;
    						newNumber = false;
    						break;
    					}
    				}

    				if(newNumber){
    					callLogs.add(entry);
    				}
				}

				// Sent once per cursor row, so the handler can get many refresh messages during
				// one load.
				uiHandler.sendEmptyMessage(7);
			}
		}catch(Exception E){
		}finally{
			// Below API 14 the cursor is closed here. From 14 on it is left to the activity's
			// cursor management set up above.
			if(Build.VERSION.SDK_INT < 14){
				c.close();
			}
		}
	}
	
	/**
	 * 上一次按返回键时间
	 */
	private long lastBackPressTime;
	
	/**
	 *  按键响应事件处理
	 */
	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// Two back presses within 1500 ms exit the app. A press at t+1200 after the first quits; a
		// press at t+2000 shows the tip again and restarts the window.
		if(key == KeyEvent.KEYCODE_BACK){
			// 响应返回键
			if((lastBackPressTime != 0)
					&& ((System.currentTimeMillis() - lastBackPressTime) <= 1500)){
				if((System.currentTimeMillis() - lastBackPressTime) <= 1500){
					// The SIP session is released before the process is killed.
					SipConfig.releaseSession();
					try{
						android.os.Process.killProcess(android.os.Process.myPid());
					}catch(Exception e){
						// System.exit is reached only if killProcess throws.
						System.exit(0);
					}
				}
			}else{
				Toast.makeText(DialActivity.this, R.string.exit_tip, 1500).show();
				lastBackPressTime = System.currentTimeMillis();
			}
			
			// Back is always consumed, so the activity is never finished by the default back
			// handling.
			return true;
		}
		
		return super.onKeyDown(key, event);
	}

	/** 恢复时执行的任务 */
    Runnable resumeRunnable = new DialSearchTask(this);

	/**
	 * 处理余额查询结果
	 * 余额不足0.5元时，以对话框的形式提示1次
	 */
	@Override
	public final void onResult(String source, int resultId){
		// The reply is "status|balance|validDate". Only status "1" with at least three fields is
		// used; anything else is ignored.
		if(source == null || source.length() == 0)
			return;

		Log.i("DialActivity", "query return = " + source);
		
		String[] values = AppConfig.split(source, "|");
		
		if(values.length >= 3 && values[0].equals("1")){
			// 保存当前余额
			AppConfig.balance = values[1];
			
			// With accountMode 1, a label longer than one character shows the balance; otherwise
			// the label itself is shown.
			if(AppConfig.accountMode==1){
				if(AppConfig.accountLabel.length() > 1){
					balanceText.setText(AppConfig.balance);
				}else{
					balanceText.setText(AppConfig.accountLabel);
				}
			} else if (AppConfig.minuteMode != 1) {
				balanceText.setText(AppConfig.balance + "元");
			} else {
				// Minute mode shows whole minutes: a balance of 12.50 at a minuteRate of 0.25
				// gives 50.
				float orgBanlance = Float.valueOf(AppConfig.balance);
				Float fbalance = new Float(orgBanlance / AppConfig.minuteRate);
				int ibanlance = fbalance.intValue();
				balanceText.setText(String.valueOf(ibanlance) + "分钟");
			}
			
			// The low-balance dialog appears at most once per activity instance because the flag
			// is cleared here.
			if((Float.parseFloat(AppConfig.balance) < 0.5) && showLowBalanceTip){
				showDialog(getResources().getString(R.string.not_funds_tip1), getResources().getString(R.string.not_funds_msg1));
				showLowBalanceTip = false;
			}

			// Stored for checkValidity to parse later.
			AppConfig.validDate = values[2];

			// 首次查询之后启动任务
			if(firstQueryDone){
				// balanceRunnable runs on its own thread, started only after the first successful
				// reply.
				new Thread(balanceRunnable).start();
				
				firstQueryDone = false;
			}
			
			if(balanceFirstShown){
				balanceFirstShown = false;
			}
		}
	}
	
	/** 是否显示余额不足对话框 */
	private boolean showLowBalanceTip = true;
	
	/**
	 * 首次余额查询后启动的任务
	 */
	private Runnable balanceRunnable = new DialUpdateTask(this);

	/**
	 * 向服务器查询余额
	 */
	public final void queryBalance(){
		// Sends a POST with the account fields and an MD5 of the mobile number, soft id and a
		// fixed suffix. The request gets this activity as its ResultCallback, so the reply arrives
		// in onResult.
		String url = AppConfig.getServerUrl();
		Map map = new HashMap();
		map.put("mobile", AppConfig.mobile);
		map.put("account", AppConfig.account);
		map.put("softid", AppConfig.softId);
		map.put("platform", "android");
		map.put("multiAgent", AppConfig.multiAgent);
		
		try{
			map.put("md5", Md5Util.md5(String.valueOf(AppConfig.mobile) + AppConfig.softId + "SALT_PLACEHOLDER"));
		}catch(NoSuchAlgorithmException e){
			// If MD5 is unavailable the request is sent without the md5 field.
			e.printStackTrace();
		}
		
		new ServerRequestTask(this, url, map, "POST", this, 0, "balance").execute(new String[]{url});
		Log.i("DialActivity", "send = " + url);
		Log.i("DialActivity", "send url = " + url);
	}

    /** 网络线程 */
    Thread networkThread = new Thread(new DialLoadTask(this));

	/**
	 * 新建联系人
	 */
	public final void addContact(){
		// Opens the system insert-contact screen with the typed number filled in; an empty field
		// does nothing.
		if(inputText.getText() != null && !inputText.getText().toString().equals("")){
			String number = inputText.getText().toString();
			Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
			startActivity(intent);
		}
	}
	
	/**
	 * 拨打电话
	 */
	public final void dialNumber(){
		// Sets an empty callName and the typed number as callNumber, then hands both to
		// CallWaitLauncher. An empty field only shows a toast.
		if(inputText.getText() != null && !inputText.getText().toString().equals("")){
			AppConfig.callName = "";
			String newCall = inputText.getText().toString();
			// 记录呼叫号码
			if(newCall != null){
				AppConfig.callNumber = newCall;
			}
			
			CallWaitLauncher.getInstance().start(this, AppConfig.callName, AppConfig.callNumber);
		}else{
			Toast.makeText(DialActivity.this, R.string.app_msg_phone_number_1, 3000).show();
		}
	}
    
	/**
	 * 呼叫 AppConfig 中选中的姓名和号码
	 */
	final void startCall(){
		// Calls whatever name and number AppConfig currently holds, so the caller must set them
		// first.
		CallWaitLauncher.getInstance().start(this, AppConfig.callName, AppConfig.callNumber);
	}

	/**
	 * 按键点击处理
	 */
	@Override
	public void onClick(View v) {
		// Digit keys send their key code and pick a sound id. Delete sends KEYCODE_DEL (67) and
		// leaves digitId at -1, so it plays no sound.
		int digitId = -1;
		switch (v.getId()) {
		case R.id.popup_key_btn1:
			sendKey(8);
			digitId = (Integer) KEY_DIGITS.get("1");
			break;
		case R.id.popup_key_btn2:
			digitId = (Integer) KEY_DIGITS.get("2");
			sendKey(9);
			break;
		case R.id.popup_key_btn3:
			digitId = (Integer) KEY_DIGITS.get("3");
			sendKey(10);
			break;
		case R.id.popup_key_btn4:
			sendKey(11);
			digitId = (Integer) KEY_DIGITS.get("4");
			break;
		case R.id.popup_key_btn5:
			sendKey(12);
			digitId = (Integer) KEY_DIGITS.get("5");
			break;
		case R.id.popup_key_btn6:
			sendKey(13);
			digitId = (Integer) KEY_DIGITS.get("6");
			break;
		case R.id.popup_key_btn7:
			sendKey(14);
			digitId = (Integer) KEY_DIGITS.get("7");
			break;
		case R.id.popup_key_btn8:
			sendKey(15);
			digitId = (Integer) KEY_DIGITS.get("8");
			break;
		case R.id.popup_key_btn9:
			sendKey(16);
			digitId = (Integer) KEY_DIGITS.get("9");
			break;
		case R.id.popup_key_btn_star:
			sendKey(17);
			digitId = (Integer) KEY_DIGITS.get("*");
			break;
		case R.id.popup_key_btn0:
			sendKey(7);
			digitId = (Integer) KEY_DIGITS.get("0");
			break;
		case R.id.popup_key_btn_hash:
			sendKey(18);
			digitId = (Integer) KEY_DIGITS.get("#");
			break;
		case R.id.popup_key_btn_call:
			// Press the dial button, and dial it out immediately
			dialNumber();
			break;
		case R.id.latest_sd_del:  		//删除
			sendKey(67);
			
			break;
		case R.id.iv_pay:  				//充值
			startActivity(new Intent(this, ChongZhiListActivity.class));
			break;
		case R.id.dial_iv_down:         //通话选择边栏
			// Shows the tab group again and hides the call-select and number-edit panels.
			VIVOActivity.getInstance().tabGroup.setVisibility(View.VISIBLE);
			callSelectLayout.setVisibility(View.GONE);
			numberEditLayout.setVisibility(View.GONE);
			break;
		case R.id.popup_key_btn_sip:            //sip拨打
			// placeCall reads AppConfig.callNumber, so the typed text is copied there first.
			AppConfig.callNumber = inputText.getText().toString();
			placeCall(273);
			
			break;
		case R.id.popup_key_btn_callback:    //回拨
			AppConfig.callNumber = inputText.getText().toString();
			placeCall(546);
			break;
		default:
			digitId = -1;
			break;
		}
		
		// The sound plays only in keyToneMode 0 and only for keys that set a digitId.
		if((AppConfig.keyToneMode == 0) && (digitId >= 0)){
			soundPlayer.play(digitId);
		}
	}

    /**
     * 删除通话记录
     * @return boolean
     */
    @Override
    public boolean onContextItemSelected(MenuItem selected) {
        try {
            // A menu item without adapter context info throws ClassCastException, which is caught
            // below and gives false.
            AdapterView.AdapterContextMenuInfo window = (AdapterView.AdapterContextMenuInfo) selected.getMenuInfo();
            // The entry comes from the list's adapter, which holds the search results while
            // searching.
            CallLogEntry e = (CallLogEntry) callLogList.getAdapter().getItem(window.position);
            
            if (e == null) {
                return false;
            }

            //Choose which menu item comes
            switch (selected.getItemId()) {
                // Item 1 deletes every log row with this number and reloads only on success. An
                // empty number breaks out and returns false.
                case 1:
                	String number = e.number;
                	
                	if(number == null || number.length() <= 0){
                		break;
                	}
                	
                	if(CallLogDeleter.deleteCallLogsByNumber(this, number)){
                		Toast.makeText(getApplicationContext(), getString(R.string.callLog_delete_success), 3000).show();
                		loadCallLog("");
                	}else{
                		Toast.makeText(getApplicationContext(), getString(R.string.callLog_delete_fail), 3000).show();
                	}

                	break;
                    
                // Item 2 only opens a confirmation; DialClearLogListener does the clearing when
                // Yes is pressed.
                case 2:
                    // Make sure the user really wants to clear all calls.
                    new AlertDialog.Builder(this).setTitle(R.string.callLog_delDialog_title)
                    		     .setMessage(R.string.callLog_delDialog_message)
                    		     .setNeutralButton(R.string.callLog_delDialog_no, null)
                                 .setPositiveButton(R.string.callLog_delDialog_yes, new DialClearLogListener(this))
                                 .show();
                    return true;
                        
                default:
                    return false;
            }
        } catch (ClassCastException exception) {
        	exception.printStackTrace();
        }
        return false;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: AppConfig.init comes before any config is read, and uiHandler comes
		// before loadAds, whose loading sends handler messages.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dial);

		AppConfig.init(this);
		
		key1Button = (ImageButton) findViewById(R.id.popup_key_btn1);
		key1Button.setOnClickListener(this);
		key2Button = (ImageButton) findViewById(R.id.popup_key_btn2);
		key2Button.setOnClickListener(this);
		key3Button = (ImageButton) findViewById(R.id.popup_key_btn3);
		key3Button.setOnClickListener(this);
		key4Button = (ImageButton) findViewById(R.id.popup_key_btn4);
		key4Button.setOnClickListener(this);
		key5Button = (ImageButton) findViewById(R.id.popup_key_btn5);
		key5Button.setOnClickListener(this);
		key6Button = (ImageButton) findViewById(R.id.popup_key_btn6);
		key6Button.setOnClickListener(this);
		key7Button = (ImageButton) findViewById(R.id.popup_key_btn7);
		key7Button.setOnClickListener(this);
		key8Button = (ImageButton) findViewById(R.id.popup_key_btn8);
		key8Button.setOnClickListener(this);
		key9Button = (ImageButton) findViewById(R.id.popup_key_btn9);
		key9Button.setOnClickListener(this);
		keyStarButton = (ImageButton) findViewById(R.id.popup_key_btn_star);
		keyStarButton.setOnClickListener(this);
		key0Button = (ImageButton) findViewById(R.id.popup_key_btn0);
		key0Button.setOnClickListener(this);
		keyHashButton = (ImageButton) findViewById(R.id.popup_key_btn_hash);
		keyHashButton.setOnClickListener(this);
		sipLayout = (RelativeLayout)findViewById(R.id.popup_key_btn_sip);
		callbackLayout = (RelativeLayout)findViewById(R.id.popup_key_btn_callback);
		callSelectLayout = (LinearLayout)findViewById(R.id.popup_key_ly_call_select);
		downArrow = (ImageView)findViewById(R.id.dial_iv_down);
		numberEditLayout = (LinearLayout)findViewById(R.id.dial_ly_number_edit);
		latestContentLayout = (LinearLayout)findViewById(R.id.latest_sd_content);

		downArrow.setOnClickListener(this);
		sipLayout.setOnClickListener(this);
		callbackLayout.setOnClickListener(this);

		// 输入框
		deleteButton = (ImageView) findViewById(R.id.latest_sd_del);
		deleteButton.setOnClickListener(this);

		// 拨号界面
		dialLayout = (LinearLayout) findViewById(R.id.lay_dial);
		
		// 推荐图片容器
		adContainer = (FrameLayout)findViewById(R.id.oval);
		
		// 推荐项
		adPager = (ViewPager)findViewById(R.id.iv_dial_ad);
		adPager.setOnPageChangeListener(new DialPageChangeListener(this));
		
		// 通话记录列表
		callLogList = (ListView)findViewById(R.id.lv_diallog);
		// A cache color hint of 0 keeps the list background transparent while it scrolls.
		callLogList.setCacheColorHint(0);

		rollText = (MarqueeTextView)findViewById(R.id.tv_rolltext);
		
		//网络
		isOnlineText = (TextView)findViewById(R.id.tv_isonline);
		isOnlineText.setVisibility(View.VISIBLE);
		
		//余额
		balanceText = (TextView)findViewById(R.id.tv_balance);
		// The balance text starts hidden and empty until a balance is known.
		balanceText.setVisibility(View.GONE);
		balanceText.setText("");
		
		payButton = (ImageView)findViewById(R.id.iv_pay);
		payButton.setOnClickListener(this);
		payButton.setVisibility(View.GONE);

		// 拨号输入框处理
		inputText = (EditText)findViewById(R.id.latest_sd_text);
		
		inputText.addTextChangedListener(new DialTextWatcher(this));
		deleteButton.setOnLongClickListener(new DialLongClickListener(this));

		// 拨号监听器
		callLogList.setOnItemClickListener(new DialItemClickListener(this));

    		// 通话记录对应的MENU
    		callLogList.setOnCreateContextMenuListener(new DialContextMenuListener(this));
    		
    		// 操作页面滚动监听器
    		callLogList.setOnScrollListener(new DialScrollListener(this));

        // DTMF处理
        try{
            // A missing setting counts as on (default 1). The generator plays on the DTMF stream
            // at volume 80; any failure turns key tones off.
            dtmfToneEnabled = (Settings.System.getInt(this.getContentResolver(), 
            		Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1);
            synchronized (toneLock) {
                if (dtmfToneEnabled && (toneGenerator == null)) {
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
                    setVolumeControlStream(AudioManager.STREAM_DTMF);
                }
            }
        }catch (Exception e) {
            dtmfToneEnabled = false;
            toneGenerator = null;
        }

		// 加载通讯录
		loadContacts();

		// Published here, after the contacts have loaded.
		instance = this;

		audioManager = (AudioManager)this.getSystemService(AUDIO_SERVICE);

		// Must exist before loadAds, which sends messages 4 and 7.
		uiHandler = new DialHandler(this);
		
		// Errors while loading ads are swallowed, so the screen stays as laid out.
		try{
			loadAds();
		}catch(Exception e){
			
		}

		// 音效播放器
		soundPlayer = new SoundPlayer(this);

		// 滚动公告
		if(1 == AppConfig.showRollText)
		    networkThread.start();
	}
	
	/**
	 * Activity终止
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		// Polling stops first; the tone generator is then released under toneLock so playTone
		// cannot use it mid-release.
		stopTimers();
		synchronized (toneLock) {
			if(toneGenerator != null){
				toneGenerator.release();
				toneGenerator = null;
			}
		}
	}

	/**
	 * Activity暂停
	 */
	@Override
	protected void onPause(){
		super.onPause();
		
		// Polling stops while the screen is hidden; onResume starts it again with new objects.
		stopTimers();
		
        paused = true;
	}
	

	
	/**
	 * Activity恢复
	 */
	@Override
	protected void onResume(){
		super.onResume();

		// After stopTimers, or on first start, both fields are null, so a fresh Timer and
		// DialPollTask are built here.
		if(refreshTimer == null)
		{
				refreshTimer = new Timer();
		}
		if(refreshTask == null)
		{
			refreshTask = new DialPollTask(this);
		}
		// 启动轮询操作
		if((refreshTimer != null) && (refreshTask != null)){
			// The poll task runs at once and then every 1000 ms.
			refreshTimer.schedule(refreshTask, 0, 1 * 1000);
		}

		// 显示
		VIVOActivity.getInstance().tabGroup.setVisibility(View.VISIBLE);
		latestContentLayout.setVisibility(View.VISIBLE);
		callSelectLayout.setVisibility(View.GONE);
		numberEditLayout.setVisibility(View.GONE);
		if(AppConfig.refreshOnResume){
			AppConfig.refreshOnResume = false;
		}

		// A running MediaPlayService is stopped whenever this screen resumes.
		if (AppConfig.isServiceRunning(this, "com.valrotec.service.MediaPlayService")){
			stopService(new Intent(DialActivity.this, MediaPlayService.class));
		}
		// Registers SIP with uiHandler whenever SipConfig is not yet registered.
		if(!SipConfig.registered){
			Log.e("test", "onResume");
			SipCallManager.register(uiHandler);
		}

		// Same balance display rules as onResult, applied to the stored AppConfig.balance.
		if(AppConfig.accountMode==1){
			if(AppConfig.accountLabel.length() > 1){
				balanceText.setText(AppConfig.balance);
			}else{
				balanceText.setText(AppConfig.accountLabel);
			}
		} else if (AppConfig.minuteMode != 1) {
			balanceText.setText(AppConfig.balance + "元");
		} else {
			float orgBanlance = Float.valueOf(AppConfig.balance);
			Float fbalance = new Float(orgBanlance / AppConfig.minuteRate);
			int ibanlance = fbalance.intValue();
			balanceText.setText(String.valueOf(ibanlance) + "分钟");
		}
		
		// A pending call number takes priority over the search refresh. Either runnable is posted,
		// so it runs after onResume returns.
		if(AppConfig.callNumber != null && AppConfig.callNumber.length() > 0){
			uiHandler.post(pendingCallRunnable);
        } else if (paused){
        	uiHandler.post(resumeRunnable);
        }
	}
	
	/** 缓存待呼叫的号码 */
	private Runnable pendingCallRunnable = new DialRefreshTask(this);
	
}
