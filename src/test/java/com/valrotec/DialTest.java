package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mimi8127.R;
import com.valrotec.db.AdvertDb;
import com.valrotec.db.MessageDb;
import com.valrotec.network.NetWorkActivity;
import com.valrotec.service.GetAdertService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The dial tab and the call-log tab, from VIVOActivity, on the phone's providers and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DialTest {
	static final String MOBILE = "13900001111";
	/**
	 * Indexed by digit: type maps a character to KEYS[c - '0'], so '7' presses popup_key_btn7. Any
	 * character other than a digit, '*' or '#' falls outside the array.
	 */
	static final int[] KEYS = { R.id.popup_key_btn0, R.id.popup_key_btn1, R.id.popup_key_btn2, R.id.popup_key_btn3,
			R.id.popup_key_btn4, R.id.popup_key_btn5, R.id.popup_key_btn6, R.id.popup_key_btn7, R.id.popup_key_btn8,
			R.id.popup_key_btn9 };

	/**
	 * Set by start() for each test. The tab activities are re-read whenever startMain rebuilds the
	 * main screen.
	 */
	StandInServer server;
	FakeProviders phone;
	VIVOActivity main;
	/**
	 * The embedded activity that the main screen's LocalActivityManager holds under "dial_tab",
	 * not a separately built activity.
	 */
	DialActivity dial;

	/** A bound phone (as binding stores it), two contacts, three calls of two numbers and a short one; the main screen. */
	void start(String... names) throws Exception {
		// The server and the saved AppConfig come before startMain, so the activity built last
		// finds the account and settings already in place.
		server = StandIn.start();
		server.addAccount(MOBILE, "123456");
		Context context = RuntimeEnvironment.getApplication();
		AppConfig.mobile = MOBILE;
		AppConfig.password = "123456";
		AppConfig.callMode = 2;
		AppConfig.keyToneMode = 0;
		AppConfig.accountMode = 0;
		AppConfig.showRollText = 1;
		AppConfig.callNumber = "";
		AppConfig.save(context);
		phone = FakeProviders.install();
		phone.addPhone(1, "张三", "138-0013-8000", "ZHANG SAN");
		phone.addPhone(2, "Li Si", "13912345678", "LI SI");
		// Extra contacts take ids from 3 upward and numbers "1550000000" plus their index: the
		// first extra name gets 15500000000, which the T9 test expects.
		for (int i = 0; i < names.length; i++) {
			phone.addPhone(3 + i, names[i], "1550000000" + i, names[i]);
		}
		// Call dates are relative to now, so the newest-first lists show 13800138000 (10 s ago)
		// above 13700000001 (30 s ago). The tests expect 110 to be absent from those lists.
		long now = System.currentTimeMillis();
		phone.addCall("13700000001", null, CallLog.Calls.INCOMING_TYPE, now - 60000, 30);
		phone.addCall("13700000001", null, CallLog.Calls.OUTGOING_TYPE, now - 30000, 30);
		phone.addCall("13800138000", "张三", CallLog.Calls.MISSED_TYPE, now - 10000, 0);
		phone.addCall("110", null, CallLog.Calls.OUTGOING_TYPE, now - 5000, 10);
		startMain();
	}

	void startMain() {
		// setup() runs create, start and resume. Idling the looper then runs posted work, so the
		// tabs exist before "dial_tab" is fetched.
		main = Robolectric.buildActivity(VIVOActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		dial = (DialActivity) main.getLocalActivityManager().getActivity("dial_tab");
	}

	/**
	 * Polls up to 150 times, 20 ms each, about three seconds in all. The real sleep lets
	 * background threads progress, and idling runs what they post to the main thread. The final
	 * assert fails the test if the condition never came true.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		assertTrue(condition.getAsBoolean());
	}

	void type(String digits) {
		for (char c : digits.toCharArray()) {
			dial.findViewById(c == '*' ? R.id.popup_key_btn_star : c == '#' ? R.id.popup_key_btn_hash : KEYS[c - '0']).performClick();
		}
	}

	static List<String> numbers(ListView list) {
		List<String> numbers = new ArrayList<>();
		// A list with no adapter yet yields an empty list rather than failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			numbers.add(((CallLogEntry) list.getAdapter().getItem(i)).number);
		}
		return numbers;
	}

	static View row(ListView list, int i) {
		// Measuring and laying out at 480×800 makes the ListView create its child views.
		// getChildAt only reaches rows that fit on screen.
		list.measure(480, 800);
		list.layout(0, 0, 480, 800);
		return list.getChildAt(i);
	}

	/** Long-presses a row and picks an item of its menu (0: delete this number, 1: clear all). */
	static void menu(ListView list, int row, int item) {
		// The long press must be followed by idling so the menu dialog is shown before shown(null)
		// looks for it.
		row(list, row).performLongClick();
		ShadowLooper.idleMainLooper();
		Shadows.shadowOf(((AlertDialog) shown(null)).getListView()).performItemClick(item);
		ShadowLooper.idleMainLooper();
	}

	/** The last dialog shown with this message (null: the last menu); the app's start may show its notice meanwhile. */
	static Dialog shown(String message) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Walks from the newest dialog backwards, so a dialog shown earlier in start-up with the
		// same kind is passed over. Every shown dialog is cast to AlertDialog.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			AlertDialog d = (AlertDialog) dialogs.get(i);
			CharSequence text = Shadows.shadowOf(d).getMessage();
			// With null, any dialog that has a list view counts as a menu. Otherwise the message
			// must match exactly.
			if (message == null ? d.getListView() != null : text != null && message.equals(text.toString())) {
				return d;
			}
		}
		return null;
	}

	static void press(Dialog dialog) {
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static Intent started(Activity activity) {
		// getNextStartedActivity consumes the intent it returns, so assertNull(started(x)) checks
		// that nothing new was started since the last call.
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	int calls(String number) {
		// A null number counts every call in the log.
		Cursor c = dial.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, number == null ? null : "number=?",
				number == null ? null : new String[] { number }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	CallLogActivity callLogTab() throws InterruptedException {
		((RadioButton) main.findViewById(R.id.main_tab_calllog)).performClick();
		ShadowLooper.idleMainLooper();
		CallLogActivity tab = (CallLogActivity) main.getLocalActivityManager().getActivity("calllog_tab");
		// Lists are read only after the tab's loading dialog closes, since the rows load in the
		// background.
		await(() -> !tab.loadingDialog.isShowing());
		return tab;
	}

	@After
	public void finishReplies() throws Exception {
		StandIn.finishReplies();
	}

	@Test
	public void padKeysDeleteLongPressClearAndKeyToneBySetting() throws Exception {
		start();
		// The expected tone types 1, 2, 10, 0, 11 follow ToneGenerator's numbering: the DTMF
		// digits keep their value, '*' is 10 and '#' is 11.
		type("12*0#");
		assertEquals("12*0#", dial.inputText.getText().toString());
		List<Integer> tones = new ArrayList<>();
		for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
			tones.add(tone.type());
		}
		assertEquals(Arrays.asList(1, 2, 10, 0, 11), tones);
		dial.findViewById(R.id.latest_sd_del).performClick();
		assertEquals("12*0", dial.inputText.getText().toString());
		dial.findViewById(R.id.latest_sd_del).performLongClick();
		assertEquals("", dial.inputText.getText().toString());
		// With keyToneMode 1, typing still adds the digit, but the count of played tones stays at
		// 5.
		AppConfig.keyToneMode = 1;
		type("5");
		assertEquals("5", dial.inputText.getText().toString());
		assertEquals(5, ShadowToneGenerator.getPlayedTones().size());
	}

	@Test
	public void t9SearchFindsContactsByNameDigitsAndNumberAndTheCallLogOnce() throws Exception {
		start();
		// 9426 is ZHANG on the keypad (Z=9, H=4, A=2, N=6) from the sort key "ZHANG SAN". The
		// contact's number shows without dashes and only once, although the call log also has it.
		type("9426");
		assertEquals(Arrays.asList("13800138000"), numbers(dial.callLogList));
		assertEquals("张三", ((TextView) row(dial.callLogList, 0).findViewById(R.id.TextName)).getText().toString());
		dial.findViewById(R.id.latest_sd_del).performLongClick();
		// 5474 spells LI SI. 0013 then matches the middle of 138-0013-8000 with its dashes
		// removed. 137 finds 13700000001 once, despite its two calls.
		type("5474");
		assertEquals(Arrays.asList("13912345678"), numbers(dial.callLogList));
		dial.findViewById(R.id.latest_sd_del).performLongClick();
		type("0013");
		assertEquals(Arrays.asList("13800138000"), numbers(dial.callLogList));
		dial.findViewById(R.id.latest_sd_del).performLongClick();
		type("137");
		assertEquals(Arrays.asList("13700000001"), numbers(dial.callLogList));
	}

	@Test
	public void callFromTheCallButtonAndAListRowThroughCallWaitLauncher() throws Exception {
		start();
		type("12345");
		// The call button lives on the main screen, not in the tab. The intent goes to the
		// activity of the dial tab.
		main.findViewById(R.id.dialcall).performClick();
		Intent call = started(dial);
		assertEquals(NewCallWaitActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("12345", call.getStringExtra("callnum"));
		dial.findViewById(R.id.latest_sd_del).performLongClick();
		ShadowLooper.idleMainLooper();
		Shadows.shadowOf(dial.callLogList).performItemClick(0);
		call = started(dial);
		assertEquals("13800138000", call.getStringExtra("callnum"));
		assertEquals("张三", call.getStringExtra("callname"));
		// Clearing the bound number makes a row click show the binding tip instead of starting a
		// call.
		AppConfig.mobile = "";
		Shadows.shadowOf(dial.callLogList).performItemClick(1);
		assertNull(started(dial));
		assertEquals(dial.getString(R.string.app_tip_bangding), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callLogListedOnBothTabsDeleteOneClearAllAndDetailCallsItsNumber() throws Exception {
		start();
		assertEquals(Arrays.asList("13800138000", "13700000001"), numbers(dial.callLogList));
		// The second row's name column shows the number with "(1)" for 13700000001, which has two
		// calls.
		assertEquals("13700000001(1)", ((TextView) row(dial.callLogList, 1).findViewById(R.id.TextName)).getText().toString());

		CallLogActivity tab = callLogTab();
		assertEquals(Arrays.asList("13800138000", "13700000001"), numbers(tab.listView));
		// Row 1 and menu item 0 delete 13700000001. Both of its calls go, as calls() confirms.
		menu(tab.listView, 1, 0);
		assertEquals(tab.getString(R.string.callLog_delete_success), ShadowToast.getTextOfLatestToast());
		await(() -> !tab.loadingDialog.isShowing());
		assertEquals(Arrays.asList("13800138000"), numbers(tab.listView));
		assertEquals(0, calls("13700000001"));
		row(tab.listView, 0).findViewById(R.id.MailButton).performClick();
		Intent open = started(tab);
		assertEquals(CallLogDetail.class.getName(), open.getComponent().getClassName());
		long outgoing = System.currentTimeMillis() - 20000;
		// These calls are added after the detail intent is taken but before the detail screen
		// loads. The detail therefore sees three calls of 13800138000: missed at -10 s, incoming
		// at -15 s and outgoing at -20 s.
		phone.addCall("13800138000", "张三", CallLog.Calls.OUTGOING_TYPE, outgoing, 75);
		phone.addCall("13800138000", "张三", CallLog.Calls.INCOMING_TYPE, outgoing + 5000, 8);
		CallLogDetail detail = Robolectric.buildActivity(CallLogDetail.class, open).setup().get();
		assertEquals("13800138000", ((TextView) detail.findViewById(R.id.contact_detail_number_no)).getText().toString());
		assertEquals("张三", ((TextView) detail.findViewById(R.id.callogdetail_name)).getText().toString());
		assertEquals("3", ((TextView) detail.findViewById(R.id.callogdetail_times)).getText().toString());
		ListView records = (ListView) detail.findViewById(R.id.calllogdetail_list);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			View record = row(records, i);
			assertNull(record.findViewById(R.id.MailButton));
			shown.add(((TextView) record.findViewById(R.id.calllog_detail_type)).getText() + " "
					+ ((TextView) record.findViewById(R.id.calllog_detail_duration)).getText());
		}
		// Newest first, durations formatted as minutes:seconds, so 75 s shows as 01:15 and 8 s as
		// 00:08.
		assertEquals(Arrays.asList("未接来电 00:00", "来电 00:08", "去电 01:15"), shown);
		assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(outgoing)),
				((TextView) row(records, 2).findViewById(R.id.calllog_detail_date)).getText().toString());
		// Clicking a record starts nothing. Only the number layout places a call.
		Shadows.shadowOf(records).performItemClick(2);
		assertNull(started(detail));
		detail.findViewById(R.id.calllog_detail_num_call_layout).performClick();
		assertEquals("13800138000", started(detail).getStringExtra("callnum"));

		// Clear all (item 1) first asks for confirmation. The positive button runs the clearing,
		// and afterwards the log is empty.
		menu(tab.listView, 0, 1);
		press(shown(dial.getString(R.string.callLog_delDialog_message)));
		await(() -> !tab.loadingDialog.isShowing());
		assertEquals(0, tab.listView.getAdapter().getCount());
		assertEquals(0, calls(null));
	}

	@Test
	public void advertsPagerFromAdvertDbEachOpeningItsLink() throws Exception {
		start();
		String base = server.baseUrl();
		// The reply is expected to become two advert rows under id 9, which the await below checks
		// in the advert database.
		server.setAdvertReply("1|9@" + base + "ad/9.png@" + base + "index.html|9@" + base + "ad/1.png@" + base + "two.html");
		Intent service;
		// Skips other services the main screen started until GetAdertService appears. Robolectric
		// only records service starts, so the test runs the service itself.
		do {
			service = Shadows.shadowOf((Activity) main).getNextStartedService();
		} while (!service.getComponent().getClassName().equals(GetAdertService.class.getName()));
		Robolectric.buildService(GetAdertService.class, service).create().startCommand(0, 1);
		await(() -> {
			Cursor c = new AdvertDb(dial, "advert_db").query(9);
			int n = c.getCount();
			c.close();
			return n == 2;
		});
		// Rebuilding the main screen makes the dial tab read the stored adverts.
		startMain();
		assertTrue(AppConfig.adEnabled);
		assertEquals(View.VISIBLE, dial.adContainer.getVisibility());
		assertEquals(2, dial.adPager.getAdapter().getCount());
		assertEquals(2, dial.circleContainer.getChildCount());
		// The pager needs a layout before its page views respond to clicks.
		dial.adPager.measure(480, 400);
		dial.adPager.layout(0, 0, 480, 400);
		((View) dial.circleViews.get(0)).performClick();
		assertEquals(base + "index.html", started(dial).getDataString());
		// The second page must be current before its circle view opens its link.
		dial.adPager.setCurrentItem(1);
		((View) dial.circleViews.get(1)).performClick();
		assertEquals(base + "two.html", started(dial).getDataString());
		main.findViewById(R.id.main_tab_dial).performClick();
		assertEquals(View.VISIBLE, dial.callLogList.getVisibility());
		assertEquals(Arrays.asList("13800138000", "13700000001"), numbers(dial.callLogList));
	}

	@Test
	public void balanceLineLowBalanceAndExpiryWarningsOfferRecharge() throws Exception {
		start();
		// An expiry date three days ahead together with a balance of 0.30 brings up both the
		// low-balance and the expiry warnings.
		String validDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
		server.setBalance(MOBILE, "0.30", validDate);
		DialActivity.getInstance().queryBalance();
		assertEquals(MOBILE, server.awaitRequest("balance", 5000).param("mobile"));
		String[] messages = { dial.getString(R.string.not_funds_msg1), dial.getString(R.string.not_funds_msg2) };
		await(() -> shown(messages[1]) != null);
		assertEquals("0.30元", ((TextView) dial.findViewById(R.id.tv_balance)).getText().toString());
		assertEquals(validDate, AppConfig.validDate);
		// Each warning's positive button opens ChongZhiActivity with TYPE 3 in the "KEY" bundle.
		for (String message : messages) {
			press(shown(message));
			Intent recharge = started(dial);
			assertEquals(ChongZhiActivity.class.getName(), recharge.getComponent().getClassName());
			assertEquals(3, recharge.getBundleExtra("KEY").getInt("TYPE"));
		}
	}

	@Test
	public void rollingNoticeAndNetworkStateLineOpeningNetworkSettings() throws Exception {
		// The notice is stored before start(), so the rolling text picks it up when the screen
		// loads.
		MessageDb notices = new MessageDb(RuntimeEnvironment.getApplication(), "msg_db");
		notices.insert(9, "1.0", "欢迎使用本软件");
		notices.close();
		start();
		await(() -> "欢迎使用本软件".equals(dial.rollText.getText().toString()));
		await(() -> dial.getString(R.string.network_connected).equals(dial.isOnlineText.getText().toString()));
		assertNull(started(dial));
		// Dropping the active network flips the state line and opens NetWorkActivity once. After
		// more than a second, nothing further has been started.
		Shadows.shadowOf((ConnectivityManager) dial.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		await(() -> dial.getString(R.string.network_no_connect).equals(dial.isOnlineText.getText().toString()));
		assertEquals(NetWorkActivity.class.getName(), started(dial).getComponent().getClassName());
		Thread.sleep(1100);
		ShadowLooper.idleMainLooper();
		assertNull(started(dial));
	}

	@Test
	public void t9DigitMappingOfNamesAndPinyin() throws Exception {
		// Contacts 3 to 5 come from these names. The last one is empty, so both of its T9 values
		// come out empty, as the " " entry below shows.
		start("abcdefghijklmnopqrstuvwxyz", "Li 3", "");
		List<String> digits = new ArrayList<>();
		for (Object o : dial.contacts) {
			digits.add(((CallLogEntry) o).namePinyin + " " + ((CallLogEntry) o).nameDigits);
		}
		// Listed in contact-id order. The alphabet maps onto the standard keypad. "Li 3" yields 5
		// and 54, because the digit and the space add nothing.
		assertEquals(Arrays.asList("9 94264726", "5 5474", "2 22233344455566677778889999", "5 54", " "), digits);
		type("2223");
		// 2223 is a prefix of the alphabet contact's digits, so only its number 15500000000
		// matches.
		assertEquals(Arrays.asList("15500000000"), numbers(dial.callLogList));
	}

	@Test
	public void expiryWarningDates() throws Exception {
		start();
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		AppConfig.validDate = "2030/06/15";
		// Against an expiry of 2030/06/15: in mode 0 a warning starts on 06/08 and changes to msg3
		// by noon on 06/14. In mode 1 nothing shows on 06/10 and msg3 shows on the day itself.
		String[][] cases = { // accountMode, network time, expected message or null
				{ "0", "2030/06/07 00:00", null }, { "0", "2030/06/08 00:00", "msg2" },
				{ "0", "2030/06/14 00:00", "msg2" }, { "0", "2030/06/14 12:00", "msg3" },
				{ "0", "2030/06/20 00:00", "msg3" }, { "1", "2030/06/10 00:00", null },
				{ "1", "2030/06/15 00:00", "msg3" } };
		for (String[] c : cases) {
			AppConfig.accountMode = Integer.parseInt(c[0]);
			AppConfig.netTime = format.parse(c[1]).getTime();
			// The network time is the case's label in the assertion, so a failure names the date
			// that went wrong.
			assertEquals(c[1], c[2] == null ? null : dial.getString(c[2].equals("msg2") ? R.string.not_funds_msg2 : R.string.not_funds_msg3), warning());
		}
		AppConfig.accountMode = 0;
		// With no expiry date, checkValidity shows no warning.
		AppConfig.validDate = "";
		assertNull(warning());
	}

	/** The warning checkValidity shows, or null. */
	String warning() {
		// Copies the dialogs shown so far, so only a dialog that checkValidity adds counts.
		List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
		DialActivity.checkValidity(dial);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			CharSequence message = Shadows.shadowOf((AlertDialog) d).getMessage();
			if (!before.contains(d) && message != null && message.toString().startsWith("您的账户")) {
				return message.toString();
			}
		}
		return null;
	}

	@Test
	public void callLogDeleteTakesTheShownRowWithEveryCallOfItsNumberAndClearEmptiesAll() throws Exception {
		start();
		type("5474");
		// The row found by 5474 is the contact Li Si, which has no calls, so deleting it reports
		// failure.
		menu(dial.callLogList, 0, 0);
		assertEquals(dial.getString(R.string.callLog_delete_fail), ShadowToast.getTextOfLatestToast());
		dial.findViewById(R.id.latest_sd_del).performLongClick();
		type("137");
		menu(dial.callLogList, 0, 0);
		assertEquals(dial.getString(R.string.callLog_delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, calls("13700000001"));
		// Deleting 13700000001 leaves the single missed call of 13800138000 untouched.
		assertEquals(1, calls("13800138000"));
		assertEquals(Arrays.asList("13800138000"), numbers(dial.callLogList));
		menu(dial.callLogList, 0, 1);
		press(shown(dial.getString(R.string.callLog_delDialog_message)));
		// Clear all removes every call, including 110, which the list never showed.
		assertEquals(0, calls(null));
		assertEquals(0, dial.callLogList.getAdapter().getCount());
	}
}
