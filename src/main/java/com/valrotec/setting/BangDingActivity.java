/*
 * Binds a phone number to the account. checkAndSubmit validates the entered number and password,
 * and submitLogin posts them with device fields and an MD5 signature. onResult then branches on
 * the request type. Type 1 handles the pipe-separated login reply and saves mobile, password,
 * account and an optional certificate into AppConfig. Type 2 handles an XML validation reply read
 * with parseXmlValue and resends the validation request up to three times. Type 3 handles a
 * certificate reply that either retries the login or asks the user for a code. The phone and
 * password fields hold the last submitted values, which the reply handlers store.
 */
package com.valrotec.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.AppConfig;
import com.valrotec.net.HttpTask;
import com.valrotec.net.ResultCallback;
import com.valrotec.net.ServerRequestTask;
import com.valrotec.utils.Md5Util;
import com.mimi8127.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// 手机号绑定
public class BangDingActivity extends Activity implements ResultCallback {
	private View backButton;
	private Button rightButton;
	private TextView titleView;
	private View submitButton;// 提交按钮
	EditText phoneEdit;
	EditText passwordEdit;
	private EditText agentEdit;
	private String logTag = "BangDingActivity";

	ProgressDialog progressDialog = null;
	/**
	 * Last submitted number, already stripped of dashes; stored into AppConfig.mobile on a
	 * successful reply.
	 */
	String phone;
	String password;
	private TextWatcher phoneWatcher;

	private String account = "";

	String certificate;

	/**
	 * Records the kind of the last request sent: 1 for login, 2 for validation.
	 */
	private int requestType;

	int phoneLength;

	private int loginCount = 0;

	/**
	 * Limits the validation resends in onResult to three; a resend happens only while this is 0, 1
	 * or 2.
	 */
	private int validateCount = 0;

	private String platform = "android";

	/**
	 * Sent as the version parameter of every login request.
	 */
	private String version = "2";

	// 校验输入的号码和密码后提交绑定
	static void checkAndSubmit(BangDingActivity activity) {
		activity.phone = activity.phoneEdit.getText().toString();
		// The number is normalised by AppConfig.formatNumber, then any dashes left are removed, so
		// 123-4567 is checked as 1234567.
		activity.phone = AppConfig.formatNumber(activity.phone);
		activity.phone = activity.phone.replaceAll("-", "");
		// The number already saved in AppConfig is rejected first. An empty or non-mobile number
		// gets the bangding_7 toast, and an empty password gets the bangding_8 toast.
		if (activity.phone.equals(AppConfig.mobile)) {
			Toast.makeText(activity, R.string.bangding_14, 3000).show();
		} else if (activity.phone.length() != 0
				&& AppConfig.isMobileNumber(activity.phone)) {
			activity.password = activity.passwordEdit.getText().toString();
			if (activity.password.length() == 0) {
				Toast.makeText(activity, R.string.bangding_8, 3000).show();
			} else {
				activity.submitLogin(activity.phone, activity.password);
			}
		} else {
			Toast.makeText(activity, R.string.bangding_7, 3000).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bangding);
		AppConfig.load(this);
		phoneEdit = (EditText) findViewById(R.id.bangding_edit1);
		passwordEdit = (EditText) findViewById(R.id.bangding_edit2);
		agentEdit = (EditText) findViewById(R.id.bangding_edit_agent);

		titleView = (TextView) findViewById(R.id.app_title_center);
		titleView.setText(R.string.register_info_18);

		backButton = findViewById(R.id.title_btn1);
		backButton.setVisibility(View.VISIBLE);

		rightButton = (Button) findViewById(R.id.title_btn4);
		rightButton.setVisibility(View.GONE);

		submitButton = findViewById(R.id.bangding_submit);

		if (AppConfig.mobile != null && AppConfig.mobile.length() > 0) {
			phoneEdit.setText(AppConfig.mobile);
			phoneEdit.setSelection(AppConfig.mobile.length());
		}

		phoneWatcher = new BangDingTextWatcher(this);
		phoneEdit.addTextChangedListener(phoneWatcher);

		// 注册按钮事件
		backButton.setOnClickListener(new BangDingClickListener(this));
		submitButton.setOnClickListener(new BangDingClickListener(this));
	}

	void submitLogin(String phone2, String password2) {
		// If the activity is finishing the method returns and nothing is sent; a failure while
		// showing the dialog is ignored and the request still goes out.
		try {
			if (isFinishing()) {
				return;
			}
			progressDialog = ProgressDialog.show(this,
					getString(R.string.app_progress_title),
					getString(R.string.app_progress_tip), true, false);
			progressDialog.setCancelable(true);
		} catch (Exception e) {
		}
		// Marks the outgoing request as a login.
		requestType = 1;
		String store_url = AppConfig.getLoginUrl();
		Map params = new HashMap();
		params.put("mobile", phone2);
		params.put("password", password2);
		params.put("softid", AppConfig.softId);
		params.put("platform", platform);
		params.put("model", AppConfig.model);
		params.put("imei", AppConfig.imei);
		params.put("version", version);
		params.put("multiAgent", AppConfig.multiAgent);
		try {
			// Signature input is mobile, soft id, password and the fixed suffix concatenated in
			// that order; if MD5 is unavailable the md5 field is omitted and the request is still
			// sent.
			params.put("md5", Md5Util.md5(phone2 + AppConfig.softId + password2
					+ "YOUR_SALT"));
			// The logged hash leaves out the password, so it differs from the md5 field actually
			// sent.
			Log.i(logTag, "md5" + Md5Util.md5(phone2 + AppConfig.softId + "YOUR_SALT"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		ServerRequestTask login = new ServerRequestTask(this, store_url, params,
				"POST", this, 1, "login");
		login.execute(store_url);

		loginCount++;

		// The log copy masks the password; params itself was already handed to the request task
		// and is left unchanged.
		Map logParams = new HashMap(params);
		logParams.put("password", "***");
		Log.i(logTag, " sumbitBangDing  = " + logParams);
		Log.i(logTag, " sumbitBangDing send = " + store_url);
		Log.i(logTag, "send url = " + AppConfig.getLoginUrl());

	}

	/**
	 * Returns the text of the first child named tag inside any ret element directly under the
	 * root, or null when none matches or parsing fails. For <r><ret><code>0</code></ret></r> and
	 * tag code it returns 0. A matching tag with no text throws on getFirstChild, and the catch
	 * turns that into null.
	 */
	static String parseXmlValue(String xml, String tag) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// Disallows DOCTYPE declarations, and with them entity definitions, in the parsed
			// reply; if the parser lacks this feature the exception is ignored and parsing goes
			// on.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
		}
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			Document doc = db.parse(is);
			Element element = doc.getDocumentElement();
			NodeList nl = element.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node node = nl.item(i);
				// Only element children are examined, so whitespace text nodes between tags are
				// skipped.
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element el = (Element) node;
					if ("ret".equals(el.getNodeName())) {
						NodeList rs = el.getChildNodes();
						for (int idx = 0; idx < rs.getLength(); idx++) {
							Node child = rs.item(idx);
							if (tag.equals(child.getNodeName())) {
								return child.getFirstChild().getNodeValue();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// 回传数据
	@Override
	public void onResult(String responseText, int request_type) {
		// The dialog may be null if showing it failed, so it is checked before dismissing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (responseText != null && !responseText.equals("")) {
			Log.i(logTag, "return = " + responseText);
			if (1 == request_type) {
				Log.i(logTag, "1==request_type");
				String[] tmp;

				if (responseText != null) {
					// Login replies are pipe-separated as status|account with an optional third
					// certificate field; for example 1|A100|xyz binds account A100 and offers xyz
					// as the certificate.
					tmp = AppConfig.split(responseText, "|");
					for (int i = 0; i < tmp.length; i++) {
						Log.i(logTag, "tmp[" + i + "]= " + tmp[i]);
					}
					if (tmp.length >= 2) {

						// On status 1 the submitted phone and password and the returned account
						// are saved before the certificate check, so a rejected certificate still
						// leaves the binding stored.
						if (tmp[0] != null && tmp[0].equals("1")) {
							AppConfig.mobile = phone;
							AppConfig.password = password;
							AppConfig.account = tmp[1];
							AppConfig.save(this);
							Toast.makeText(this, R.string.bangding_9,
									2000).show();
							// A third field is kept as the certificate only when
							// AppConfig.isValidCertificate accepts it; otherwise it is shown as a
							// toast instead.
							if (tmp.length >= 3 && tmp[2] != null) {
								if (!AppConfig.isValidCertificate(tmp[2])) {
									Toast.makeText(this, tmp[2],
											2000).show();
								} else {
									AppConfig.cert = tmp[2];
									AppConfig.save(this);
								}
							}
							finish();
						} else if (tmp[0] != null && tmp[0].equals("0")) {
							if (tmp[1] != null) {
								Toast.makeText(this,R.string.bangding_10,3000).show();
								Toast.makeText(this, tmp[1],3000).show();
							}
						}else {
							Toast.makeText(this, R.string.bangding_10,3000).show();
						}
					} else {
						// Fewer than two fields means there is no status and message pair, so the
						// raw reply is shown after the failure toast.
						Toast.makeText(this, R.string.bangding_10, 3000).show();
						Toast.makeText(this, responseText, 3000).show();
					}
				} else {
					Toast.makeText(this,new StringBuilder(String.valueOf(getResources().getString(R.string.bangding_10))).append("null").toString(),3000).show();
				}

			} else if (request_type == 2)// 验证码提交时的返回
			{
				// Validation replies are XML: code 0 under the ret element means success, and
				// number carries the account to store.
				String code = BangDingActivity.parseXmlValue(responseText,"code");
				if ("0".equals(code)) {
					AppConfig.mobile = phone;
					AppConfig.password = password;
					AppConfig.account = BangDingActivity.parseXmlValue(responseText,"number");
					AppConfig.save(this);
					Toast.makeText(this, R.string.bangding_9,3000).show();
					finish();
				} else {
					// A failed validation resends the same request until validateCount reaches
					// three, then shows app_sms_code_fail; the count is not reset in this class.
					if (validateCount < 3) {
						// Values are HTML-escaped before being spliced into the XML, so characters
						// like < or & in a password cannot break the document.
						String account = TextUtils.htmlEncode(this.account);
						String phone = TextUtils.htmlEncode(this.phone);
						String password = TextUtils.htmlEncode(this.password);
						this.requestType = 2;
						String store_url = AppConfig.getValidateUrl();
						String sendContent = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><account>"
								+ account
								+ "</account><msisdn>" + phone
								+ "</msisdn><password>" + password
								+ "</password><smsvalidate>"
								+ AppConfig.smsValidate
								+ "</smsvalidate><validate>0</validate><validatecode></validatecode></request>";
						HttpTask validate = new HttpTask(this, store_url, sendContent, "POST",this, 2);
						validate.execute(store_url);
						validateCount++;
						// The log masks the password by replacing its escaped form, which is
						// exactly how it was inserted into sendContent.
						Log.i(logTag, "sumbitValidate = " + sendContent.replace(
								"<password>" + password + "</password>",
								"<password>***</password>"));
					} else {
						Toast.makeText(this, R.string.app_sms_code_fail,3000).show();
					}

				}

			} else if (3 == request_type) {
				Log.i(logTag, "certificate " + responseText);
				// Certificate replies read status|certificate. Status 1 stores the certificate and
				// retries the login with the saved phone and password. Status 0 asks for a numeric
				// code and hands the input field to BangDingInputListener for the OK button.
				String[] certificateList = AppConfig.split(responseText, "|");
				if (certificateList[0].equals("1")) {
					this.certificate = certificateList[1];
					AppConfig.cert = certificateList[1];

					submitLogin(this.phone, this.password);

				} else if (certificateList[0].equals("0")) {
					final EditText input = new EditText(this);
					input.setInputType(InputType.TYPE_CLASS_NUMBER);
					AlertDialog.Builder certificateBuilder = new AlertDialog.Builder(
							this);
					certificateBuilder
							.setTitle(R.string.bangding_18)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setView(input)
							.setNegativeButton(R.string.app_cancel,
									null);
					certificateBuilder.setPositiveButton(R.string.app_ok,
							new BangDingInputListener(this, input));
					certificateBuilder.show();
				}
				// 将本地的验证码信息存储
				AppConfig.save(this);
			}
		} else {
			// A null or empty reply of any request type gets the generic failure toast.
			Toast.makeText(this, R.string.bangding_10, 3000).show();

		}
	}
}
