/*
 * Drives the calling screens under Robolectric against the local server from StandIn.start, which
 * has an account for ME, and installs FakeProviders. setUp resets AppConfig's static call flags
 * and the SIP state before each test, because those outlive a test. Most tests open the main
 * screen's dial tab, which waits for SIP registration, then type a number and press the call bar.
 * The helpers poll the main looper with waitFor, read started activities and services from
 * Robolectric shadows, and read rows from the call log provider.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.CallLog;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.mimi8127.R;
import com.valrotec.db.AdvertDb;
import com.valrotec.sip.CallWaitLauncher;
import com.valrotec.sip.CallWaitSipActivity;
import com.valrotec.sip.NewCallWaitSipActivity;
import com.valrotec.sip.SipCallManager;
import com.valrotec.sip.SipConfig;
import com.valrotec.utils.PrefStore;
import com.vivo.sip.VIVOSipCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua.pjsua;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Call-way choice, call-back wait screens, SIP registration and SIP call screens. */
@RunWith(RobolectricTestRunner.class)
public class CallingTest {

	/**
	 * ME is the bound number and server account; CALLEE is the number dialed in most tests.
	 */
	static final String ME = "13900000001", CALLEE = "13800138000";
	/**
	 * Indexed by digit, so KEYS[digit - '0'] is that digit's key; call therefore takes digits
	 * only.
	 */
	static final int[] KEYS = {R.id.popup_key_btn0, R.id.popup_key_btn1, R.id.popup_key_btn2, R.id.popup_key_btn3,
			R.id.popup_key_btn4, R.id.popup_key_btn5, R.id.popup_key_btn6, R.id.popup_key_btn7, R.id.popup_key_btn8,
			R.id.popup_key_btn9};

	Context app;
	StandInServer server;
	ShadowTelephonyManager phone;
	VIVOActivity main;
	DialActivity dial;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = StandIn.start();
		// Without this account the server refuses ME, as it refuses "13900000009" in later tests.
		server.addAccount(ME, "123456");
		FakeProviders.install();
		// Every test starts from call mode 2, dial mode 0 and no area code; save stores these for
		// code that reads them from preferences.
		AppConfig.mobile = ME;
		AppConfig.callMode = 2;
		AppConfig.dialMode = 0;
		AppConfig.areaCode = "";
		AppConfig.save(app);
		// These flags are static, so values left by an earlier test would otherwise carry into
		// this one.
		AppConfig.isCalling = AppConfig.callSucceeded = AppConfig.callComing = AppConfig.ringingAuto = false;
		AppConfig.callFailed = AppConfig.autoAnswering = AppConfig.NEED_CALL_AGAIN = AppConfig.hangupPending = false;
		SipConfig.SIP_URL = AppConfig.sipHost + "sipapi/sipapi.php";
		// Tears down SIP left from an earlier test, so each test's dial tab registers afresh.
		SipCallManager.destroy();
		pjsua.stateDelay = 20;
		// Every media source reports 3000 ms and no preparation delay, so the ringtone players can
		// prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The shadow lets tests move the phone through ringing, off-hook and idle.
		phone = Shadows.shadowOf(app.getSystemService(TelephonyManager.class));
	}

	/** Replies still under way (the balance asked for as a call screen closes) are handled in this test, not in the next one's start. */
	@After
	public void tearDown() throws Exception {
		StandIn.finishReplies();
	}

	/** The main screen on its dial tab; the tab registers SIP with the stand-ins when it resumes. */
	void openDialTab() throws Exception {
		main = Robolectric.buildActivity(VIVOActivity.class).setup().get();
		dial = (DialActivity) main.getLocalActivityManager().getActivity("dial_tab");
		// Registration runs on other threads, so this polls; the test fails here if registration
		// never completes.
		assertTrue(waitFor(() -> SipConfig.registered));
	}

	/** Types digits on the dial pad and presses the call bar; returns the screen started, or null. */
	Intent call(String number) {
		for (char digit : number.toCharArray()) {
			// '5' - '0' is 5, so each character picks its own key.
			dial.findViewById(KEYS[digit - '0']).performClick();
		}
		// Drains any activities started by the key presses, so the intent returned belongs to the
		// call bar.
		while (Shadows.shadowOf(dial).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.dialcall).performClick();
		// Runs what the click posted to the main looper before looking for a started activity.
		ShadowLooper.idleMainLooper();
		return Shadows.shadowOf(dial).getNextStartedActivity();
	}

	static boolean waitFor(BooleanSupplier condition) throws Exception {
		// Runs up to 100 rounds of a real 50 ms sleep, for the app's threads, plus 50 ms of
		// main-looper time, about 5 s in all; it returns the final check, so callers assert on the
		// result.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		return condition.getAsBoolean();
	}

	/** Waits for the screen's advert thread to hand its pages to the pager. */
	static boolean shows(ViewPager pager, int pages) throws Exception {
		return waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Whether a service of this class was started since the last look. */
	static boolean started(Activity context, String service) {
		// getNextStartedService consumes each intent, so this drains the queue up to the first
		// match; passing "" drains all of it.
		for (Intent next; (next = Shadows.shadowOf(context).getNextStartedService()) != null;) {
			if (next.getComponent().getClassName().equals(service)) {
				return true;
			}
		}
		return false;
	}

	static String screen(Intent intent) {
		// Passes null through, so assertNull and null expectations compare directly.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	void addAdvert() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8×8 PNG is enough to give the advert screens one page.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// One advert row in "advert_db" makes each call screen's pager show exactly one page, as
		// shows(pager, 1) expects.
		AdvertDb adverts = new AdvertDb(app, "advert_db");
		adverts.insert(1, png.toByteArray(), "");
		adverts.close();
	}

	int[] callLog(String number) {
		Cursor cursor = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] {"type", "duration"},
				"number = ?", new String[] {number}, null);
		// row holds {row count, type of the last row, duration of the last row}; with no rows the
		// last two stay 0.
		int[] row = {cursor.getCount(), 0, 0};
		if (cursor.moveToLast()) {
			row[1] = cursor.getInt(0);
			row[2] = cursor.getInt(1);
		}
		cursor.close();
		return row;
	}

	// ---------------------------------------------------------------- what the user does

	@Test
	public void callWayDialogOffersBothWaysAndStartsEachScreen() throws Exception {
		openDialTab();
		// Set after the dial tab has registered, so the call bar shows the call-way dialog instead
		// of starting a screen.
		AppConfig.callMode = 1;
		Intent callBack = choose(CALLEE, R.id.cus_dialog_callback);
		assertEquals(NewCallWaitActivity.class.getName(), screen(callBack));
		assertEquals(CALLEE, callBack.getStringExtra("callnum"));
		// Nothing is typed here, yet the SIP screen still gets CALLEE, so the number stays in the
		// dial field after the first choice.
		Intent sip = choose("", R.id.cus_dialog_sip);
		assertEquals(NewCallWaitSipActivity.class.getName(), screen(sip));
		assertEquals(CALLEE, sip.getStringExtra("callnum"));
		// Dismiss closes the dialog and starts nothing.
		assertNull(choose("", R.id.cus_dialog_dismiss));
	}

	Intent choose(String number, int option) {
		// In mode 1 the call bar itself starts nothing; the dialog decides.
		assertNull(call(number));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(option).performClick();
		// Every option closes the dialog, whether or not it starts a screen.
		assertFalse(dialog.isShowing());
		return Shadows.shadowOf(dial).getNextStartedActivity();
	}

	@Test
	public void callBackCallWaitsRingsCountsHangsUpAndLogsOnce() throws Exception {
		addAdvert();
		openDialTab();
		Intent intent = call(CALLEE);
		// The test builds the screen from the recorded intent, because Robolectric does not launch
		// it.
		ActivityController<NewCallWaitActivity> controller = Robolectric.buildActivity(NewCallWaitActivity.class, intent).setup();
		NewCallWaitActivity wait = controller.get();
		// Dial mode 0 puts 9 before the number sent to the server.
		assertEquals("9" + CALLEE, server.awaitRequest("call", 5000).param("called"));
		assertTrue(waitFor(() -> text(wait, R.id.callwait_tv_state).equals(app.getString(R.string.cw_call_success))));
		assertEquals(CALLEE, text(wait, R.id.callwait_tv_number));
		// The ringing player and MediaPlayService both start while the screen waits for the
		// call-back.
		assertTrue(waitFor(() -> wait.ringtonePlayer != null && wait.ringtonePlayer.isPlaying()));
		assertTrue(started(wait, "com.valrotec.service.MediaPlayService"));
		assertTrue(shows((ViewPager) wait.findViewById(R.id.vp_call_ad), 1));
		// Off-hook starts the talk clock, which is shown as h:m:s without zero padding, so one
		// second reads 0:0:1.
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(waitFor(() -> text(wait, R.id.callwait_tv_time).equals("0:0:1")));
		wait.findViewById(R.id.callwait_iv_end).performClick();
		assertTrue(wait.isFinishing());
		// The screen is destroyed before the line goes idle, and the log must still get exactly
		// one entry.
		controller.pause().stop().destroy();
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		int[] row = callLog(CALLEE);
		assertEquals(1, row[0]);
		assertEquals(CallLog.Calls.OUTGOING_TYPE, row[1]);
		// The entry is outgoing and lasts at least the one second the clock counted.
		assertTrue(row[2] >= 1);
	}

	@Test
	public void autoAnswerTakesTheCallBackAndClosesAfterIt() throws Exception {
		// Stored before the screen opens, so the screen sees auto answer switched on.
		new PrefStore(app).put("autoanswer", true);
		openDialTab();
		ActivityController<NewCallWaitActivity> controller = Robolectric.buildActivity(NewCallWaitActivity.class, call(CALLEE)).setup();
		NewCallWaitActivity wait = controller.get();
		TextView state = (TextView) wait.waitView.findViewById(R.id.callwait_tv_state);
		assertTrue(waitFor(() -> state.getText().toString().equals(app.getString(R.string.cw_call_success))));
		// Drains the services started so far, so the next check sees only what the ringing starts.
		started(wait, "");
		// With auto answer on, this incoming ring starts AutoAnswerIntentService.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "95555");
		assertTrue(started(wait, "com.valrotec.autoanswer.AutoAnswerIntentService"));
		// The call is answered and then ends, after which the screen must close on its own.
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		// The test waits for the screen to close itself rather than closing it.
		assertTrue(waitFor(wait::isFinishing));
		controller.pause().stop().destroy();
	}

	@Test
	public void callWaitActivityPlacesTheCallThroughItsOwnCode() throws Exception {
		addAdvert();
		openDialTab();
		// The older wait screen, given a name extra that it shows in cw_tv_name.
		Intent intent = new Intent(app, CallWaitActivity.class).putExtra("callnum", CALLEE).putExtra("callname", "张三");
		ActivityController<CallWaitActivity> controller = Robolectric.buildActivity(CallWaitActivity.class, intent).setup();
		CallWaitActivity wait = controller.get();
		// It sends the same 9-prefixed called number as NewCallWaitActivity.
		assertEquals("9" + CALLEE, server.awaitRequest("call", 5000).param("called"));
		assertTrue(waitFor(() -> text(wait, R.id.cw_status_tip).equals(app.getString(R.string.cw_call_success))));
		assertEquals("张三", text(wait, R.id.cw_tv_name));
		assertTrue(waitFor(() -> wait.ringPlayer != null && wait.ringPlayer.isPlaying()));
		assertTrue(shows(wait.adPager, 1));
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(waitFor(() -> text(wait, R.id.cw_callTimer).equals("0:0:1")));
		wait.findViewById(R.id.cw_btn_end).performClick();
		assertTrue(wait.isFinishing());
		controller.pause().stop().destroy();
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(1, callLog(CALLEE)[0]);
		// The server's incoming call-back, logged after the screen closed, is removed once.
		insertIncoming("95555");
		ShadowLooper.idleMainLooper();
		assertEquals(0, callLog("95555")[0]);
		// A second incoming entry from another number stays and the outgoing entry is untouched,
		// so the removal applies to one entry only.
		insertIncoming("95556");
		ShadowLooper.idleMainLooper();
		assertEquals(1, callLog("95556")[0]);
		assertEquals(1, callLog(CALLEE)[0]);
	}

	@Test
	public void closedCallWaitScreenIsFreedWhileItsCallLogObserverWaits() throws Exception {
		openDialTab();
		WeakReference<CallWaitActivity> closed = closeCallWait();
		// Runs up to 100 rounds of idling, garbage collection and a 50 ms sleep; the destroyed
		// screen must become unreachable even though its call-log observer has not fired.
		for (int i = 0; i < 100 && closed.get() != null; i++) {
			ShadowLooper.idleMainLooper();
			System.gc();
			Thread.sleep(50);
		}
		assertNull(closed.get());
	}

	WeakReference<CallWaitActivity> closeCallWait() {
		ActivityController<CallWaitActivity> controller = Robolectric.buildActivity(CallWaitActivity.class,
				new Intent(app, CallWaitActivity.class).putExtra("callnum", "")).setup();
		controller.pause().stop().destroy();
		// Robolectric's phone keeps the last listener it was given, removed or not.
		app.getSystemService(TelephonyManager.class).listen(new PhoneStateListener(), PhoneStateListener.LISTEN_NONE);
		// Only a weak reference leaves the method, so nothing in the test keeps the activity
		// alive.
		return new WeakReference<>(controller.get());
	}

	void insertIncoming(String number) {
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("type", CallLog.Calls.INCOMING_TYPE);
		values.put("date", System.currentTimeMillis() - 60000);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
	}

	@Test
	public void dialTabRegistersSip() throws Exception {
		main = Robolectric.buildActivity(VIVOActivity.class).setup().get();
		// The registration request to sipapi.php carries ME as its mobile parameter.
		assertEquals(ME, server.awaitRequest("sipapi.php", 5000).param("mobile"));
		assertTrue(waitFor(() -> SipConfig.registered));
		// 200 is the code recorded for the successful registration.
		assertEquals(200, SipConfig.regCode);
	}

	@Test
	public void sipScreensShowStatesTalkTimeSwitchAudioAndHangUp() throws Exception {
		addAdvert();
		openDialTab();
		// Mode 3 with registration done goes straight to the SIP screen.
		AppConfig.callMode = 3;
		Intent started = call(CALLEE);
		assertEquals(NewCallWaitSipActivity.class.getName(), screen(started));
		AudioManager audio = app.getSystemService(AudioManager.class);
		// Each row describes one SIP screen: its intent, then the ids of the state text, talk
		// clock, speaker button, microphone button and end button. The two older screens get the
		// first screen's extras.
		Object[][] screens = {
				{started, R.id.callwait_tv_state, R.id.callwait_tv_time, R.id.callwait_ib_speakerphone,
						R.id.callwait_ib_microphone, R.id.callwait_iv_end},
				{new Intent(app, CallWaitSipActivity.class).putExtras(started), R.id.cw_status_tip, R.id.cw_callTimer,
						R.id.cw_btn_mt, R.id.cw_btn_voice, R.id.cw_btn_end},
				{new Intent(app, VIVOSipCallActivity.class).putExtras(started), R.id.cw_status_tip, R.id.cw_callTimer,
						R.id.cw_btn_mt, R.id.cw_btn_voice, R.id.cw_btn_end}};
		for (Object[] ids : screens) {
			Intent intent = (Intent) ids[0];
			ActivityController<Activity> controller = Robolectric.buildActivity(
					(Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
			Activity sip = controller.get();
			assertTrue(waitFor(() -> text(sip, (Integer) ids[1]).equals("呼叫接通")));
			assertTrue(waitFor(() -> text(sip, (Integer) ids[2]).equals("0:0:1")));
			assertTrue(shows((ViewPager) sip.findViewById(R.id.vp_call_ad), 1));
			// The first presses turn the speaker on and mute the microphone; the second presses
			// undo both.
			sip.findViewById((Integer) ids[3]).performClick();
			sip.findViewById((Integer) ids[4]).performClick();
			assertTrue(audio.isSpeakerphoneOn() && audio.isMicrophoneMute());
			sip.findViewById((Integer) ids[3]).performClick();
			sip.findViewById((Integer) ids[4]).performClick();
			assertFalse(audio.isSpeakerphoneOn() || audio.isMicrophoneMute());
			sip.findViewById((Integer) ids[5]).performClick();
			assertTrue(sip.isFinishing());
			controller.pause().stop().destroy();
			// The hang-up state arrives through the SIP callback after destroy, so it is polled.
			assertTrue(waitFor(() -> text(sip, (Integer) ids[1]).equals("呼叫挂断")));
		}
		int[] row = callLog(CALLEE);
		// Three screens make three calls, and each call gets one log row.
		assertEquals(3, row[0]);
		assertTrue(row[2] >= 1);
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void callWayFollowsCallModeRegistrationAndWifi() throws Exception {
		openDialTab();
		CallWaitLauncher launcher = CallWaitLauncher.getInstance();
		String callBack = NewCallWaitActivity.class.getName(), sip = NewCallWaitSipActivity.class.getName();
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		// Read by column: mode 2 always gives call-back; mode 3 registered gives SIP; mode 0 gives
		// SIP only when registered and on Wi-Fi, and call-back otherwise; mode 3 unregistered
		// starts nothing and shows the choice dialog.
		int[] modes = {2, 3, 0, 0, 0, 3};
		boolean[] registered = {true, true, true, true, false, false};
		boolean[] wifi = {true, true, true, false, true, true};
		String[] expected = {callBack, sip, sip, callBack, callBack, null};
		for (int i = 0; i < modes.length; i++) {
			AppConfig.callMode = modes[i];
			SipConfig.registered = registered[i];
			// wifi[i] is passed as the Wi-Fi network's availability; its state is CONNECTED in
			// every case.
			Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, wifi[i], NetworkInfo.State.CONNECTED));
			launcher.start(dial, "", CALLEE);
			assertEquals("case " + i, expected[i], screen(Shadows.shadowOf(dial).getNextStartedActivity()));
		}
		// mode 3 unregistered: the choice dialog; SIP chosen there is refused while unregistered
		ShadowDialog.getLatestDialog().findViewById(R.id.cus_dialog_sip).performClick();
		assertEquals("直拨未注册！", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(dial).getNextStartedActivity());
		// With no bound number the bind tip shows and nothing starts.
		AppConfig.mobile = "";
		launcher.start(dial, "", CALLEE);
		assertEquals(app.getString(R.string.app_tip_bangding), ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(dial).getNextStartedActivity());
	}

	@Test
	public void calledNumberGetsNineOnlyInDialModeZeroAndAreaCodeForLocalNumbers() throws Exception {
		AppConfig.mobile = "13900000009"; // refused by the server, so no screen keeps waiting
		// Each case is {dial mode, area code, number typed, called number sent}. Mode 0 with "010"
		// and "12345678" gives "9" + "010" + "12345678"; mode 1 with "010" and "1234567" gives
		// "0101234567".
		String[][] cases = {{"0", "", CALLEE, "9" + CALLEE}, {"1", "", CALLEE, CALLEE},
				{"0", "010", "12345678", "901012345678"}, {"1", "010", "1234567", "0101234567"}};
		for (String[] c : cases) {
			AppConfig.dialMode = Integer.parseInt(c[0]);
			AppConfig.areaCode = c[1];
			// Both wait screens must build the same called number.
			for (Class<? extends Activity> screen : new Class[] {NewCallWaitActivity.class, CallWaitActivity.class}) {
				// Cleared so that awaitRequest finds this screen's request, not an earlier one.
				server.clearRequests();
				Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("callnum", c[2])).setup();
				assertEquals(screen.getSimpleName(), c[3], server.awaitRequest("call", 5000).param("called"));
			}
		}
	}

	@Test
	public void talkTimeCountsOffHookOnlyAndRollsOverAtSixty() throws Exception {
		NewCallWaitActivity wait = Robolectric.buildActivity(NewCallWaitActivity.class,
				new Intent(app, NewCallWaitActivity.class).putExtra("callnum", "")).setup().get();
		wait.secondsPart = 59;
		wait.minutes = 59;
		// Run by hand without off-hook, the tick shows the preset time and does not advance it.
		new NewCallWaitTimerTask(wait).run();
		ShadowLooper.idleMainLooper();
		assertEquals("0:59:59", text(wait, R.id.callwait_tv_time));
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// Off-hook, one tick carries over twice, 59 s to 0 and 59 min to 0, giving 1:0:0.
		new NewCallWaitTimerTask(wait).run();
		ShadowLooper.idleMainLooper();
		assertEquals("1:0:0", text(wait, R.id.callwait_tv_time));
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		// SIP: the clock starts at state 4 and a repeated state 4 keeps the one timer running
		NewCallWaitSipActivity sip = Robolectric.buildActivity(NewCallWaitSipActivity.class,
				new Intent(app, NewCallWaitSipActivity.class).putExtra("callnum", "")).setup().get();
		// State 4 starts the SIP clock, and the repeated state must not start a second timer.
		sip.onCallStateCallBack(4);
		sip.onCallStateCallBack(4);
		assertTrue(waitFor(() -> text(sip, R.id.callwait_tv_time).equals("0:0:1")));
	}

	@Test
	public void callRepliesOtherThanOneShowTheMessageAndLogNothing() throws Exception {
		openDialTab();
		// The server refuses this number, so the screen shows the server's message and finishes.
		AppConfig.mobile = "13900000009";
		ActivityController<NewCallWaitActivity> refused = Robolectric.buildActivity(NewCallWaitActivity.class,
				new Intent(app, NewCallWaitActivity.class).putExtra("callnum", CALLEE)).setup();
		assertTrue(waitFor(refused.get()::isFinishing));
		assertEquals("该号码尚未绑定，请先绑定手机号码", ShadowToast.getTextOfLatestToast());
		refused.pause().stop().destroy();
		// A refused call leaves no call-log row.
		assertEquals(0, callLog(CALLEE)[0]);
		// With no active network, the screen shows no_network when it opens.
		Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		NewCallWaitActivity offline = Robolectric.buildActivity(NewCallWaitActivity.class,
				new Intent(app, NewCallWaitActivity.class).putExtra("callnum", CALLEE)).setup().get();
		assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		// Replies fed straight in: an empty one gives call_msg_6 and a "1" gives cw_call_fail, and
		// both finish the screen.
		offline.onResult("", 0);
		assertEquals(app.getString(R.string.call_msg_6), ShadowToast.getTextOfLatestToast());
		assertTrue(offline.isFinishing());
		offline.onResult("1", 0);
		assertEquals(app.getString(R.string.cw_call_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(offline.isFinishing());
	}
}
