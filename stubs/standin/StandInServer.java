/*
 * STAND-IN, not the original: a plain stand-in for the service's own server, for tests and the
 * start example. It answers every request the app makes, in the format the app's parsers read,
 * with its state in memory. A small HTTP/1.1 server on a java.net.ServerSocket bound to 127.0.0.1
 * (one request per connection); the JDK's com.sun.net.httpserver would refuse the "//proxy.php"
 * that net/ServerRequestTask sends (serverUrl + "/proxy.php").
 *
 *   StandInServer server = new StandInServer();
 *   String base = server.start(0);            // "http://127.0.0.1:PORT/"
 *   ... point AppConfig.serverUrl / mainHost / cardHost / sipHost at base, AppConfig.save(ctx) ...
 *   server.stop();
 *
 * Endpoints (paths are matched with repeated slashes collapsed, so "base" + "/proxy.php" works):
 *   proxy.php        form POST (net/ServerRequestTask), dispatched on "act": login, getmsg, balance,
 *                    call, modipass, pay, recom, findpass, getad; replies "1|..." or "0|message"
 *   init.php, cert.php, update.php, validate.php   XML POSTs (net/HttpTask), XML replies
 *   recharge.php     card recharge (find/FindActivity.onCardSubmit)
 *   abnormal.php     multipart upload of the SIP log (field abnfile)
 *   lyb/tel/list.php, lyb/tel/pay.php, lyb/tel/cardpay.php   data packages
 *   sipapi/sipapi.php   SIP account data
 *   ad/1.png, ad/3.png, ad/9.png   the advert images named in the getad reply
 *   download/update.apk the update package, when a test offers one (offerUpdate)
 *   index.html       the official site page named in the init reply (officeweb)
 * Billing (pay, recharge, flow pay, card pay) answers refused unless a test calls
 * setPaymentsPaid(true). act=call is accepted and answered; nothing is dialled. md5 signatures
 * are not checked.
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class StandInServer {

	/**
	 * One request as received: params holds the form fields (url-encoded or multipart text parts)
	 * or the XML body's leaf elements; files the multipart file parts; header names are lower case.
	 */
	public static final class Request {
		public final String method;
		public final String path;
		public final Map<String, String> headers;
		public final Map<String, String> params;
		public final Map<String, byte[]> files;
		public final String body;

		Request(String method, String path, Map<String, String> headers, Map<String, String> params,
				Map<String, byte[]> files, String body) {
			this.method = method;
			this.path = path;
			this.headers = headers;
			this.params = params;
			this.files = files;
			this.body = body;
		}

		/** The proxy action ("act"), or null. */
		public String act() {
			return params.get("act");
		}

		public String param(String name) {
			return params.get(name);
		}

		public String toString() {
			return method + " " + path + " " + params + (files.isEmpty() ? "" : " files=" + files.keySet());
		}
	}

	/** An account: created by the first login (binding) with a new mobile. */
	private static final class Account {
		final String mobile;
		String password;
		final String number;
		final String cert;
		BigDecimal balance = new BigDecimal("0.00");
		String validDate;

		Account(String mobile, String password, String number, String cert, String validDate) {
			this.mobile = mobile;
			this.password = password;
			this.number = number;
			this.cert = cert;
			this.validDate = validDate;
		}
	}

	private ServerSocket server;
	private ExecutorService executor;
	private String baseUrl;

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<Integer, String> messages = new HashMap<Integer, String>();
	private final Map<String, String> initFields = new LinkedHashMap<String, String>();
	private final List<Request> requests = new ArrayList<Request>();
	private boolean paymentsPaid = false;
	private byte[] updatePackage = null;
	private String advertReply = null;

	public StandInServer() {
		messages.put(2, "资费说明：\\n国内通话每分钟0.10元，接听免费，无漫游费。");
		messages.put(3, "使用帮助：\\n1. 先在“更多”中绑定手机号码。\\n2. 在拨号盘输入号码后点击拨打，系统将回拨您的手机，接听后即可通话。");
		messages.put(5, "关于我们：\\n本软件提供回拨和直拨网络电话服务。\\n客服时间：每天9:00-21:00。");
		messages.put(6, "系统通知：欢迎使用本软件，祝您通话愉快！");
		messages.put(7, "新用户优惠：绑定手机号码即可享受优惠通话资费，详情请咨询客服。");
		messages.put(8, "邀请好友一起使用本软件，通话清晰又省钱。");
		messages.put(9, "欢迎使用本软件，通话清晰又省钱。");
		messages.put(10, "我正在使用这款网络电话软件，通话清晰又省钱，推荐你也试试！");

		initFields.put("rcode", "0");
		initFields.put("openFlow", "1");
		initFields.put("uploadlog", "1");
		initFields.put("agentAd", "0");
		initFields.put("showMin", "0");
		initFields.put("rate", "0.1");
		initFields.put("baoyue", "0");
		initFields.put("subtitle", "1");
		initFields.put("recharge", "1");
	}

	// ---------------------------------------------------------------- start / stop

	/** Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL "http://127.0.0.1:PORT/". */
	public synchronized String start(int port) throws IOException {
		server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		executor = Executors.newCachedThreadPool();
		final ServerSocket listening = server;
		executor.execute(new Runnable() {
			public void run() {
				while (!listening.isClosed()) {
					try {
						final Socket socket = listening.accept();
						executor.execute(new Runnable() {
							public void run() {
								serve(socket);
							}
						});
					} catch (IOException e) {
						// closed by stop()
					} catch (RuntimeException e) {
						// executor shut down by stop()
					}
				}
			}
		});
		baseUrl = "http://127.0.0.1:" + server.getLocalPort() + "/";
		return baseUrl;
	}

	public synchronized void stop() {
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
			}
			executor.shutdownNow();
			server = null;
		}
	}

	public synchronized String baseUrl() {
		return baseUrl;
	}

	// ---------------------------------------------------------------- test controls

	/** Billing answers paid only after this is set true by a test. */
	public synchronized void setPaymentsPaid(boolean paid) {
		paymentsPaid = paid;
	}

	/** Creates (or resets the password of) an account, as a binding would. */
	public synchronized void addAccount(String mobile, String password) {
		Account account = accounts.get(mobile);
		if (account == null) {
			createAccount(mobile, password);
		} else {
			account.password = password;
		}
	}

	public synchronized boolean hasAccount(String mobile) {
		return accounts.containsKey(mobile);
	}

	/** The password now stored for mobile, or null. */
	public synchronized String password(String mobile) {
		Account account = accounts.get(mobile);
		return account == null ? null : account.password;
	}

	/** The account number that login returns for mobile, or null. */
	public synchronized String accountNumber(String mobile) {
		Account account = accounts.get(mobile);
		return account == null ? null : account.number;
	}

	/** The 4-digit certificate that login returns for mobile, or null. */
	public synchronized String cert(String mobile) {
		Account account = accounts.get(mobile);
		return account == null ? null : account.cert;
	}

	/** Balance ("12.50") and valid date ("yyyy/MM/dd") of an existing account. */
	public synchronized void setBalance(String mobile, String balance, String validDate) {
		Account account = accounts.get(mobile);
		account.balance = new BigDecimal(balance).setScale(2, RoundingMode.HALF_UP);
		account.validDate = validDate;
	}

	public synchronized String balance(String mobile) {
		Account account = accounts.get(mobile);
		return account == null ? null : account.balance.toPlainString();
	}

	/** Text of a getmsg type (a literal backslash-n is a line break for the app); null removes it. */
	public synchronized void setMessage(int type, String text) {
		if (text == null) {
			messages.remove(type);
		} else {
			messages.put(type, text);
		}
	}

	/** A field of the init.php reply; null leaves it out. */
	public synchronized void setInitField(String name, String value) {
		if (value == null) {
			initFields.remove(name);
		} else {
			initFields.put(name, value);
		}
	}

	/** Makes update.php offer base + "download/update.apk" with these bytes; null: no update. */
	public synchronized void offerUpdate(byte[] apk) {
		updatePackage = apk;
	}

	/** The reply to the advert service's request (act=getad); null: the default three adverts. */
	public synchronized void setAdvertReply(String reply) {
		advertReply = reply;
	}

	// ---------------------------------------------------------------- requests received

	/** Every request received so far, oldest first. */
	public synchronized List<Request> requests() {
		return new ArrayList<Request>(requests);
	}

	/** The last request whose act equals key or whose path ends with key ("init.php"), or null. */
	public synchronized Request lastRequest(String key) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (matches(requests.get(i), key)) {
				return requests.get(i);
			}
		}
		return null;
	}

	/** Waits up to timeoutMs for a request matching key (as lastRequest) and returns it, or null. */
	public synchronized Request awaitRequest(String key, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		Request found = lastRequest(key);
		while (found == null && System.currentTimeMillis() < end) {
			wait(Math.max(1, end - System.currentTimeMillis()));
			found = lastRequest(key);
		}
		return found;
	}

	public synchronized void clearRequests() {
		requests.clear();
	}

	private static boolean matches(Request request, String key) {
		return key.equals(request.act()) || request.path.endsWith(key);
	}

	// ---------------------------------------------------------------- serving

	/** Reads one request from the socket, answers it and closes the connection. */
	private void serve(Socket socket) {
		try {
			socket.setSoTimeout(30000);
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			String[] requestLine = readLine(in).split(" ");
			Map<String, String> headers = new HashMap<String, String>();
			for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
				}
			}
			if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes("ISO-8859-1"));
				out.flush();
			}
			byte[] raw = readBody(in, headers);
			Reply reply = answer(requestLine[0], requestLine.length > 1 ? requestLine[1] : "/", headers, raw);
			String head = "HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Error") + "\r\n"
					+ "Content-Type: " + reply.type + "\r\n" + "Content-Length: " + reply.body.length + "\r\n"
					+ "Connection: close\r\n\r\n";
			out.write(head.getBytes("ISO-8859-1"));
			out.write(reply.body);
			out.flush();
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** Records the request and makes its reply. */
	private Reply answer(String method, String target, Map<String, String> headers, byte[] raw)
			throws IOException {
		try {
			int q = target.indexOf('?');
			String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
			String contentType = headers.get("content-type");
			Map<String, String> params = new LinkedHashMap<String, String>();
			Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
			String body = new String(raw, "UTF-8");
			if (body.trim().startsWith("<")) {
				parseXml(body, params);
			} else if (contentType != null && contentType.startsWith("multipart/form-data")) {
				parseMultipart(raw, contentType, params, files);
			} else {
				parseForm(body, params);
			}
			if (q >= 0) {
				parseForm(target.substring(q + 1), params);
			}
			Request request = new Request(method, path,
					Collections.unmodifiableMap(headers), Collections.unmodifiableMap(params),
					Collections.unmodifiableMap(files), body);
			synchronized (this) {
				requests.add(request);
				notifyAll();
			}

			if (path.endsWith("/download/update.apk")) {
				byte[] apk;
				synchronized (this) {
					apk = updatePackage;
				}
				if (apk == null) {
					return new Reply(404, "text/plain; charset=utf-8", "没有可下载的更新");
				}
				return new Reply(200, "application/vnd.android.package-archive", apk);
			}
			if (path.startsWith("/ad/") && path.endsWith(".png")) {
				return new Reply(200, "image/png", advertImage(path.substring(4, path.length() - 4)));
			}
			String text;
			String type = "text/plain; charset=utf-8";
			if (path.endsWith("/proxy.php")) {
				text = proxy(params);
			} else if (path.endsWith("/init.php")) {
				text = init();
				type = "text/xml; charset=utf-8";
			} else if (path.endsWith("/cert.php")) {
				text = certCheck(params);
				type = "text/xml; charset=utf-8";
			} else if (path.endsWith("/update.php")) {
				text = update();
				type = "text/xml; charset=utf-8";
			} else if (path.endsWith("/validate.php")) {
				text = validate(params);
				type = "text/xml; charset=utf-8";
			} else if (path.endsWith("/recharge.php")) {
				text = recharge(params);
			} else if (path.endsWith("/abnormal.php")) {
				text = abnormal(files);
			} else if (path.endsWith("/lyb/tel/list.php")) {
				text = flowList(params);
			} else if (path.endsWith("/lyb/tel/pay.php")) {
				text = flowPay(params);
			} else if (path.endsWith("/lyb/tel/cardpay.php")) {
				text = cardPay(params);
			} else if (path.endsWith("/sipapi/sipapi.php")) {
				text = sipApi(params);
			} else if (path.equals("/") || path.endsWith("/index.html")) {
				text = "<html><head><meta charset=\"utf-8\"><title>官方网站</title></head>"
						+ "<body><h3>官方网站</h3><p>欢迎使用本软件。</p></body></html>";
				type = "text/html; charset=utf-8";
			} else {
				return new Reply(404, type, "not found");
			}
			return new Reply(200, type, text);
		} catch (RuntimeException e) {
			return new Reply(500, "text/plain; charset=utf-8", String.valueOf(e));
		}
	}

	/** Status, content type and body of a reply. */
	private static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		Reply(int status, String type, String text) throws UnsupportedEncodingException {
			this(status, type, text.getBytes("UTF-8"));
		}
	}

	/** One header line, without its CRLF. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString("UTF-8");
	}

	/** The body by Content-Length, or chunked. */
	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
					size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
				copy(in, out, size);
				readLine(in);
			}
			for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
			}
		} else if (headers.containsKey("content-length")) {
			copy(in, out, Integer.parseInt(headers.get("content-length")));
		}
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out, int length) throws IOException {
		byte[] buf = new byte[4096];
		while (length > 0) {
			int len = in.read(buf, 0, Math.min(buf.length, length));
			if (len == -1) {
				throw new IOException("body cut short");
			}
			out.write(buf, 0, len);
			length -= len;
		}
	}

	// ---------------------------------------------------------------- proxy.php

	/** proxy.php: one case per act; plain text split on "|" by the app, "1" first = success. */
	private synchronized String proxy(Map<String, String> p) {
		String act = p.get("act");
		if (act == null) {
			return "0|缺少参数act";
		}
		switch (act) {
		case "login":
			return login(p.get("mobile"), p.get("password"));
		case "getmsg":
			return message(p.get("type"));
		case "balance":
			return balanceReply(p.get("mobile"));
		case "call":
			return call(p.get("mobile"), p.get("called"));
		case "modipass":
			return modifyPassword(p.get("mobile"), p.get("oldpass"), p.get("newpass"));
		case "pay":
			return pay(p);
		case "recom":
			return recommend(p.get("mobile"), p.get("friend"));
		case "findpass":
			return findPassword(p.get("mobile"));
		case "getad":
			return advertReply != null ? advertReply : adverts();
		default:
			return "0|未知请求：" + act;
		}
	}

	/** login: "1|account|cert". A new mobile is created with the given password (binding). */
	private String login(String mobile, String password) {
		if (isEmpty(mobile) || isEmpty(password)) {
			return "0|手机号码或密码不能为空";
		}
		Account account = accounts.get(mobile);
		if (account == null) {
			account = createAccount(mobile, password);
		} else if (!account.password.equals(password)) {
			return "0|密码错误";
		}
		return "1|" + account.number + "|" + account.cert;
	}

	/** getmsg: "1|text" for a type that has a text, else "0|暂无消息". */
	private String message(String type) {
		String text = null;
		try {
			text = messages.get(Integer.valueOf(type));
		} catch (NumberFormatException e) {
		}
		return text == null ? "0|暂无消息" : "1|" + text;
	}

	/** balance: "1|balance|validDate" (validDate yyyy/MM/dd). */
	private String balanceReply(String mobile) {
		Account account = mobile == null ? null : accounts.get(mobile);
		if (account == null) {
			return "0|该号码尚未绑定";
		}
		return "1|" + account.balance.toPlainString() + "|" + account.validDate;
	}

	/** call (call-back): accepted for a bound mobile; nothing is dialled. */
	private String call(String mobile, String called) {
		if (mobile == null || !accounts.containsKey(mobile)) {
			return "0|该号码尚未绑定，请先绑定手机号码";
		}
		if (isEmpty(called)) {
			return "0|被叫号码不能为空";
		}
		return "1|回拨请求已受理，请注意接听来电";
	}

	/** modipass: checks the old password; later logins see the new one. */
	private String modifyPassword(String mobile, String oldPass, String newPass) {
		Account account = mobile == null ? null : accounts.get(mobile);
		if (account == null) {
			return "0|该号码尚未绑定";
		}
		if (!account.password.equals(oldPass)) {
			return "0|原密码错误";
		}
		if (isEmpty(newPass)) {
			return "0|新密码不能为空";
		}
		account.password = newPass;
		return "1|密码修改成功";
	}

	/** pay (ChongZhiActivity): refused unless paid; paid: "1|msg|account|money|balance|validDate|cert". */
	private String pay(Map<String, String> p) {
		Account account = findAccount(p.get("mobile"), p.get("account"));
		if (account == null) {
			return "0|该号码尚未绑定";
		}
		if (!paymentsPaid) {
			return "0|充值失败，充值卡无效或已被使用";
		}
		BigDecimal money = amount(p.get("money"));
		account.balance = account.balance.add(money);
		return "1|充值成功|" + account.number + "|" + money.toPlainString() + "|"
				+ account.balance.toPlainString() + "|" + account.validDate + "|" + account.cert;
	}

	/** recom: "1|..." (the app then sends its own SMS). */
	private String recommend(String mobile, String friend) {
		if (mobile == null || !accounts.containsKey(mobile)) {
			return "0|该号码尚未绑定";
		}
		if (isEmpty(friend)) {
			return "0|请输入好友号码";
		}
		return "1|推荐成功";
	}

	/**
	 * getad (service/GetAdertService): "1|type@imageUrl@link|..." for the splash (3), the dial
	 * pad (9) and the call-wait screen (1); the images are served as ad/TYPE.png.
	 */
	private String adverts() {
		return "1|3@" + baseUrl + "ad/3.png@" + baseUrl + "index.html"
				+ "|9@" + baseUrl + "ad/9.png@" + baseUrl + "index.html"
				+ "|1@" + baseUrl + "ad/1.png@" + baseUrl + "index.html";
	}

	/** findpass (setting/FindPasswordActivity): "1|..." when the mobile has an account. */
	private String findPassword(String mobile) {
		if (mobile == null || !accounts.containsKey(mobile)) {
			return "0|该号码尚未注册";
		}
		return "1|密码已发送到您的手机，请注意查收";
	}

	// ---------------------------------------------------------------- XML endpoints

	/** init.php: the init fields (rcode 0, ...), each element under <ret>. */
	private synchronized String init() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> field : initFields.entrySet()) {
			sb.append(element(field.getKey(), field.getValue()));
		}
		if (!initFields.containsKey("officeweb")) {
			sb.append(element("officeweb", baseUrl + "index.html"));
		}
		if (!initFields.containsKey("share") && messages.containsKey(10)) {
			sb.append(element("share", messages.get(10)));
		}
		return xml(sb.toString());
	}

	/** cert.php: code 0 when msisdn and password match an account, else code 1. */
	private synchronized String certCheck(Map<String, String> p) {
		Account account = accounts.get(p.get("msisdn"));
		boolean ok = account != null && account.password.equals(p.get("password"));
		return xml(element("code", ok ? "0" : "1"));
	}

	/** update.php: code -1 (no update), or code 0 with url when a test offers one. */
	private synchronized String update() {
		if (updatePackage == null) {
			return xml(element("code", "-1"));
		}
		return xml(element("code", "0") + element("url", baseUrl + "download/update.apk"));
	}

	/** validate.php (SMS validation of a binding): code 0 with number (the account), or code 1. */
	private synchronized String validate(Map<String, String> p) {
		String reply;
		String mobile = p.get("msisdn");
		String password = p.get("password");
		Account account = isEmpty(mobile) ? null : accounts.get(mobile);
		if (account == null && !isEmpty(mobile) && !isEmpty(password)) {
			account = createAccount(mobile, password);
		}
		if (account != null && account.password.equals(password)) {
			reply = element("code", "0") + element("number", account.number);
		} else {
			reply = element("code", "1");
		}
		return xml(reply);
	}

	// ---------------------------------------------------------------- other endpoints

	/** recharge.php (find/CardPayCallback): refused unless paid; paid: "1|msg|account|money|cert|validDate|balance". */
	private synchronized String recharge(Map<String, String> p) {
		Account account = findAccount(p.get("mobile"), p.get("account"));
		if (account == null) {
			return "0|该号码尚未绑定";
		}
		if (!paymentsPaid) {
			return "0|充值失败，充值卡无效或已被使用";
		}
		BigDecimal money = amount(p.get("money"));
		account.balance = account.balance.add(money);
		return "1|充值成功|" + account.number + "|" + money.toPlainString() + "|" + account.cert + "|"
				+ account.validDate + "|" + account.balance.toPlainString();
	}

	/** abnormal.php: "1|ok" when the file abnfile came (the app then deletes its log), else "0|...". */
	private static String abnormal(Map<String, byte[]> files) {
		return files.containsKey("abnfile") ? "1|ok" : "0|没有收到日志文件";
	}

	/** lyb/tel/list.php: "1|[{"title":..,"id":..},...]" by carrier type (0 移动, 1 电信, 2 联通). */
	private static String flowList(Map<String, String> p) {
		String type = p.get("type");
		String[][] items;
		if ("0".equals(type)) {
			items = new String[][] { { "移动10元100M", "101" }, { "移动20元300M", "102" }, { "移动30元500M", "103" } };
		} else if ("1".equals(type)) {
			items = new String[][] { { "电信10元100M", "201" }, { "电信20元300M", "202" }, { "电信50元1G", "203" } };
		} else if ("2".equals(type)) {
			items = new String[][] { { "联通10元100M", "301" }, { "联通20元300M", "302" }, { "联通30元500M", "303" } };
		} else {
			return "0|无法识别的号码运营商";
		}
		StringBuilder sb = new StringBuilder("1|[");
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append("{\"title\":\"").append(items[i][0]).append("\",\"id\":\"").append(items[i][1]).append("\"}");
		}
		return sb.append(']').toString();
	}

	/** lyb/tel/pay.php (data package): "0|..." unless paid, then "1|...". */
	private synchronized String flowPay(Map<String, String> p) {
		if (isEmpty(p.get("mobile")) || isEmpty(p.get("flowId"))) {
			return "0|参数错误";
		}
		return paymentsPaid ? "1|流量包开通成功" : "0|支付未成功，流量包未开通";
	}

	/** lyb/tel/cardpay.php (data by card): "0|..." unless paid, then "1|...". */
	private synchronized String cardPay(Map<String, String> p) {
		if (isEmpty(p.get("card")) || isEmpty(p.get("pass"))) {
			return "0|请输入卡号和密码";
		}
		return paymentsPaid ? "1|流量充值成功" : "0|充值卡无效，流量充值未成功";
	}

	/**
	 * sipapi/sipapi.php: the SIP account data the app's SIP code asks for. Answers
	 * "1|account|password" for a bound mobile.
	 */
	private synchronized String sipApi(Map<String, String> p) {
		Account account = p.get("mobile") == null ? null : accounts.get(p.get("mobile"));
		if (account == null) {
			return "0|该号码尚未绑定";
		}
		return "1|" + account.number + "|" + account.password;
	}

	// ---------------------------------------------------------------- helpers

	/** A plain one-colour PNG for advert type 3 (480x800), 9 (480x160) or any other (480x240). */
	private static byte[] advertImage(String type) throws IOException {
		int height = "3".equals(type) ? 800 : "9".equals(type) ? 160 : 240;
		int rgb = "3".equals(type) ? 0x2E7D32 : "9".equals(type) ? 0x1565C0 : 0xEF6C00;
		BufferedImage image = new BufferedImage(480, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < 480; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private Account createAccount(String mobile, String password) {
		int n = accounts.size() + 1;
		Calendar valid = Calendar.getInstance();
		valid.add(Calendar.YEAR, 1);
		Account account = new Account(mobile, password, String.valueOf(80000000 + n),
				String.valueOf(1000 + n % 9000), new SimpleDateFormat("yyyy/MM/dd").format(valid.getTime()));
		accounts.put(mobile, account);
		return account;
	}

	/** The account by mobile, else by account number. */
	private Account findAccount(String mobile, String number) {
		if (mobile != null && accounts.containsKey(mobile)) {
			return accounts.get(mobile);
		}
		for (Account account : accounts.values()) {
			if (account.number.equals(number)) {
				return account;
			}
		}
		return null;
	}

	private static BigDecimal amount(String money) {
		try {
			return new BigDecimal(money).setScale(2, RoundingMode.HALF_UP);
		} catch (RuntimeException e) {
			return new BigDecimal("0.00");
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * An XML reply: the app reads each value from the children of <ret> (setting/ResponseParser,
	 * BangDingActivity.parseXmlValue), which must all be elements, so no whitespace between them.
	 */
	private static String xml(String elements) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><ret>" + elements + "</ret></response>";
	}

	private static String element(String name, String value) {
		String text = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}

	private static final Pattern LEAF = Pattern.compile("<([A-Za-z_][\\w.-]*)>([^<]*)</\\1>");

	/** The leaf elements of an XML body (<msisdn>..</msisdn> → msisdn). */
	private static void parseXml(String body, Map<String, String> params) {
		Matcher m = LEAF.matcher(body);
		while (m.find()) {
			params.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		}
	}

	private static void parseForm(String body, Map<String, String> params) throws UnsupportedEncodingException {
		for (String pair : body.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(name, value);
		}
	}

	/** multipart/form-data: text parts into params, parts with a filename into files. */
	private static void parseMultipart(byte[] raw, String contentType, Map<String, String> params,
			Map<String, byte[]> files) throws UnsupportedEncodingException {
		String boundary = null;
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.startsWith("boundary=")) {
				boundary = part.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
		int pos = indexOf(raw, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(raw, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(raw, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (headerEnd < 0 || headerEnd > next) {
				break;
			}
			String head = new String(raw, start, headerEnd - start, "UTF-8");
			byte[] content = Arrays.copyOfRange(raw, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
			String name = attribute(head, "name");
			String filename = attribute(head, "filename");
			if (name != null) {
				if (filename != null) {
					files.put(name, content);
				} else {
					params.put(name, new String(content, "UTF-8"));
				}
			}
			pos = next;
		}
	}

	private static String attribute(String head, String name) {
		Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
