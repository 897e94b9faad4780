/*
 * Tests the app's start against the shared StandInServer, including process start, splash, main
 * tabs, the init and login chain, and the started services. setUp waits for the process start's
 * contact load, calls StandIn.start before writing any settings (start loads and saves AppConfig
 * itself), then clears the account fields. Tests drive activities and services through Robolectric
 * and wait with until, which polls the main looper against background threads. restoreStandIn puts
 * the server's reply fields back, because later test classes use the same server.
 */
package com.valrotec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.a.a.c.h;
import com.mimi8127.R;
import com.valrotec.db.AdvertDb;
import com.valrotec.db.MessageDb;
import com.valrotec.latency.ServerSelector;
import com.valrotec.network.NetWorkActivity;
import com.valrotec.service.FloatWindowService;
import com.valrotec.service.GetAdertService;
import com.valrotec.service.MediaPlayService;
import com.valrotec.setting.BangDingActivity;
import com.valrotec.utils.Md5Util;
import com.valrotec.utils.PrefStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.StandInServer;

/** The app's start (process, splash, main tabs, init chain, services), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	private static final String MOBILE = "15900159000";
	private StandInServer server;
	private FakeProviders phone;
	private VIVOApplication app;

	@Before
	public void setUp() throws Exception {
		app = (VIVOApplication) RuntimeEnvironment.getApplication();
		// the process start's contact load reads AppConfig.servicePhone: let it end before the values are set
		until(() -> shadowOf(app).getBroadcastIntents().size() > 0);
		server = StandIn.start();
		phone = FakeProviders.install();
		// No test starts bound unless it calls bind. adMode 1 keeps the float window service from
		// starting, as floatWindowShowsWhenOnAndATapOpensTheMainScreen shows.
		AppConfig.mobile = AppConfig.password = AppConfig.cert = AppConfig.weishopUrl = AppConfig.servicePhone = "";
		AppConfig.adMode = 1;
		// Saved, because screens built later read the stored values.
		AppConfig.save(app);
	}

	/** The stand-in serves every test class of the run: its replies go back to their defaults. */
	@After
	public void restoreStandIn() throws Exception {
		StandIn.finishReplies();
		// Undoes the reply fields that the tests here change, including the notice text and the
		// update offer.
		server.setInitField("rcode", "0");
		server.setInitField("openFlow", "1");
		for (String field : new String[] {"phone", "vipurl", "transitAddress"}) {
			server.setInitField(field, null);
		}
		server.setMessage(6, "系统通知：欢迎使用本软件，祝您通话愉快！");
		server.offerUpdate(null);
	}

	/** Runs the main looper (and lets the background threads work) until done holds, for at most 5 s. */
	private static boolean until(BooleanSupplier done) throws InterruptedException {
		// Checks before sleeping, so a condition that already holds returns at once. Otherwise
		// there are 100 rounds of 50 ms sleep plus 50 ms of looper time, and it returns false
		// after about 5 s.
		for (int i = 0; i < 100; i++) {
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		return false;
	}

	/** A bound phone with its account at the stand-in, saved as the app saves it. */
	private void bind() {
		server.addAccount(MOBILE, "123456");
		AppConfig.mobile = MOBILE;
		AppConfig.password = "123456";
		AppConfig.save(app);
	}

	private static VIVOActivity startMain() {
		return Robolectric.buildActivity(VIVOActivity.class).setup().get();
	}

	/** The shown dialogs whose message is text. */
	private static List<AlertDialog> dialogs(String text) {
		// String.valueOf turns a null message into "null" instead of throwing. Only AlertDialogs
		// are counted.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).map(d -> (AlertDialog) d)
				.filter(d -> text.equals(String.valueOf(shadowOf(d).getMessage()))).collect(Collectors.toList());
	}

	/** Requests received whose act is key or whose path ends with key. */
	private long count(String key) {
		// Matches either the act parameter or the path end, so "getmsg" and "cert.php" both work
		// as keys.
		return server.requests().stream().filter(r -> key.equals(r.act()) || r.path.endsWith(key)).count();
	}

	/** The next started service of this type; the services started before it are passed over. */
	private Intent startedService(Class<?> type) {
		// getNextStartedService consumes the queue. Services skipped here are gone, and a second
		// call for the same type sees only later starts; null comes once the queue is empty.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			if (intent.getComponent().getClassName().equals(type.getName())) {
				return intent;
			}
		}
		return null;
	}

	private static String deadUrl() throws Exception {
		// The port was free and is closed again when the try ends, so normally nothing listens at
		// the returned URL and connections are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/";
		}
	}

	/** A non-empty files/siplog.txt, as a failed SIP session leaves it. */
	private File sipLog() throws Exception {
		// Uses the file name that AbnormalSubmitTask is given in the test below.
		File log = new File(app.getFilesDir(), "siplog.txt");
		Files.write(log.toPath(), "sip error".getBytes("UTF-8"));
		return log;
	}

	private static Set<PosixFilePermission> permissions(File file) {
		try {
			// Wrapped as an unchecked exception so the call can sit inside a BooleanSupplier
			// lambda.
			return Files.getPosixFilePermissions(file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Real PNG bytes, so a decoded bitmap's width tells which stored advert was shown (3
		// against 7).
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void initThreadLoadsContactsWithTheServiceNumberFirst() throws Exception {
		phone.addPhone(1, "张三", "138-0013 8000", "ZHANG SAN");
		phone.addPhone(2, "李四", "010-12345678", "LI SI");
		// saved by an earlier init reply; the new process has not read it yet
		AppConfig.servicePhone = "4008001234";
		AppConfig.save(app);
		AppConfig.servicePhone = "";
		// Runs the process start again on the same application object.
		app.onCreate();
		assertTrue(until(() -> app.contactList.size() == 3));
		List<com.valrotec.contacts.ContactInfo> contacts = app.contactList;
		assertEquals("客服电话", contacts.get(0).getName());
		assertEquals("4008001234", contacts.get(0).getNumber());
		assertEquals("01012345678", contacts.get(1).getNumber());
		assertEquals("", contacts.get(1).getLocation());
		assertEquals("13800138000", contacts.get(2).getNumber());
		assertEquals("中国移动", contacts.get(2).getLocation());
		assertEquals("zhangsan", contacts.get(2).getSortKey());
	}

	@Test
	public void processStartMapsTheImsiToAnOperator() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Parallel with types. IMSI prefixes 46000 and 46002 map to 1, 46001 to 2, 46003 to 3, a
		// non-460 IMSI to 100, and a null IMSI to -1. The IMSI is the assertion message, so a
		// failure names the case.
		String[] imsis = {"460001234567890", "460021234567890", "460011234567890", "460031234567890", "310260000000000", null};
		int[] types = {1, 1, 2, 3, 100, -1};
		for (int i = 0; i < imsis.length; i++) {
			shadowOf(telephony).setSubscriberId(imsis[i]);
			app.onCreate();
			assertEquals(imsis[i], types[i], AppConfig.operatorType);
		}
	}

	@Test
	public void splashShowsTheStoredType3AdvertElseTheBundledImage() {
		// A stored type 9 advert alone still leaves the bundled splashscreen shown. Once a 7×5
		// type 3 row exists, the next splash shows that bitmap, with width 7.
		AdvertDb adverts = new AdvertDb(app, "advert_db");
		adverts.insert(9, png(3, 3), "");
		VIVOLauncherActivity splash = Robolectric.buildActivity(VIVOLauncherActivity.class).setup().get();
		ImageView image = (ImageView) splash.findViewById(R.id.launcherID);
		assertEquals(R.drawable.splashscreen, shadowOf(image.getDrawable()).getCreatedFromResId());
		adverts.insert(3, png(7, 5), "");
		adverts.close();
		splash = Robolectric.buildActivity(VIVOLauncherActivity.class).setup().get();
		image = (ImageView) splash.findViewById(R.id.launcherID);
		assertEquals(7, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void radioButtonsSwitchTabsAndTheWeishopTabShowsOnlyWithAnAddress() throws Exception {
		VIVOActivity main = startMain();
		// Waits for the init reply to set homepageUrl; with no vipurl, the weishop tab stays
		// hidden.
		assertTrue(until(() -> (server.baseUrl() + "index.html").equals(AppConfig.homepageUrl)));
		assertEquals(View.GONE, main.findViewById(R.id.flay_weishop).getVisibility());
		// The reply field and AppConfig are both set, so the next main screen shows the tab at
		// creation, before its own init reply arrives.
		server.setInitField("vipurl", "微商城@" + server.baseUrl() + "shop");
		AppConfig.weishopTitle = "微商城";
		AppConfig.weishopUrl = server.baseUrl() + "shop";
		main = startMain();
		assertEquals(View.VISIBLE, main.findViewById(R.id.flay_weishop).getVisibility());
		assertEquals("微商城", ((RadioButton) main.findViewById(R.id.main_tab_weishop)).getText().toString());
		// Buttons are listed in a different order from the tabs. Each click must select its own
		// tag and leave only that radio button checked.
		int[] buttons = {R.id.main_tab_txl, R.id.main_tab_grsc, R.id.main_tab_weishop, R.id.main_tab_more, R.id.main_tab_calllog, R.id.main_tab_dial};
		String[] tags = {"mtxl_tab", "mgrsc_tab", "weishop_tab", "more_tab", "calllog_tab", "dial_tab"};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(tags[i], main.getTabHost().getCurrentTabTag());
			for (int button : buttons) {
				assertEquals(button == buttons[i], ((RadioButton) main.findViewById(button)).isChecked());
			}
		}
	}

	@Test
	public void withNoBoundPhoneThePromptOffersBinding() {
		VIVOActivity main = startMain();
		// With no saved mobile, exactly one prompt appears. Its positive button opens
		// BangDingActivity.
		List<AlertDialog> prompt = dialogs(main.getString(R.string.app_update_tip3));
		assertEquals(1, prompt.size());
		prompt.get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(BangDingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void initReplyWithRcode0IsSavedAndOneWithoutChangesNothing() throws Exception {
		bind();
		server.setInitField("phone", "4008001234");
		server.setInitField("vipurl", "微商城@" + server.baseUrl() + "shop");
		server.setInitField("transitAddress", "127.0.0.1:5060|127.0.0.2:5060");
		VIVOActivity main = startMain();
		// The cert.php request shows that the chain got past init, so the init reply has been
		// handled.
		assertTrue(until(() -> server.lastRequest("cert.php") != null));
		assertEquals(View.VISIBLE, main.findViewById(R.id.flay_weishop).getVisibility());
		assertEquals("微商城", ((RadioButton) main.findViewById(R.id.main_tab_weishop)).getText().toString());
		assertEquals(2, AppConfig.transitAddresses.length);
		// Cleared before load, so the asserted values must come from storage.
		AppConfig.servicePhone = AppConfig.weishopUrl = AppConfig.transitAddress = null;
		AppConfig.load(app);
		assertEquals("4008001234", AppConfig.servicePhone);
		assertEquals(server.baseUrl() + "shop", AppConfig.weishopUrl);
		assertEquals("127.0.0.1:5060|127.0.0.2:5060", AppConfig.transitAddress);
		assertEquals(1, AppConfig.openFlow);
		assertEquals(server.baseUrl() + "index.html", AppConfig.homepageUrl);
		// The init chain also stores the type 10 message, whose text is asserted here.
		MessageDb messages = new MessageDb(app, "msg_db");
		Cursor share = messages.query(10);
		assertTrue(share.moveToFirst());
		assertEquals("我正在使用这款网络电话软件，通话清晰又省钱，推荐你也试试！", share.getString(share.getColumnIndex("string")));
		share.close();
		messages.close();

		server.clearRequests();
		server.setInitField("rcode", "1");
		server.setInitField("phone", "4009999999");
		server.setInitField("vipurl", null);
		server.setInitField("openFlow", "0");
		main = startMain();
		assertTrue(until(() -> server.lastRequest("cert.php") != null));
		assertEquals(View.VISIBLE, main.findViewById(R.id.flay_weishop).getVisibility());
		AppConfig.load(app);
		assertEquals("4008001234", AppConfig.servicePhone);
		assertEquals(server.baseUrl() + "shop", AppConfig.weishopUrl);
		assertEquals(1, AppConfig.openFlow);
	}

	@Test
	public void weishopValueIsSplitAtOneAt() throws Exception {
		bind();
		// The cases run in order and depend on each other. "商城@…a" sets …a. A value with no @
		// leaves …a in place, and so does "x@y@z". Null sets "" and hides the tab; only the first
		// three cases keep it visible.
		String[] values = {"商城@" + server.baseUrl() + "a", "商城" + server.baseUrl() + "b", "x@y@z", null};
		String[] urls = {server.baseUrl() + "a", server.baseUrl() + "a", server.baseUrl() + "a", ""};
		for (int i = 0; i < values.length; i++) {
			server.clearRequests();
			server.setInitField("vipurl", values[i]);
			VIVOActivity main = startMain();
			assertTrue(until(() -> server.lastRequest("cert.php") != null));
			assertEquals(urls[i], AppConfig.weishopUrl);
			assertEquals(i < 3 ? View.VISIBLE : View.GONE, main.findViewById(R.id.flay_weishop).getVisibility());
		}
	}

	@Test
	public void loginChainShowsTheNoticeAndStoresTheCert() throws Exception {
		bind();
		// The Java literal holds a backslash and an n; the dialog shows a real line break, so the
		// app turns that pair into a newline.
		server.setMessage(6, "系统通知：\\n今晚维护");
		startMain();
		assertTrue(until(() -> server.cert(MOBILE).equals(AppConfig.cert)));
		assertEquals(1, dialogs("系统通知：\n今晚维护").size());
		// one cert reply fetches the notice once, so one login follows
		assertEquals(1, count("getmsg"));
		AppConfig.cert = "";
		AppConfig.load(app);
		assertEquals(server.cert(MOBILE), AppConfig.cert);
	}

	@Test
	public void noticeShowsWhenNewOrAfter12Hours() throws Exception {
		bind();
		String notice = "系统通知：欢迎";
		server.setMessage(6, notice);
		MessageDb messages = new MessageDb(app, "msg_db");
		messages.insert(6, "1.0", notice);
		messages.close();
		// Three rounds. The same notice last shown 11 h ago shows no dialog. Shown 13 h ago, it
		// shows again. New text shows even if a notice was just shown. That is why the check is i
		// > 0.
		long hour = 3600 * 1000L;
		String[] texts = {notice, notice, "系统通知：新版本"};
		long[] shownAgo = {11 * hour, 13 * hour, 0};
		for (int i = 0; i < texts.length; i++) {
			ShadowDialog.reset();
			server.clearRequests();
			server.setMessage(6, texts[i]);
			// The tip time is stored as a millisecond string, set back by shownAgo[i].
			new PrefStore(app).put("sys_msg_tip_time", String.valueOf(System.currentTimeMillis() - shownAgo[i]));
			startMain();
			// One login request per round shows the notice check has run.
			assertTrue(until(() -> count("login") == 1));
			assertEquals(texts[i], i > 0, dialogs(texts[i]).size() == 1);
		}
	}

	@Test
	public void offeredUpdateDownloadsOnYesAndNoOpensNothing() throws Exception {
		bind();
		// No notice, so the update offer is the only dialog awaited.
		server.setMessage(6, null);
		byte[] apk = "PK-update".getBytes("UTF-8");
		server.offerUpdate(apk);
		VIVOActivity main = startMain();
		String offer = main.getString(R.string.soft_update_msg);
		assertTrue(until(() -> dialogs(offer).size() == 1));
		// No refuses the offer: nothing is started and update.apk is never requested.
		dialogs(offer).get(0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(server.lastRequest("update.apk"));
		// A second main screen makes the offer again; the new dialog is the second in the list.
		VIVOActivity again = startMain();
		assertTrue(until(() -> dialogs(offer).size() == 2));
		dialogs(offer).get(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Yes shows a progress dialog titled with R.string.updateing. An ACTION_VIEW intent with
		// the package-archive type then opens the saved file, whose bytes match the served ones.
		assertEquals(main.getString(R.string.updateing), String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle()));
		Intent[] install = new Intent[1];
		assertTrue(until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertNotNull(server.lastRequest("update.apk"));
		File saved = new File(install[0].getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		// without an SD card the package is saved privately: the installer may read it, others may not change it
		assertFalse(until(() -> permissions(saved).contains(PosixFilePermission.OTHERS_WRITE)));
		// a refused or broken download, to the SD card or not, installs nothing
		server.offerUpdate(null);
		String[] urls = {again.updateUrl, deadUrl()};
		for (String state : new String[] {Environment.MEDIA_REMOVED, Environment.MEDIA_MOUNTED}) {
			ShadowEnvironment.setExternalStorageState(state);
			for (String url : urls) {
				again.updateUrl = url;
				again.showUpdateProgress();
				again.downloadUpdate();
				assertTrue(url, until(() -> !again.updateDialog.isShowing()));
				assertNull(url, shadowOf(app).getNextStartedActivity());
			}
		}
	}

	@Test
	public void abnormalLogIsUploadedAndDeletedOnA1Reply() throws Exception {
		File log = sipLog();
		startMain();
		assertTrue(until(() -> !log.exists()));
		StandInServer.Request upload = server.lastRequest("abnormal.php");
		assertEquals("abnormal", upload.act());
		assertArrayEquals("sip error".getBytes("UTF-8"), upload.files.get("abnfile"));
	}

	@Test
	public void abnormalLogIsKeptUnlessTheReplyIs1AndDeletedUnsentWithUploadlog0() throws Exception {
		File log = sipLog();
		// An unreachable host makes the upload fail. abnormalSubmitDone still turns true, and the
		// log stays.
		AppConfig.mainHost = deadUrl();
		AppConfig.save(app);
		AppConfig.abnormalSubmitDone = false;
		startMain();
		assertTrue(until(() -> AppConfig.abnormalSubmitDone));
		assertTrue(log.exists());
		// the stand-in answers every upload "1|ok": the other replies go to the app's callback as com.a.a delivers them
		Constructor<h> reply = h.class.getDeclaredConstructor(String.class);
		reply.setAccessible(true);
		// None of these bodies causes the file to be deleted.
		for (String body : new String[] {"0|x", "1", "1|x|y"}) {
			new AbnormalSubmitTask(VIVOActivity.getInstance(), "siplog.txt", log).a(reply.newInstance(body));
			assertTrue(body, log.exists());
		}
		// With uploadLog "0", the next start deletes the log without any abnormal.php request.
		AppConfig.uploadLog = "0";
		AppConfig.mainHost = server.baseUrl();
		AppConfig.save(app);
		startMain();
		assertFalse(log.exists());
		assertNull(server.lastRequest("abnormal.php"));
	}

	@Test
	public void splashProbesTheServersAndRequestsUseTheBest() throws Exception {
		AppConfig.serverUrl = deadUrl();
		AppConfig.save(app);
		Robolectric.buildActivity(VIVOLauncherActivity.class).setup();
		assertTrue(until(() -> server.baseUrl().equals(AppConfig.serverUrl)));
		AppConfig.serverUrl = null;
		AppConfig.load(app);
		assertEquals(server.baseUrl(), AppConfig.serverUrl);
		String dead = deadUrl();
		// selectServer returns the reachable entry of serverUrls. When every listed server is dead
		// it falls back to mainHost.
		AppConfig.mainHost = "http://127.0.0.1:1/";
		AppConfig.serverUrls = new String[] {dead, server.baseUrl()};
		assertEquals(server.baseUrl(), new ServerSelector().selectServer());
		AppConfig.serverUrls = new String[] {dead};
		assertEquals("http://127.0.0.1:1/", new ServerSelector().selectServer());
	}

	@Test
	public void floatWindowShowsWhenOnAndATapOpensTheMainScreen() throws Exception {
		// adMode 1 starts no float window service. After adMode 0 is saved, the next main screen
		// starts it.
		startMain();
		assertNull(startedService(FloatWindowService.class));
		AppConfig.adMode = 0;
		AppConfig.save(app);
		startMain();
		Intent started = startedService(FloatWindowService.class);
		FloatWindowService window = Robolectric.buildService(FloatWindowService.class, started).create().get();
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(window.getSystemService(Context.WINDOW_SERVICE))).getViews();
		// The window view added last is the floating one.
		View floating = views.get(views.size() - 1);
		assertEquals("FloatWindowView", floating.getClass().getSimpleName());
		// A down and an up at the same point 10 ms apart count as a tap. The tap opens
		// VIVOActivity and stops the service.
		floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		floating.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 20, 0));
		assertEquals(VIVOActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void advertServiceFillsAdvertDbFromTheServer() throws Exception {
		startMain();
		Intent started = startedService(GetAdertService.class);
		ServiceController<GetAdertService> controller = Robolectric.buildService(GetAdertService.class, started).create().startCommand(0, 1);
		assertTrue(until(() -> shadowOf(controller.get()).isStoppedBySelf()));
		AdvertDb adverts = new AdvertDb(app, "advert_db");
		for (int type : new int[] {1, 3, 9}) {
			Cursor row = adverts.query(type);
			assertTrue(row.moveToFirst());
			assertTrue(row.getBlob(row.getColumnIndex("bitmap")).length > 0);
			assertEquals(server.baseUrl() + "index.html", row.getString(row.getColumnIndex("bitmap_link")));
			row.close();
		}
		adverts.close();
		MessageDb messages = new MessageDb(app, "msg_db");
		Cursor notice = messages.query(9);
		// The type 9 notice is written asynchronously, so the cursor is requeried until a row
		// appears.
		assertTrue(until(() -> notice.requery() && notice.moveToFirst()));
		assertEquals("欢迎使用本软件，通话清晰又省钱。", notice.getString(notice.getColumnIndex("string")));
		StandInServer.Request type9 = server.requests().stream().filter(r -> "getmsg".equals(r.act()) && "9".equals(r.param("type"))).findFirst().get();
		// The md5 parameter is the MD5 of mobile, type "9", softId and a fixed suffix, joined in
		// that order.
		assertEquals(Md5Util.md5(AppConfig.mobile + "9" + AppConfig.softId + "SALT_PLACEHOLDER"), type9.param("md5"));
		notice.close();
		messages.close();
	}

	@Test
	public void lostNetworkOpensTheNetworkScreenWhoseSwitchesWork() throws Exception {
		VIVOActivity main = startMain();
		DialActivity dial = (DialActivity) main.getLocalActivityManager().getActivity("dial_tab");
		// With no active network, the dial tab opens NetWorkActivity on its own.
		shadowOf((ConnectivityManager) dial.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent[] opened = new Intent[1];
		assertTrue(until(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null));
		assertEquals(NetWorkActivity.class.getName(), opened[0].getComponent().getClassName());
		NetWorkActivity network = Robolectric.buildActivity(NetWorkActivity.class, opened[0]).setup().get();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		network.findViewById(R.id.switch_wifi).performClick();
		// A second of looper time lets the delayed icon and toast updates run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(R.drawable.wuxianlanse, shadowOf(network.findViewById(R.id.img_wifi).getBackground()).getCreatedFromResId());
		assertEquals("正在打开WiFi网络...", toastText());
		network.findViewById(R.id.switch_liuliang).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(R.drawable.wuxianerlans, shadowOf(network.findViewById(R.id.img_gprs).getBackground()).getCreatedFromResId());
		assertEquals("正在打开数据网络...", toastText());
		// A second wifi click turns wifi back off; the close button finishes the screen.
		network.findViewById(R.id.switch_wifi).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(wifi.isWifiEnabled());
		network.findViewById(R.id.but_close).performClick();
		assertTrue(network.isFinishing());
	}

	private static String toastText() {
		// Relies on the toast's view keeping its text in child 1.
		return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1)).getText().toString();
	}

	@Test
	public void acceptedCallbackPlaysTheRingUntilItEnds() throws Exception {
		bind();
		MediaPlayer[] ring = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> ring[0] = player);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.ring),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		VIVOActivity main = startMain();
		DialActivity dial = (DialActivity) main.getLocalActivityManager().getActivity("dial_tab");
		dial.inputText.setText("13900001111");
		dial.findViewById(R.id.popup_key_btn_callback).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		Robolectric.buildActivity(NewCallWaitActivity.class, call).setup();
		Intent[] started = new Intent[1];
		assertTrue(until(() -> (started[0] = startedService(MediaPlayService.class)) != null));
		ServiceController<MediaPlayService> controller = Robolectric.buildService(MediaPlayService.class, started[0]).create();
		assertTrue(ring[0].isPlaying());
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring[0]).getState());
		controller.destroy();
	}
}
