/*
 * Drives the More tab and the account, settings, update and status screens, either through the
 * main activity or on their own. It checks toasts, started intents, recorded server requests, and
 * what AppConfig and PrefStore hold after a reload. more() writes the account state, starts the
 * main activity and waits until the server's request count has stopped changing before switching
 * tabs. That keeps start-up traffic apart from each test's own requests. toast() takes and clears
 * the latest toast, and tearDown resets the init phone field and the update offer.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mimi8127.R;
import com.valrotec.setting.BangDingActivity;
import com.valrotec.setting.CallSettingActivity;
import com.valrotec.setting.ChangePasswordActivity;
import com.valrotec.setting.FindPasswordActivity;
import com.valrotec.setting.HelpIntroActivity;
import com.valrotec.setting.AbountIntroActivity;
import com.valrotec.network.NetWorkActivity;
import com.valrotec.service.FloatWindowService;
import com.valrotec.utils.PrefStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * The application context, used for strings, resource lookups by name, PrefStore and system
	 * services.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private StandInServer server;
	/**
	 * Set by more() so tests can check whether the main activity finishes, after a double back
	 * press or a logout.
	 */
	private VIVOActivity main;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		FakeProviders.install();
	}

	@After
	public void tearDown() throws Exception {
		StandIn.finishReplies();
		// Reset after every test so a service phone or an update offer set by one test cannot leak
		// into the next one's start-up.
		server.setInitField("phone", null);
		server.offerUpdate(null);
	}

	/** The app started with this account state (empty: not bound), its start-up requests answered; the More tab. */
	private MoreActivity more(String mobile, String password) throws Exception {
		// An empty mobile leaves the app unbound. An empty password is sent as is, but the tests
		// that log in register the account first.
		AppConfig.mobile = mobile;
		AppConfig.password = password;
		// Clearing these means the service phone and home page come only from this start's init
		// reply; for example the call test expects the init "phone" field.
		AppConfig.account = AppConfig.cert = AppConfig.homepageUrl = AppConfig.servicePhone = "";
		AppConfig.save(ctx);
		main = Robolectric.buildActivity(VIVOActivity.class).setup().get();
		// seen is -1 at first so the first pass never counts as quiet.
		int seen = -1;
		// Stops after six passes in a row with the same request count, or after 200 passes. For
		// example counts 2,3,3,3,3,3,3,3 reset quiet on the change to 3 and then reach 6 on the
		// last pass.
		for (int quiet = 0, i = 0; quiet < 6 && i < 200; i++) {
			idle();
			int now = server.requests().size();
			quiet = now == seen ? quiet + 1 : 0;
			seen = now;
		}
		((RadioButton) main.findViewById(R.id.main_tab_more)).performClick();
		ShadowLooper.idleMainLooper();
		return (MoreActivity) main.getLocalActivityManager().getActivity("more_tab");
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(50);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		boolean met = false;
		// met keeps the last value seen, so the assert needs no extra evaluation after the loop
		// ends.
		for (int i = 0; i < 100 && !(met = condition.getAsBoolean()); i++) {
			idle();
		}
		assertTrue(met);
	}

	private static void row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// A real row view from the adapter is passed, and position doubles as the row id, so
		// listeners reading either get sensible values.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
	}

	private static Intent started(Activity from, Class<?> type) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T open(Activity from, Class<T> type) {
		// Consumes the next started intent, checks its target and builds that activity with it.
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The latest toast's text, taken: a later call sees only newer toasts. */
	private static String toast() {
		String text = ShadowToast.getTextOfLatestToast();
		// Resetting after the read means the next call returns null unless a newer toast was
		// shown.
		ShadowToast.reset();
		return text;
	}

	private String str(int id) {
		return ctx.getString(id);
	}

	@Test
	public void moreMenuRowsOpenScreensCallServiceShareAndDoubleBackExits() throws Exception {
		// The init reply's "phone" field becomes the number the service button calls.
		server.setInitField("phone", "4008001234");
		MoreActivity more = more("13911110001", "111111");
		click(more, R.id.index_btn_ly);
		Intent call = Shadows.shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());
		row(more, R.id.more_list1, 0);
		started(more, NewFavourableActivity.class);
		row(more, R.id.more_list1, 1);
		// The share row starts a chooser wrapping an ACTION_SEND intent, so the send intent is
		// read from EXTRA_INTENT.
		Intent share = Shadows.shadowOf(more).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("我正在使用这款网络电话软件，通话清晰又省钱，推荐你也试试！", share.getStringExtra(Intent.EXTRA_TEXT));
		row(more, R.id.more_list2, 0);
		started(more, BalanceActivity.class);
		row(more, R.id.more_list2, 1);
		started(more, BangDingActivity.class);
		row(more, R.id.more_list2, 2);
		started(more, AccountManagerActivity.class);
		row(more, R.id.more_list3, 0);
		started(more, CallSettingActivity.class);
		row(more, R.id.more_list5, 0);
		started(more, MoreOtherActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		more.dispatchKeyEvent(back);
		// The first back shows exit_tip and keeps the main activity running; a second back
		// finishes it.
		assertEquals(str(R.string.exit_tip), toast());
		assertFalse(main.isFinishing());
		more.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void otherSubmenuOpensTariffSiteAboutAndHelp() throws Exception {
		MoreActivity more = more("", "");
		row(more, R.id.more_list5, 0);
		MoreOtherActivity other = open(more, MoreOtherActivity.class);
		row(other, R.id.callsetting_list1, 0);
		started(other, ChargeIntroActivity.class);
		row(other, R.id.callsetting_list1, 2);
		Intent site = Shadows.shadowOf(other).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		// The site row opens the server's home page, which the start-up reply set into the cleared
		// homepageUrl.
		assertEquals(server.baseUrl() + "index.html", site.getDataString());
		row(other, R.id.callsetting_list1, 3);
		TextView about = (TextView) open(other, AbountIntroActivity.class).findViewById(R.id.about_msg);
		// The about and help texts arrive asynchronously, so each wait is on the text's known
		// heading.
		waitFor(() -> about.getText().toString().startsWith("关于我们：\n"));
		row(other, R.id.callsetting_list1, 4);
		TextView help = (TextView) open(other, HelpIntroActivity.class).findViewById(R.id.about_msg);
		waitFor(() -> help.getText().toString().startsWith("使用帮助：\n"));
		click(other, R.id.title_btn1);
		assertTrue(other.isFinishing());
	}

	@Test
	public void bindingLogsInAndStoresTheAccountWhereTheAppReadsIt() throws Exception {
		String phone = "13911110003";
		MoreActivity more = more("", "");
		row(more, R.id.more_list2, 0);
		// While unbound, the balance row only shows the binding tip and starts nothing.
		assertEquals(str(R.string.app_tip_bangding), toast());
		row(more, R.id.more_list2, 1);
		BangDingActivity bind = open(more, BangDingActivity.class);
		type(bind, R.id.bangding_edit1, phone);
		type(bind, R.id.bangding_edit2, "123456");
		click(bind, R.id.bangding_submit);
		waitFor(bind::isFinishing);
		assertEquals(str(R.string.bangding_9), toast());
		assertEquals("123456", server.lastRequest("login").param("password"));
		// The in-memory fields are cleared and reloaded, so these asserts prove the login reply
		// was written to storage, not just kept in memory.
		AppConfig.mobile = AppConfig.password = AppConfig.account = AppConfig.cert = "";
		AppConfig.load(ctx);
		assertEquals(phone, AppConfig.mobile);
		assertEquals("123456", AppConfig.password);
		assertEquals(server.accountNumber(phone), AppConfig.account);
		assertEquals(server.cert(phone), AppConfig.cert);
		row(more, R.id.more_list2, 0);
		open(more, BalanceActivity.class);
		waitFor(() -> server.lastRequest("balance") != null);
		// The balance screen sends the newly bound number and certificate.
		assertEquals(phone, server.lastRequest("balance").param("mobile"));
		assertEquals(server.cert(phone), server.lastRequest("balance").param("cert"));
	}

	@Test
	public void bindingChecksPhoneAndPasswordBeforeItLogsIn() throws Exception {
		server.addAccount("13911110004", "654321");
		MoreActivity more = more("13911110005", "");
		row(more, R.id.more_list2, 1);
		BangDingActivity bind = open(more, BangDingActivity.class);
		// The form is prefilled with AppConfig.mobile.
		assertEquals("13911110005", ((EditText) bind.findViewById(R.id.bangding_edit1)).getText().toString());
		// Each case is a number, a password and the name of the expected string. The number
		// already bound gives bangding_14, an empty or short number gives bangding_7, and an empty
		// password gives bangding_8.
		String[][] cases = { { "13911110005", "1", "bangding_14" }, { "", "1", "bangding_7" },
				{ "12345", "1", "bangding_7" }, { "13911110004", "", "bangding_8" } };
		for (String[] c : cases) {
			type(bind, R.id.bangding_edit1, c[0]);
			type(bind, R.id.bangding_edit2, c[1]);
			click(bind, R.id.bangding_submit);
			// The string is looked up by name; the case's number is the assert message.
			assertEquals(c[0], str(ctx.getResources().getIdentifier(c[2], "string", ctx.getPackageName())), toast());
		}
		// None of the refused cases reached the server.
		assertNull(server.lastRequest("login"));
		type(bind, R.id.bangding_edit2, "000000");
		click(bind, R.id.bangding_submit);
		// A wrong password is refused by the server, and its reply text is shown; the form stays
		// open and the bound number is unchanged.
		waitFor(() -> "密码错误".equals(toast()));
		assertFalse(bind.isFinishing());
		assertEquals("13911110005", AppConfig.mobile);
		// Without an active network the screen shows no_network instead of sending.
		Shadows.shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(bind, R.id.bangding_submit);
		assertEquals(str(R.string.no_network), toast());
	}

	/** A server on 127.0.0.1 that answers every request with this one reply (base: no slash at the end). */
	static HttpServer answering(String reply) throws Exception {
		// Port 0 lets the system choose a free port; callers read it back from getAddress().
		HttpServer one = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		one.createContext("/", x -> {
			byte[] body = reply.getBytes("UTF-8");
			// The length is given in bytes, since the reply can hold characters that take more
			// than one byte in UTF-8.
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		one.start();
		return one;
	}

	@Test
	public void bindingTakesASuccessReplyWithoutCertificate() throws Exception {
		AppConfig.mobile = AppConfig.cert = "";
		AppConfig.save(ctx);
		BangDingActivity bind = Robolectric.buildActivity(BangDingActivity.class).setup().get();
		// A two-field success reply: field 2 becomes the account, and the certificate stays empty
		// because the reply has none.
		HttpServer one = answering("1|80000099");
		// Given without a trailing slash, unlike FindTest's mainHost.
		AppConfig.serverUrl = "http://127.0.0.1:" + one.getAddress().getPort();
		type(bind, R.id.bangding_edit1, "13911110012");
		type(bind, R.id.bangding_edit2, "123456");
		click(bind, R.id.bangding_submit);
		waitFor(bind::isFinishing);
		one.stop(0);
		assertEquals("13911110012", AppConfig.mobile);
		assertEquals("80000099", AppConfig.account);
		assertEquals("", AppConfig.cert);
	}

	/**
	 * The route is the third row of more_list2 to the account manager, then its first row.
	 */
	private ChangePasswordActivity changePassword(MoreActivity more) {
		row(more, R.id.more_list2, 2);
		AccountManagerActivity manager = open(more, AccountManagerActivity.class);
		row(manager, R.id.callsetting_list1, 0);
		return open(manager, ChangePasswordActivity.class);
	}

	private void change(ChangePasswordActivity page, String old, String now, String confirm) {
		type(page, R.id.changepassword_edit1, old);
		type(page, R.id.changepassword_edit2, now);
		type(page, R.id.changepassword_edit3, confirm);
		click(page, R.id.change_submit);
	}

	@Test
	public void changedPasswordIsKeptAndTheNextLoginUsesIt() throws Exception {
		String phone = "13911110006";
		server.addAccount(phone, "111111");
		ChangePasswordActivity page = changePassword(more(phone, "111111"));
		// The read-only first field shows the bound number.
		assertEquals(phone, ((EditText) page.findViewById(R.id.changepassword_edit0)).getText().toString());
		change(page, "111111", "222222", "222222");
		waitFor(page::isFinishing);
		assertEquals("密码修改成功", toast());
		assertEquals("222222", server.password(phone));
		server.clearRequests();
		// The new password must come from storage, because memory is cleared before a fresh start
		// logs in again.
		AppConfig.password = AppConfig.cert = "";
		Robolectric.buildActivity(VIVOActivity.class).setup();
		// The wait also requires the certificate from this login, so the assert reads a completed
		// login.
		waitFor(() -> server.lastRequest("login") != null && AppConfig.cert.equals(server.cert(phone)));
		assertEquals("222222", server.lastRequest("login").param("password"));
	}

	@Test
	public void changePasswordChecksItsFields() throws Exception {
		String phone = "13911110007";
		server.addAccount(phone, "111111");
		ChangePasswordActivity page = changePassword(more(phone, ""));
		// Seventeen characters, one past what the form accepts.
		String long17 = "12345678901234567";
		// Each of the three fields is tried empty (changepassword_5) and too long
		// (changepassword_6); a confirmation that differs from the new password gives
		// changepassword_7.
		String[][] cases = { { "", "2", "2", "changepassword_5" }, { long17, "2", "2", "changepassword_6" },
				{ "1", "", "2", "changepassword_5" }, { "1", long17, "2", "changepassword_6" },
				{ "1", "2", "", "changepassword_5" }, { "1", "2", long17, "changepassword_6" },
				{ "1", "2", "3", "changepassword_7" } };
		for (String[] c : cases) {
			change(page, c[0], c[1], c[2]);
			assertEquals(c[3], str(ctx.getResources().getIdentifier(c[3], "string", ctx.getPackageName())), toast());
		}
		// Refused input never reaches the server.
		assertNull(server.lastRequest("modipass"));
		change(page, "999999", "222222", "222222");
		// A wrong old password is refused by the server; the page stays open and the stored
		// password is unchanged.
		waitFor(() -> "原密码错误".equals(toast()));
		assertFalse(page.isFinishing());
		assertEquals("111111", server.password(phone));
	}

	@Test
	public void findPasswordSendsACodeBySmsAndSubmitsWithIt() throws Exception {
		String phone = "13911110008";
		server.addAccount(phone, "111111");
		MoreActivity more = more(phone, "");
		row(more, R.id.more_list2, 2);
		AccountManagerActivity manager = open(more, AccountManagerActivity.class);
		row(manager, R.id.callsetting_list1, 1);
		FindPasswordActivity page = open(manager, FindPasswordActivity.class);
		click(page, R.id.findpassword_submit);
		// Submitting before a code was sent is refused.
		assertEquals(str(R.string.findpassword_no_code), toast());
		click(page, R.id.findpassword_send);
		ShadowSmsManager.TextSmsParams sms = Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(phone, sms.getDestinationAddress());
		// The code is the SMS text after the findpassword_8 prefix, so the test uses the same code
		// the app generated.
		String code = sms.getText().substring(str(R.string.findpassword_8).length());
		Intent sent = Shadows.shadowOf(sms.getSentIntent()).getSavedIntent();
		// The saved sent-intent is broadcast with an OK result, then with a failure result, to
		// trigger each status toast.
		ctx.sendOrderedBroadcast(sent, null, null, null, Activity.RESULT_OK, null, null);
		ShadowLooper.idleMainLooper();
		assertEquals(str(R.string.findpassword_13), toast());
		ctx.sendOrderedBroadcast(sent, null, null, null, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
		ShadowLooper.idleMainLooper();
		assertEquals(str(R.string.findpassword_7), toast());
		// A code with one extra digit is refused before any request is made.
		type(page, R.id.findpassword_code, code + "1");
		click(page, R.id.findpassword_submit);
		assertEquals(str(R.string.findpassword_wrong_code), toast());
		type(page, R.id.findpassword_code, code);
		click(page, R.id.findpassword_submit);
		waitFor(page::isFinishing);
		assertEquals(phone, server.lastRequest("findpass").param("mobile"));
		assertEquals("密码已发送到您的手机，请注意查收", toast());
	}

	@Test
	public void accountManagerChecksTheCertificateAndLogsOut() throws Exception {
		MoreActivity more = more("13911110009", "");
		row(more, R.id.more_list2, 2);
		AccountManagerActivity manager = open(more, AccountManagerActivity.class);
		// Five digits and non-digits are refused with the same toast and leave the certificate
		// empty; four digits are accepted.
		for (String cert : new String[] { "12345", "12ab", "1234" }) {
			row(manager, R.id.callsetting_list1, 3);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) Shadows.shadowOf(dialog).getView()).setText(cert);
			ok(dialog);
			if (!cert.equals("1234")) {
				assertEquals(cert, "请输入正确的四位数字证书", toast());
				assertEquals("", AppConfig.cert);
			}
		}
		AppConfig.cert = "";
		// Reloading after clearing memory shows that "1234" was persisted.
		AppConfig.load(ctx);
		assertEquals("1234", AppConfig.cert);
		row(manager, R.id.callsetting_list1, 2);
		Intent next = started(manager, BangDingActivity.class);
		// Logging out starts binding with CLEAR_TOP, finishes the manager, and clears all four
		// account fields in storage.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(manager.isFinishing());
		AppConfig.load(ctx);
		assertEquals("", AppConfig.mobile + AppConfig.password + AppConfig.account + AppConfig.cert);
		row(more, R.id.more_list2, 0);
		assertEquals(str(R.string.app_tip_bangding), toast());
		// After logout the balance row only shows the tip again.
		assertNull(Shadows.shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void balanceScreenShowsBalanceAndValidDate() throws Exception {
		String phone = "13911110010";
		server.addAccount(phone, "111111");
		server.setBalance(phone, "12.5", "2030/12/31");
		MoreActivity more = more(phone, "");
		row(more, R.id.more_list2, 0);
		BalanceActivity page = open(more, BalanceActivity.class);
		TextView balance = (TextView) page.findViewById(R.id.balance_value);
		// 12.5 is shown with two decimals and a currency suffix.
		waitFor(() -> "12.50元".equals(balance.getText().toString()));
		assertEquals("2030/12/31", ((TextView) page.findViewById(R.id.balance_valid_date)).getText().toString());
		AppConfig.minuteMode = 1;
		AppConfig.minuteRate = 0.1f;
		click(page, R.id.balance_query);
		// In minute mode the balance is divided by the rate: 12.5 / 0.1 gives 125.
		waitFor(() -> "125分钟".equals(balance.getText().toString()));
	}

	private static AlertDialog dialogOfRow(CallSettingActivity page, int position) {
		row(page, R.id.callsetting_list1, position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private CallSettingActivity callSettings() throws Exception {
		MoreActivity more = more("", "");
		row(more, R.id.more_list3, 0);
		return open(more, CallSettingActivity.class);
	}

	@Test
	public void callSettingsKeepEachChoiceWhereItsReaderReadsIt() throws Exception {
		AppConfig.dialMode = AppConfig.adMode = AppConfig.keyToneMode = 0;
		AppConfig.textSizeLevel = 1;
		CallSettingActivity page = callSettings();
		int[] titles = { R.string.more_bhfs, R.string.more_zmfb, R.string.more_jpsy, R.string.more_autoanswer,
				R.string.more_fontsetting };
		// The item picked in each dialog, matching titles by index; one of these choices stops
		// FloatWindowService.
		int[] choices = { 1, 1, 1, 0, 2 };
		for (int r = 0; r < titles.length; r++) {
			AlertDialog dialog = dialogOfRow(page, r);
			assertEquals(str(titles[r]), Shadows.shadowOf(dialog).getTitle().toString());
			Shadows.shadowOf(dialog).clickOnItem(choices[r]);
			ok(dialog);
		}
		Intent stopped = Shadows.shadowOf(page.getApplication()).getNextStoppedService();
		assertEquals(FloatWindowService.class.getName(), stopped.getComponent().getClassName());
		// Zeroed before the reload so each asserted value must come from storage.
		AppConfig.dialMode = AppConfig.adMode = AppConfig.keyToneMode = AppConfig.textSizeLevel = 0;
		AppConfig.load(ctx);
		assertEquals(1, AppConfig.dialMode);
		assertEquals(1, AppConfig.adMode);
		assertEquals(1, AppConfig.keyToneMode);
		assertEquals(2, AppConfig.textSizeLevel);
		// Item 0 of the auto-answer dialog stores true.
		assertTrue(new PrefStore(ctx).getBoolean("autoanswer"));
		for (int r = 0; r < titles.length; r++) {
			AlertDialog dialog = dialogOfRow(page, r);
			// Reopening each dialog shows the stored choice checked.
			assertEquals(choices[r], dialog.getListView().getCheckedItemPosition());
			dialog.dismiss();
		}
		click(page, R.id.title_btn1);
		assertTrue(page.isFinishing());
	}

	@Test
	public void areaCodeIsCheckedThenKept() throws Exception {
		AppConfig.areaCode = "";
		CallSettingActivity page = callSettings();
		// Three-digit, four-digit and too-short codes are refused. Each refusal shows the error
		// and opens a fresh dialog, which is closed before the next try.
		for (String wrong : new String[] { "123", "1234", "01" }) {
			AlertDialog dialog = dialogOfRow(page, 5);
			((EditText) dialog.findViewById(R.id.et_zone_edit)).setText(wrong);
			ok(dialog);
			assertEquals(wrong, "请输入正确的区号", toast());
			assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog && ShadowAlertDialog.getLatestAlertDialog().isShowing());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		assertEquals("", AppConfig.areaCode);
		AlertDialog dialog = dialogOfRow(page, 5);
		((EditText) dialog.findViewById(R.id.et_zone_edit)).setText("0755");
		ok(dialog);
		AppConfig.areaCode = "";
		AppConfig.load(ctx);
		// An accepted code is persisted, and the reloaded value matches.
		assertEquals("0755", AppConfig.areaCode);
		dialog = dialogOfRow(page, 5);
		EditText zone = (EditText) dialog.findViewById(R.id.et_zone_edit);
		assertEquals("0755", zone.getText().toString());
		zone.setText("");
		ok(dialog);
		// Clearing the field stores an empty area code.
		assertEquals("", new PrefStore(ctx).getString("area_code"));
	}

	@Test
	public void updateFromMoreShowsProgressAndDownloads() throws Exception {
		MoreActivity more = more("", "");
		row(more, R.id.more_list5, 0);
		MoreOtherActivity other = open(more, MoreOtherActivity.class);
		row(other, R.id.callsetting_list1, 1);
		// With no update offered, checking only toasts app_update_tip1.
		waitFor(() -> str(R.string.app_update_tip1).equals(toast()));
		// 20000 bytes with a repeating pattern, so the file comparison at the end detects a
		// truncated or reordered download.
		byte[] apk = new byte[20000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		server.offerUpdate(apk);
		row(other, R.id.callsetting_list1, 1);
		waitFor(() -> str(R.string.soft_update_tip).equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		ok(ShadowAlertDialog.getLatestAlertDialog());
		// Confirming the update dialog replaces it with the download progress dialog.
		assertEquals(str(R.string.updateing), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		waitFor(() -> Shadows.shadowOf(other).peekNextStartedActivity() != null);
		Intent install = Shadows.shadowOf(other).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Progress reaches 100 once the install intent has been started.
		assertEquals(100, other.progressBar.getProgress());
		assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath())));
		// a refused download closes the dialog and installs nothing
		server.offerUpdate(null);
		// The static helpers are called directly to rerun the download after the offer was
		// withdrawn.
		MoreOtherActivity.showDownloadDialog(other);
		MoreOtherActivity.startDownload(other);
		waitFor(() -> !other.updateDialog.isShowing());
		assertNull(Shadows.shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void latestShowsTheNetworkStateAndMeLogsOutAndExits() throws Exception {
		LatestActivity latest = Robolectric.buildActivity(LatestActivity.class).setup().get();
		// The status text follows connectivity changes while the screen is open.
		waitFor(() -> str(R.string.network_connected).equals(latest.networkStatusText.getText().toString()));
		Shadows.shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		waitFor(() -> str(R.string.network_no_connect).equals(latest.networkStatusText.getText().toString()));
		// A screen created offline shows a dialog whose confirm button opens NetWorkActivity.
		LatestActivity offline = Robolectric.buildActivity(LatestActivity.class).setup().get();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		started(offline, NetWorkActivity.class);
		// Binds a number and sets main, so the logout below can be checked against it.
		more("13911110011", "");
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		assertEquals("13911110011", ((TextView) me.findViewById(R.id.me_mobile)).getText().toString());
		click(me, R.id.me_logout);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		AppConfig.load(ctx);
		assertEquals("", AppConfig.mobile);
		// Logout clears the stored number and finishes both MeActivity and the main activity.
		assertTrue(me.isFinishing() && main.isFinishing());
	}
}
