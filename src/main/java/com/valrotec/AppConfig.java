/*
 * Holds the app's global state as static fields, grouped into server addresses, device data,
 * account state, call settings, values from the init reply, UI flags and the current call.
 * init(Context) runs load, fills model and imei, and then init() derives the default server fields
 * from mainHost. save and load move the persisted groups to and from one SharedPreferences file
 * under fixed keys. The get*Url methods build request addresses by appending a script name to
 * serverUrl. The rest are stateless helpers for splitting, number checks and formatting, plus a
 * set of seen numbers.
 */
package com.valrotec;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 全局配置: 账户状态、设置项、服务器地址和通话过程中的状态标志.
 * 设置和账户状态由save/load存取在同一个SharedPreferences文件(PREFS_NAME)中, PrefStore也用这个文件.
 */
public class AppConfig {
	/** 配置文件名 */
	public static final String PREFS_NAME = "app_config";

	// 服务器地址的缺省值
	private static final String MAIN_HOST = "http://203.0.113.10:8008/";
	private static final String CARD_HOST = "http://203.0.113.11:8008/";
	private static final String SIP_HOST = "http://sip.example:8881/";

	// ---------- 服务器地址(保存) ----------
	public static String mainHost = MAIN_HOST;
	public static String cardHost = CARD_HOST;
	public static String sipHost = SIP_HOST;
	/** 请求所用的服务器, 以"/"结尾 */
	public static String serverUrl = MAIN_HOST;
	/** 以下由mainHost推出(init) */
	public static String defaultServerUrl = MAIN_HOST;
	/**
	 * Reset to a one-element array holding mainHost each time init() runs, so the value set here
	 * lasts only until then.
	 */
	public static String[] serverUrls = { MAIN_HOST };
	public static String apiUrl = MAIN_HOST;

	// ---------- 产品与版本 ----------
	public static String softId = "8127";
	public static String apkFileName = "mimi8127.apk";
	public static String version = "2.8";
	public static String appVersion = "2.8";
	public static int versionCode = 28;

	// ---------- 设备信息 ----------
	public static String imsi = null;
	public static String imei = "";
	public static String model = "";
	public static String macAddress = "";
	public static String mu = "";
	public static int operatorType = -1;
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	// ---------- 账户状态(保存) ----------
	public static String mobile = "";
	public static String password = "";
	public static String account = "";
	public static String cert = "";
	public static String certNo = "";
	/**
	 * Kept as text; BalanceActivity parses it as a float when minuteMode is 1.
	 */
	public static String balance = "0";
	public static String validDate = "";

	// ---------- 账户状态(不保存) ----------
	public static String acctCard = "";
	public static String accountBalance = "";
	public static String accountLabel = "";
	public static int accountMode = 0;
	public static String smsValidate = "";
	public static String sipAccountName = "";
	public static long netTime = 0;

	// ---------- 通话设置(保存) ----------
	/** 0: 号码前加拨9 */
	public static int dialMode = 0;
	/** 桌面浮标 0: 开启, 1: 关闭 */
	public static int adMode = 0;
	/** 按键声音 0: 开启, 1: 关闭 */
	public static int keyToneMode = 0;
	/** 通话记录字体 0: 小, 1: 中, 2: 大 */
	public static int textSizeLevel = 1;
	/** 呼叫方式 0: 自动, 1: 手动选择, 2: 回拨, 3: 直拨 */
	public static int callMode = 0;
	/** 区号, 加在7、8位号码前 */
	public static String areaCode = "";

	// ---------- 初始化回复的内容(保存) ----------
	public static String servicePhone = "";
	public static String weishopTitle = "";
	public static String weishopUrl = "";
	public static String homepageUrl = "";
	public static String multiAgent = "";
	public static String agentAd = "";
	public static String byContent = "";
	public static String qrcode = "";
	/** "0": 不上传异常日志 */
	public static String uploadLog = "1";
	public static int openFlow = 0;
	public static int minuteMode = 0;
	public static float minuteRate = 1.0f;
	public static int showRollText = 0;
	public static int baoyue = 0;
	public static int recharge = 0;
	/** 中转地址, 以"|"分隔 */
	public static String transitAddress = "";
	public static String[] transitAddresses = new String[0];

	// ---------- 界面开关 ----------
	public static String moreMenuFlag = "";
	public static int payMode = 0;
	public static int chongZhiType = 0;
	public static boolean adEnabled = false;
	public static boolean refreshOnResume = false;
	public static boolean pendingRefresh = false;
	public static boolean contactsChanged = false;
	public static boolean contactsDirty = false;
	public static boolean logUploaded = false;
	public static boolean abnormalSubmitDone = false;

	// ---------- 当前呼叫 ----------
	public static String callName = "";
	public static String callNumber = "";
	public static String calleeName = "";
	public static String calleeNumber = "";
	public static String selectedName = "";
	public static String selectedNumber = "";
	public static boolean isCalling = false;
	public static boolean callWaiting = false;
	public static boolean callSucceeded = false;
	public static boolean callComing = false;
	public static boolean callFailed = false;
	public static boolean autoAnswering = false;
	public static boolean hangupPending = false;
	public static boolean ringingAuto = false;
	public static boolean NEED_CALL_AGAIN = false;

	/** 通话记录里出现过的号码 */
	public static Set<String> numberCache = new HashSet<String>();

	/**
	 * 启动时调用: 读取保存的配置, 取机型和IMEI, 再由配置推出其余的值
	 */
	public static void init(Context context) {
		// load must come first, because init() below copies mainHost and so sees the stored host
		// rather than the compiled default.
		load(context);
		model = Build.MODEL;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A null device id leaves imei at its previous value, which is the empty string on a
			// fresh start.
			String deviceId = telephonyManager.getDeviceId();
			if (deviceId != null)
				imei = deviceId;
		} catch (SecurityException e) {
			// 没有读取IMEI的权限时不填
		}
		init();
	}

	/**
	 * 由已读取的主服务器地址推出缺省服务器和候选服务器列表
	 */
	public static void init() {
		defaultServerUrl = mainHost;
		serverUrls = new String[] { mainHost };
		apiUrl = mainHost;
	}

	/**
	 * 保存设置和账户状态
	 */
	public static void save(Context context) {
		// MODE_PRIVATE keeps the file to this app. Every persisted field is written on each call,
		// so a single change such as cert rewrites all of them.
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("mainHost", mainHost);
		editor.putString("cardHost", cardHost);
		editor.putString("sipHost", sipHost);
		editor.putString("serverUrl", serverUrl);

		editor.putString("mobile", mobile);
		editor.putString("password", password);
		editor.putString("account", account);
		editor.putString("cert", cert);
		editor.putString("certNo", certNo);
		editor.putString("balance", balance);
		editor.putString("validDate", validDate);

		editor.putInt("dialMode", dialMode);
		editor.putInt("adMode", adMode);
		editor.putInt("keyToneMode", keyToneMode);
		editor.putInt("textSizeLevel", textSizeLevel);
		editor.putInt("callMode", callMode);
		// 与PrefStore的"area_code"是同一项
		editor.putString("area_code", areaCode);

		editor.putString("servicePhone", servicePhone);
		editor.putString("weishopTitle", weishopTitle);
		editor.putString("weishopUrl", weishopUrl);
		editor.putString("homepageUrl", homepageUrl);
		editor.putString("multiAgent", multiAgent);
		editor.putString("agentAd", agentAd);
		editor.putString("byContent", byContent);
		editor.putString("qrcode", qrcode);
		editor.putString("uploadLog", uploadLog);
		editor.putInt("openFlow", openFlow);
		editor.putInt("minuteMode", minuteMode);
		editor.putFloat("minuteRate", minuteRate);
		editor.putInt("showRollText", showRollText);
		editor.putInt("baoyue", baoyue);
		editor.putInt("recharge", recharge);
		editor.putString("transitAddress", transitAddress);
		// commit writes synchronously on the calling thread before it returns.
		editor.commit();
	}

	/**
	 * 读取save保存的值, 没有保存过的项取缺省值
	 */
	public static void load(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Each default equals the field's initializer, so a key that was never saved yields the
		// same value as a fresh start.
		mainHost = sp.getString("mainHost", MAIN_HOST);
		cardHost = sp.getString("cardHost", CARD_HOST);
		sipHost = sp.getString("sipHost", SIP_HOST);
		// Read after mainHost so that, when no serverUrl was ever saved, it falls back to the
		// stored main host instead of the compiled default.
		serverUrl = sp.getString("serverUrl", mainHost);

		mobile = sp.getString("mobile", "");
		password = sp.getString("password", "");
		account = sp.getString("account", "");
		cert = sp.getString("cert", "");
		certNo = sp.getString("certNo", "");
		balance = sp.getString("balance", "0");
		validDate = sp.getString("validDate", "");

		dialMode = sp.getInt("dialMode", 0);
		adMode = sp.getInt("adMode", 0);
		keyToneMode = sp.getInt("keyToneMode", 0);
		textSizeLevel = sp.getInt("textSizeLevel", 1);
		callMode = sp.getInt("callMode", 0);
		areaCode = sp.getString("area_code", "");

		servicePhone = sp.getString("servicePhone", "");
		weishopTitle = sp.getString("weishopTitle", "");
		weishopUrl = sp.getString("weishopUrl", "");
		homepageUrl = sp.getString("homepageUrl", "");
		multiAgent = sp.getString("multiAgent", "");
		agentAd = sp.getString("agentAd", "");
		byContent = sp.getString("byContent", "");
		qrcode = sp.getString("qrcode", "");
		uploadLog = sp.getString("uploadLog", "1");
		openFlow = sp.getInt("openFlow", 0);
		minuteMode = sp.getInt("minuteMode", 0);
		minuteRate = sp.getFloat("minuteRate", 1.0f);
		showRollText = sp.getInt("showRollText", 0);
		baoyue = sp.getInt("baoyue", 0);
		recharge = sp.getInt("recharge", 0);
		transitAddress = sp.getString("transitAddress", "");
	}

	/**
	 * 通话设置改变后保存
	 */
	public static void applySettings(Context context) {
		// Writes every saved field, not only the call settings.
		save(context);
	}

	// ---------- 接口地址 ----------
	public static String getInitUrl() {
		// Because serverUrl ends with "/", the result is serverUrl followed directly by
		// "init.php"; a base without the slash would run the two together.
		return serverUrl + "init.php";
	}

	public static String getCertUrl() {
		return serverUrl + "cert.php";
	}

	public static String getUpdateUrl() {
		return serverUrl + "update.php";
	}

	public static String getValidateUrl() {
		return serverUrl + "validate.php";
	}

	public static String getRechargeUrl() {
		return serverUrl + "recharge.php";
	}

	// 以下请求经ServerRequestTask发往proxy.php
	public static String getMsgUrl() {
		// This getter and the six after it return the identical string serverUrl + "proxy.php".
		return serverUrl + "proxy.php";
	}

	public static String getLoginUrl() {
		return serverUrl + "proxy.php";
	}

	public static String getCallUrl() {
		return serverUrl + "proxy.php";
	}

	public static String getModifyPasswordUrl() {
		return serverUrl + "proxy.php";
	}

	public static String getPayUrl() {
		return serverUrl + "proxy.php";
	}

	public static String getRecommendUrl() {
		return serverUrl + "proxy.php";
	}

	public static String getServerUrl() {
		return serverUrl + "proxy.php";
	}

	// ---------- 工具方法 ----------
	/**
	 * 按分隔符原样(非正则)拆分, 保留空字段, 包括末尾的空字段: "1|" 得到 {"1", ""}
	 */
	public static String[] split(String source, String separator) {
		// Pattern.quote makes "|" a literal instead of regex alternation, and limit -1 stops split
		// from dropping trailing empty fields. For example, "a||b" gives {"a", "", "b"} and an
		// empty source gives {""}. A null source throws NullPointerException.
		return source.split(Pattern.quote(separator), -1);
	}

	/**
	 * 网络状态 1: 无连接, 2: 正在连接, 3: 已连接
	 */
	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network at all counts as 1.
		if (info == null)
			return 1;
		// isConnected is tested first because isConnectedOrConnecting is also true for a connected
		// network. Reaching the next test therefore means the network is connecting but not yet
		// connected.
		if (info.isConnected())
			return 3;
		if (info.isConnectedOrConnecting())
			return 2;
		return 1;
	}

	/**
	 * 11位手机号码
	 */
	public static boolean isMobileNumber(String number) {
		// matches requires the whole string to fit: "13812345678" passes, while "+8613812345678"
		// or a number starting with "12" fails.
		return number != null && number.matches("1[3-9]\\d{9}");
	}

	/**
	 * 全部为数字
	 */
	public static boolean isNumeric(String str) {
		// \d+ needs at least one digit, so an empty string returns false; null returns false
		// before matches is called.
		return str != null && str.matches("\\d+");
	}

	/**
	 * 数字证书为四位数字
	 */
	public static boolean isValidCertificate(String cert) {
		// For example, "0420" passes and keeps its leading zero, while "123" and "12345" fail on
		// length.
		return isNumeric(cert) && cert.length() == 4;
	}

	/**
	 * 去掉号码前的国家码 +86 / 0086
	 */
	public static String formatNumber(String number) {
		if (number == null)
			return "";
		// Only one prefix is removed: "+8613812345678" and "008613812345678" both become
		// "13812345678", and any other number comes back unchanged.
		if (number.startsWith("+86"))
			return number.substring(3);
		if (number.startsWith("0086"))
			return number.substring(4);
		return number;
	}

	/**
	 * 六位数字验证码
	 */
	public static String generateCode() {
		// nextInt(1000000) gives 0 to 999999, and %06d pads the result to six digits, so 4271
		// becomes "004271".
		return String.format("%06d", new Random().nextInt(1000000));
	}

	/**
	 * 记下通话记录里的号码
	 */
	public static void cacheNumber(String number) {
		// Adding a number already in the set has no effect, so each number is kept once.
		numberCache.add(number);
	}

	/**
	 * 整理保存的中转地址: 去掉各项两端的空白和空项
	 */
	public static String normalizeTransit(String transit) {
		StringBuilder sb = new StringBuilder();
		// For example, " a | |b|" splits into {" a ", " ", "b", ""}; trimming leaves two items
		// empty, those are skipped, and the result is "a|b".
		for (String address : split(transit, "|")) {
			address = address.trim();
			if (address.length() == 0)
				continue;
			// The separator is added only between kept items, so the result never starts or ends
			// with "|".
			if (sb.length() > 0)
				sb.append("|");
			sb.append(address);
		}
		return sb.toString();
	}

	/**
	 * 指定类名的服务是否在运行
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. The match is on the fully qualified
		// class name, so a simple name without its package never matches.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services == null)
			return false;
		for (ActivityManager.RunningServiceInfo info : services) {
			if (info.service.getClassName().equals(className))
				return true;
		}
		return false;
	}
}
