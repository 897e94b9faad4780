/*
 * Drives the find, dial and more tabs and the recharge, data-package, text-page, recommend and web
 * screens under Robolectric against a StandInServer. It checks both the parameters each screen
 * sends and what the screen then shows or stores. bind() registers one account and writes its
 * number, account and certificate into AppConfig before any activity is built. Replies arrive on
 * background threads, so until() and toast() alternate real sleeps with idling the main looper
 * until a condition holds. finishReplies() runs after every test.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mimi8127.R;
import com.valrotec.db.MessageDb;
import com.valrotec.find.FindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

/** The find tab, data packages, recharge cards, text pages, recommend and web pages, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

	/**
	 * The number every test binds. For it the first data-package test expects list type "0";
	 * dataPackageListParsing switches AppConfig.mobile to other numbers to get types "1" and "-1".
	 */
	private static final String MOBILE = "13800138000";
	/**
	 * Replaced in bind() before each test; the tests read its recorded requests through
	 * lastRequest() and awaitRequest().
	 */
	private StandInServer server;

	@Before
	public void bind() throws Exception {
		// Started first because the account number and certificate written below are read back
		// from it for MOBILE.
		server = StandIn.start();
		server.addAccount(MOBILE, "123456");
		AppConfig.mobile = MOBILE;
		AppConfig.account = server.accountNumber(MOBILE);
		AppConfig.cert = server.cert(MOBILE);
		// These fields are set before save() so the persisted config already holds them when the
		// tests build their activities.
		AppConfig.showRollText = 1;
		// Empty here so webPagesLoadTheirAddressWithTheirClients can wait for the start-up reply
		// to fill it.
		AppConfig.weishopUrl = "";
		// cardAndAmountChecks later sets "1" and expects that value in the pay request.
		AppConfig.agentAd = "0";
		AppConfig.payMode = 1;
		AppConfig.save(RuntimeEnvironment.getApplication());
	}

	/**
	 * Polls up to 100 times, each pass sleeping 50 ms and then idling the main looper for 50 ms,
	 * so a slow reply gets roughly five seconds of wall time. The final assert fails the test if
	 * the condition never held.
	 */
	private static void until(Callable<Boolean> done) throws Exception {
		// The condition is checked before each pass, so one that already holds costs no waiting.
		for (int i = 0; i < 100 && !done.call(); i++) {
			// The sleep lets background reply threads finish; the idle then runs whatever they
			// posted to the main thread.
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		assertTrue(done.call());
	}

	/** Clicks the view and returns the toast that follows (waiting for a server reply). */
	private static String toast(View view) throws Exception {
		// Clearing first keeps a toast from an earlier step from being taken as the answer to this
		// click.
		ShadowToast.reset();
		view.performClick();
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Dialogs and fragment roots are not activities, so the lookup is dispatched on the parent's
	 * type. Anything that is neither an Activity nor a Dialog is cast to View, and the result must
	 * be a TextView.
	 */
	private static String text(Object parent, int id) {
		View view = parent instanceof Activity ? ((Activity) parent).findViewById(id)
				: parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static void type(Object parent, String card, String pwd) {
		// Activities are searched from their decor view. The recharge and flow-conversion forms
		// both use the same two field ids, so one helper fills either.
		View root = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
		((EditText) root.findViewById(R.id.id_et_card_number)).setText(card);
		((EditText) root.findViewById(R.id.id_et_card_pwd)).setText(pwd);
	}

	/**
	 * Runs the full create-start-resume lifecycle, then idles once so work posted during start-up
	 * has run before the test goes on.
	 */
	private static VIVOActivity main() {
		VIVOActivity main = Robolectric.buildActivity(VIVOActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return main;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T tab(VIVOActivity main, int button, String tag) {
		// Clicks the tab's button, checks the host switched to the expected tag, then fetches the
		// embedded activity by that same tag. The cast is unchecked, so the caller's target type
		// must match.
		main.findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(tag, main.getTabHost().getCurrentTabTag());
		return (T) main.getLocalActivityManager().getActivity(tag);
	}

	/**
	 * On the find tab a row click also shows a fragment inside the tab; the tests look for that
	 * fragment through the find activity after this returns.
	 */
	private static Intent row(Activity activity, int row, Class<?> opens) {
		activity.findViewById(row).performClick();
		ShadowLooper.idleMainLooper();
		return started(activity, opens);
	}

	private static Intent started(Activity from, Class<?> to) {
		// getNextStartedActivity removes the intent it returns, so each start can be taken only
		// once. A missing start yields null, and the next line then throws and fails the test.
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Building with the captured intent hands its extras, such as the bundle under "KEY", to the
	 * new activity.
	 */
	private static <T extends Activity> T open(Intent intent, Class<T> type) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Builds the extras ChongZhiActivity reads: a bundle under "KEY" holding TYPE and NAME. The
	 * tests use types 1 and 3.
	 */
	private static Intent card(int type) {
		Bundle key = new Bundle();
		key.putInt("TYPE", type);
		key.putString("NAME", "充值卡");
		return new Intent().putExtra("KEY", key);
	}

	/**
	 * Returns the first stored row of this type from msg_db, or null if there is none. The tests
	 * compare it with the text exactly as the server sent it, escaped newline included.
	 */
	private static String stored(int type) {
		MessageDb db = new MessageDb(RuntimeEnvironment.getApplication(), "msg_db");
		Cursor cursor = db.query(type);
		String text = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("string")) : null;
		cursor.close();
		db.close();
		return text;
	}

	/** Opens the data-package row of the find tab and waits for its list. */
	private ListView packages(FindActivity find, int rows) throws Exception {
		// Clearing first means awaitRequest sees only the list.php sent by this opening.
		server.clearRequests();
		row(find, R.id.id_find_ly_flow_recharge, FlowRechargeActivity.class);
		server.awaitRequest("list.php", 5000);
		ListView list = (ListView) find.findViewById(R.id.fragment_flow_lv);
		// Waiting for both the row count and the closed loading dialog keeps later clicks from
		// landing while that dialog is still up.
		until(() -> list.getAdapter().getCount() == rows && !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	private static Dialog pick(ListView list, int position) {
		// The row is built from the adapter rather than taken from on-screen children, then its
		// label is clicked. The latest dialog after that click is the package confirmation.
		list.getAdapter().getView(position, null, list).findViewById(R.id.id_tv_flow_list_item).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@After
	public void finishReplies() throws Exception {
		StandIn.finishReplies();
	}

	@Test
	public void findTabShowsRollTextListsDataPackagesAndGoesBackToDial() throws Exception {
		MessageDb db = new MessageDb(RuntimeEnvironment.getApplication(), "msg_db");
		// Type 9 is stored before the main activity exists so the find tab's roll text can show
		// it.
		db.insert(9, "1.0", "欢迎使用");
		db.close();
		VIVOActivity main = main();
		FindActivity find = tab(main, R.id.main_tab_grsc, "mgrsc_tab");
		until(() -> "欢迎使用".equals(text(find, R.id.find_tv_rolltext)));

		ListView list = packages(find, 3);
		assertEquals("0", server.lastRequest("list.php").params.get("type"));
		// Position 1 is the second package. The pay request then carries flowId 102, which the
		// test ties to that row.
		Dialog confirm = pick(list, 1);
		assertEquals(MOBILE, text(confirm, R.id.flowcharge_tv_num));
		assertEquals("中国移动流量包:", text(confirm, R.id.flowcharge_tv_intro_title));
		assertEquals("移动20元300M", text(confirm, R.id.flowcharge_tv_msg));
		// The server answers unpaid unless setPaymentsPaid(true) was called, so this is the
		// failure toast.
		assertEquals("支付未成功，流量包未开通", toast(confirm.findViewById(R.id.flowcharge_dialog_ok)));
		StandInServer.Request pay = server.lastRequest("lyb/tel/pay.php");
		assertEquals("102", pay.params.get("flowId"));

		// Clicking the same row while its fragment is shown removes the fragment again.
		row(find, R.id.id_find_ly_flow_recharge, FlowRechargeActivity.class);
		assertNull(find.getSupportFragmentManager().findFragmentById(R.id.fm_flow_recharg));
		// Back on the find tab hands control to the host, which switches to the dial tab.
		find.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("dial_tab", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void findTabRechargesByCardAndConvertsACardToData() throws Exception {
		FindActivity find = tab(main(), R.id.main_tab_grsc, "mgrsc_tab");
		// The recharge row starts ChongZhiActivity with TYPE 3 and also shows the inline
		// fm_recharg form that is filled below.
		Intent chongzhi = row(find, R.id.id_find_ly_recharge, ChongZhiActivity.class);
		assertEquals(3, chongzhi.getBundleExtra("KEY").getInt("TYPE"));
		View recharge = find.findViewById(R.id.fm_recharg);
		type(recharge, "8001", "9001");
		assertEquals("充值失败，充值卡无效或已被使用", toast(recharge.findViewById(R.id.id_bt_recharge)));
		StandInServer.Request request = server.lastRequest("recharge.php");
		assertEquals("8001", request.params.get("pin"));
		// The inline form sends a fixed money value of "5" along with the card pin.
		assertEquals("5", request.params.get("money"));

		row(find, R.id.id_find_ly_flowConversion, FlowRechargeActivity.class);
		View flow = find.findViewById(R.id.fm_flow_conversion);
		type(flow, "8002", "9002");
		// Flow conversion asks for confirmation in a dialog before it sends cardpay.php.
		flow.findViewById(R.id.id_bt_recharge).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("中国移动", text(confirm, R.id.flowcharge_tv_intro_title));
		assertEquals("充值卡无效，流量充值未成功", toast(confirm.findViewById(R.id.flowcharge_dialog_ok)));
		assertEquals("9002", server.lastRequest("cardpay.php").params.get("pass"));
		// The confirmation closes once the reply's toast has shown.
		assertFalse(confirm.isShowing());
	}

	@Test
	public void flowRechargeActivityConfirmsNumberAndCarrierThenPaysByCard() throws Exception {
		FindActivity find = tab(main(), R.id.main_tab_grsc, "mgrsc_tab");
		FlowRechargeActivity flow = open(row(find, R.id.id_find_ly_flowConversion, FlowRechargeActivity.class),
				FlowRechargeActivity.class);
		type(flow, "8003", "9003");
		flow.findViewById(R.id.id_bt_recharge).performClick();
		// The standalone screen confirms with an AlertDialog whose message names both the bound
		// number and the carrier.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		String message = Shadows.shadowOf(confirm).getMessage().toString();
		assertTrue(message, message.contains(MOBILE) && message.contains("中国移动"));
		assertEquals("充值卡无效，流量充值未成功", toast(confirm.getButton(DialogInterface.BUTTON_POSITIVE)));
		// This screen sends the card number under "card"; the inline form was checked for the
		// password under "pass".
		assertEquals("8003", server.lastRequest("cardpay.php").params.get("card"));
	}

	@Test
	public void chongZhiListRowOpensItsCardFormAndPayIsAnsweredUnpaid() throws Exception {
		Activity dial = tab(main(), R.id.main_tab_dial, "dial_tab");
		ChongZhiListActivity list = open(row(dial, R.id.iv_pay, ChongZhiListActivity.class), ChongZhiListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.chongzhi_list);
		// The dial tab's pay icon opens a list of four card kinds. Position 1 leads to TYPE 2, and
		// the form then takes its title from app_chongzhika_2.
		assertEquals(4, rows.getAdapter().getCount());
		rows.performItemClick(null, 1, 1);
		Intent form = started(list, ChongZhiActivity.class);
		assertEquals(2, form.getBundleExtra("KEY").getInt("TYPE"));
		ChongZhiActivity chongzhi = open(form, ChongZhiActivity.class);
		assertEquals(list.getString(R.string.app_chongzhika_2), text(chongzhi, R.id.app_title_center));
		chongzhi.phoneEdit.setText("8004");
		chongzhi.passwordEdit.setText("9004");
		chongzhi.amountEdit.setText("50");
		assertEquals("充值失败，充值卡无效或已被使用", toast(chongzhi.findViewById(R.id.recharge_submit)));
		StandInServer.Request pay = server.lastRequest("pay");
		assertEquals("2", pay.params.get("type"));
		assertEquals("50", pay.params.get("money"));
		// The pay request carries the bound account from AppConfig along with the type and amount
		// typed here.
		assertEquals(AppConfig.account, pay.params.get("account"));
	}

	@Test
	public void tariffAndNewMemberPagesFetchShowAndKeepTheirMessage() throws Exception {
		// The stored message holds a backslash followed by n. The page shows a real line break,
		// while stored() still returns the escaped form.
		server.setMessage(2, "资费：\\n每分钟0.10元");
		server.setMessage(7, "新用户优惠");
		MoreActivity more = tab(main(), R.id.main_tab_more, "more_tab");
		((ListView) more.findViewById(R.id.more_list5)).performItemClick(null, 0, 0);
		MoreOtherActivity other = open(started(more, MoreOtherActivity.class), MoreOtherActivity.class);
		((ListView) other.findViewById(R.id.callsetting_list1)).performItemClick(null, 0, 0);
		ChargeIntroActivity tariff = open(started(other, ChargeIntroActivity.class), ChargeIntroActivity.class);
		until(() -> "资费：\n每分钟0.10元".equals(text(tariff, R.id.chargeintro_msg)));
		assertEquals("2", server.lastRequest("getmsg").params.get("type"));
		assertEquals("资费：\\n每分钟0.10元", stored(2));

		((ListView) more.findViewById(R.id.more_list1)).performItemClick(null, 0, 0);
		NewFavourableActivity offers = open(started(more, NewFavourableActivity.class), NewFavourableActivity.class);
		until(() -> "新用户优惠".equals(text(offers, R.id.newfavourable_msg)));
		assertEquals("7", server.lastRequest("getmsg").params.get("type"));
		assertEquals("新用户优惠", stored(7));
	}

	/** CommendActivity: nothing in the app starts it and its 推荐 button is hidden; its listener still opens CommendNowActivity. */
	@Test
	public void recommendShowsItsTextPicksAContactReportsAndSendsTheSms() throws Exception {
		// Provides contact id 7 so the picker result below can be resolved to its phone number.
		FakeProviders.install().addPhone(7, "李四", "13912345678", "LI SI");
		server.setMessage(8, "邀请好友");
		// Built directly, since nothing in the app starts it.
		CommendActivity commend = Robolectric.buildActivity(CommendActivity.class).setup().get();
		until(() -> "邀请好友".equals(text(commend, R.id.commend_msg)));
		assertEquals("邀请好友", stored(8));
		commend.findViewById(R.id.title_btn4).performClick();
		CommendNowActivity now = open(started(commend, CommendNowActivity.class), CommendNowActivity.class);
		now.findViewById(R.id.commend_now_address).performClick();
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(now).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Returns a contact URI ending in the id 7 added above; the screen then fills in that
		// contact's number.
		Shadows.shadowOf(now).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("13912345678", now.phoneEdit.getText().toString());
		now.msgEdit.setText("一起用吧");
		// One click both reports the friend to the server under "recom" and sends the SMS itself.
		assertEquals(now.getString(R.string.commend_now_3), toast(now.findViewById(R.id.title_btn4)));
		assertEquals("13912345678", server.lastRequest("recom").params.get("friend"));
		ShadowSmsManager.TextSmsParams sms = Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13912345678", sms.getDestinationAddress());
		assertEquals("一起用吧", sms.getText());

		// A successful sent result only shows app_commend_7.
		sms.getSentIntent().send(Activity.RESULT_OK);
		ShadowLooper.idleMainLooper();
		assertEquals(now.getString(R.string.app_commend_7), ShadowToast.getTextOfLatestToast());
		// After failure results the screen starts the SMS composer for a result, addressed to the
		// friend and prefilled with the same text.
		sms.getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		sms.getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		ShadowLooper.idleMainLooper();
		Intent composer = Shadows.shadowOf(now).getNextStartedActivityForResult().intent;
		assertEquals("smsto:13912345678", composer.getDataString());
		assertEquals("一起用吧", composer.getStringExtra("sms_body"));
	}

	@Test
	public void webPagesLoadTheirAddressWithTheirClients() throws Exception {
		String page = server.baseUrl() + "index.html";
		// The init field holds a label and the address joined by '@'; the test then waits for
		// AppConfig.weishopUrl to equal the address part.
		server.setInitField("vipurl", "商城@" + page);
		VIVOActivity main = main();
		until(() -> page.equals(AppConfig.weishopUrl));
		WeishopActivity shop = tab(main, R.id.main_tab_weishop, "weishop_tab");
		WebView web = (WebView) shop.findViewById(R.id.webView1);
		ShadowWebView shadow = Shadows.shadowOf(web);
		assertEquals(page, shadow.getLastLoadedUrl());
		// The client loads followed links in the same view, so the last loaded URL becomes the new
		// address.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, page + "?a");
		assertEquals(page + "?a", shadow.getLastLoadedUrl());
		// A download starts an activity whose data is the download URL.
		shadow.getDownloadListener().onDownloadStart(page + "x.apk", "", "", "", 1);
		assertEquals(page + "x.apk", Shadows.shadowOf(shop).getNextStartedActivity().getDataString());
		// When the view can go back, the title back button goes back in the page history instead
		// of leaving.
		shadow.setCanGoBack(true);
		shop.findViewById(R.id.title_btn1).performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key on the shop tab returns to the dial tab.
		assertEquals("dial_tab", main.getTabHost().getCurrentTabTag());

		WeishopListActivity shops = Robolectric.buildActivity(WeishopListActivity.class).setup().get();
		row(shops, R.id.lay_suning, WeishopActivity.class);
		// A row of the shop list replaces AppConfig.weishopUrl with that shop's fixed address
		// before opening WeishopActivity.
		assertEquals("http://www.suning.com/", AppConfig.weishopUrl);

		// Restored so HuiYuanCenterActivity, which is built without an intent, loads the test
		// page.
		AppConfig.weishopUrl = page;
		Intent address = new Intent().setData(Uri.parse(page));
		Activity[] screens = {open(address, BrowserActivity.class), open(address, FindsWebViewActivity.class),
				Robolectric.buildActivity(HuiYuanCenterActivity.class).setup().get()};
		for (Activity screen : screens) {
			web = (WebView) screen.findViewById(R.id.webView1);
			shadow = Shadows.shadowOf(web);
			View progress = screen.findViewById(R.id.web_progress);
			assertEquals(page, shadow.getLastLoadedUrl());
			// Progress 100 hides the bar; starting a new load through the client shows it again.
			shadow.getWebChromeClient().onProgressChanged(web, 100);
			assertEquals(View.GONE, progress.getVisibility());
			shadow.getWebViewClient().shouldOverrideUrlLoading(web, page + "?b");
			assertEquals(page + "?b", shadow.getLastLoadedUrl());
			assertEquals(View.VISIBLE, progress.getVisibility());
			shadow.setCanGoBack(true);
			screen.findViewById(R.id.title_btn1).performClick();
			// Only BrowserActivity, screens[0], finishes on the title button. The other two call
			// goBack once because canGoBack is true.
			assertEquals(screen == screens[0], screen.isFinishing());
			assertEquals(screen == screens[0] ? 0 : 1, shadow.getGoBackInvocations());
		}
	}

	/** The card and amount checks: binding first, then card, password, amount; types 1 and 2 take 30/50/100 only; type 3 is 5. */
	@Test
	public void cardAndAmountChecks() throws Exception {
		// Checks run in a fixed order, each needing the field before it filled: card, then
		// password, then amount, then the amount rule, then binding.
		ChongZhiActivity one = open(card(1), ChongZhiActivity.class);
		View submit = one.findViewById(R.id.recharge_submit);
		assertEquals(one.getString(R.string.chongzhi_4), toast(submit));
		one.phoneEdit.setText("8005");
		assertEquals(one.getString(R.string.chongzhi_5), toast(submit));
		one.passwordEdit.setText("9005");
		assertEquals(one.getString(R.string.chongzhi_6), toast(submit));
		one.amountEdit.setText("20");
		// Type 1 takes only 30, 50 or 100, so 20 is refused.
		assertEquals(one.getString(R.string.app_chongzhi_351), toast(submit));
		AppConfig.account = "";
		assertEquals(one.getString(R.string.app_tip_bangding), toast(submit));
		// The binding check comes last, yet it still stops the request, so no pay was sent.
		assertNull(server.lastRequest("pay"));
		AppConfig.account = server.accountNumber(MOBILE);
		// Typing 30 with the account restored passes every check.
		one.amountEdit.setText("30");
		toast(submit);
		assertEquals("30", server.lastRequest("pay").params.get("money"));

		// Set before the type 3 screen is built; it is sent back as agentAd.
		AppConfig.agentAd = "1";
		ChongZhiActivity three = open(card(3), ChongZhiActivity.class);
		// Type 3 hides the amount field and always sends 5.
		assertEquals(View.GONE, three.amountEdit.getVisibility());
		three.phoneEdit.setText("8006");
		three.passwordEdit.setText("9006");
		toast(three.findViewById(R.id.recharge_submit));
		assertEquals("5", server.lastRequest("pay").params.get("money"));
		assertEquals("1", server.lastRequest("pay").params.get("agentAd"));

		FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		row(find, R.id.id_find_ly_recharge, ChongZhiActivity.class);
		// An empty password on the inline form gets its own error string and sends no
		// recharge.php.
		type(find.findViewById(R.id.fm_recharg), "8007", "");
		assertEquals(find.getString(R.string.chongzhi_find_param_error),
				toast(find.findViewById(R.id.fm_recharg).findViewById(R.id.id_bt_recharge)));
		assertNull(server.lastRequest("recharge.php"));
	}

	/** The data-package list follows the number's carrier; a number of no known carrier gets "0|..." and an empty list. */
	@Test
	public void dataPackageListParsing() throws Exception {
		// A different number gives a different list type and different package labels.
		AppConfig.mobile = "18912345678";
		FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		// For this number the list request uses type "1", and position 2 is the package checked
		// below.
		ListView list = packages(find, 3);
		assertEquals("1", server.lastRequest("list.php").params.get("type"));
		Dialog confirm = pick(list, 2);
		assertEquals("中国电信流量包:", text(confirm, R.id.flowcharge_tv_intro_title));
		assertEquals("电信50元1G", text(confirm, R.id.flowcharge_tv_msg));

		// A number of no known carrier is sent with type "-1", and the list stays empty.
		AppConfig.mobile = "12012345678";
		packages(Robolectric.buildActivity(FindActivity.class).setup().get(), 0);
		assertEquals("-1", server.lastRequest("list.php").params.get("type"));
	}

	/** A list reply of the success code alone: an empty list, the loading dialog closed. */
	@Test
	public void dataPackageReplyWithoutList() throws Exception {
		// Every request gets the reply "1" alone, the success code with no list after it.
		HttpServer bareSuccess = MoreTest.answering("1");
		// mainHost is given with a trailing slash here, while answering() itself serves from "/".
		AppConfig.mainHost = "http://127.0.0.1:" + bareSuccess.getAddress().getPort() + "/";
		FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		row(find, R.id.id_find_ly_flow_recharge, FlowRechargeActivity.class);
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Stopped only after the dialog closed, so the reply had already been handled.
		bareSuccess.stop(0);
		assertEquals(0, ((ListView) find.findViewById(R.id.fragment_flow_lv)).getAdapter().getCount());
	}

	/** Paid replies: pay keeps field 6 as the certificate, recharge.php field 6 as the balance; flow pay and card pay show field 1. */
	@Test
	public void paidRepliesAreHandled() throws Exception {
		// From here every payment the server answers counts as paid.
		server.setPaymentsPaid(true);
		ChongZhiActivity chongzhi = open(card(3), ChongZhiActivity.class);
		chongzhi.phoneEdit.setText("8008");
		chongzhi.passwordEdit.setText("9008");
		// Cleared so the check below proves the certificate came from field 6 of the pay reply.
		AppConfig.certNo = "";
		assertEquals(chongzhi.getString(R.string.app_chongzhi_success), toast(chongzhi.findViewById(R.id.recharge_submit)));
		assertEquals(server.cert(MOBILE), AppConfig.certNo);

		FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		row(find, R.id.id_find_ly_recharge, ChongZhiActivity.class);
		type(find.findViewById(R.id.fm_recharg), "8009", "9009");
		assertEquals(find.getString(R.string.app_chongzhi_success),
				toast(find.findViewById(R.id.fm_recharg).findViewById(R.id.id_bt_recharge)));
		// recharge.php's field 6 is kept as AppConfig.balance.
		assertEquals(server.balance(MOBILE), AppConfig.balance);

		row(find, R.id.id_find_ly_flowConversion, FlowRechargeActivity.class);
		type(find.findViewById(R.id.fm_flow_conversion), "8010", "9010");
		find.findViewById(R.id.fm_flow_conversion).findViewById(R.id.id_bt_recharge).performClick();
		assertEquals("流量充值成功", toast(ShadowDialog.getLatestDialog().findViewById(R.id.flowcharge_dialog_ok)));

		// The flow-package pay on a paid reply shows the success text taken from field 1.
		assertEquals("流量包开通成功", toast(pick(packages(find, 3), 0).findViewById(R.id.flowcharge_dialog_ok)));
	}
}
