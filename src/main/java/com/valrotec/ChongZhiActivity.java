/*
 * Lets the user top up an account with a recharge card. onCreate reads NAME and TYPE from the
 * bundle stored under "KEY" to set the title and intro text, and for type 3 a fixed hidden amount.
 * The static checkAndSubmit validates the binding and the form fields, then calls submitChongZhi,
 * which shows a progress dialog and posts the form through ServerRequestTask. The task reports
 * back to onResult, which dismisses that same dialog, splits the "|"-separated reply and on
 * success stores the returned certificate number in AppConfig and saves it.
 */
package com.valrotec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.net.ResultCallback;
import com.valrotec.net.ServerRequestTask;
import com.valrotec.utils.Md5Util;
import com.mimi8127.R;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class ChongZhiActivity extends Activity implements ResultCallback {
	private TextView telephoneTip;
	EditText phoneEdit;
	EditText passwordEdit;
	EditText amountEdit;
	EditText certEdit;
	String certNo;
	private TextView certTip;
	private TextView titleView;
	private TextView introView;
	private View backButton;
	private String name;
	private String intro;
	private View submitButton;
	private String tag = "ChongZhiActivity";
	/**
	 * Defaults to 10 until onCreate overwrites it from the bundle. It selects the intro text and
	 * the amount rule in checkAndSubmit, and it is posted as the "type" field.
	 */
	int type=10;
	/**
	 * Created by submitChongZhi and dismissed by onResult, so it stays null until the first
	 * submit.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: the binding (mobile
	 * set and non-empty, account non-empty), then card, then password, then amount, then the
	 * amount rule for the type.
	 */
	static void checkAndSubmit(ChongZhiActivity activity) {
		if ((AppConfig.mobile != null) && (AppConfig.mobile.length() != 0) && (AppConfig.account.length() != 0)) {
			activity.certNo = activity.certEdit.getText().toString();
			String card = activity.phoneEdit.getText().toString();
			if (card.length() == 0) {
				Toast.makeText(activity, activity.getString(R.string.chongzhi_4), 3000).show();
			} else {
				String pwd = activity.passwordEdit.getText().toString();
				if (pwd.length() == 0) {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.chongzhi_5), 3000).show();
				} else {
					String money = activity.amountEdit.getText().toString();
					if (money.length() == 0) {
						Toast.makeText(activity, activity.getString(R.string.chongzhi_6), 3000).show();
					} else if ((activity.type != 1 && activity.type != 2) || money.equals("30") || money.equals("50")
							|| money.equals("100")) {
						// agentAd is forwarded only for type 3 when AppConfig.agentAd is "1"; in
						// every other case the field is posted as null.
						if ((activity.type == 3) && (AppConfig.agentAd.equals("1"))) {
							activity.submitChongZhi(card, pwd, money, AppConfig.agentAd);
						} else {
							activity.submitChongZhi(card, pwd, money, null);
						}
					} else {
						Toast.makeText(activity, activity.getString(R.string.app_chongzhi_351), 3000).show();
					}
				}
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.app_tip_bangding), 3000).show();
		}
	}

	@Override
	public final void onResult(String str, int signal) {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
		if ((str == null) || (str.length() == 0)) {
			Toast.makeText(this, R.string.app_chongzhi_fail, 2000).show();
		} else {
			Log.i(this.tag, "chongzhi = " + str);
			String[] arrayOfString = AppConfig.split(str, "|");
			if ((arrayOfString[0] != null) && (arrayOfString[0].equals("1"))) {
				Toast.makeText(this, R.string.app_chongzhi_success, 3000).show();
				// Set before AppConfig.save so the saved state includes it; onCreate later uses
				// this value to prefill the certificate field.
				AppConfig.certNo = arrayOfString[6];
				Log.i(this.tag, "证书号：" + arrayOfString[6]);
				AppConfig.save(this);
				return;
			} else {
				if(arrayOfString.length>=2){
					Toast.makeText(this, arrayOfString[1], 3000).show();
				}	
			}
		}			
	}

	final void submitChongZhi(String card, String pwd, String money, String agentAd) {
		// Cancelable so the user can close it if no reply arrives; otherwise onResult closes it.
		this.progressDialog = ProgressDialog.show(this, getString(R.string.app_progress_title), getString(R.string.app_progress_tip), true, false);
		this.progressDialog.setCancelable(true);
		String url = AppConfig.getPayUrl();
		Map<String, String> POSTMAP = new HashMap<String, String>();
		POSTMAP.put("account", AppConfig.account);
		POSTMAP.put("password", pwd);
		POSTMAP.put("pin", card);
		POSTMAP.put("softid", AppConfig.softId);
		POSTMAP.put("platform", "android");
		toString();
		POSTMAP.put("type", type+"");
		POSTMAP.put("money", money);
		POSTMAP.put("cert", null);
		POSTMAP.put("mobile", AppConfig.mobile);
		POSTMAP.put("agentAd", agentAd);
		POSTMAP.put("multiAgent", AppConfig.multiAgent);
		try {
			// The digest covers account, softId, the card password and a fixed suffix,
			// concatenated in that order. If MD5 is unavailable, the field is left out and the
			// request is still sent.
			POSTMAP.put("md5", Md5Util.md5(AppConfig.account+AppConfig.softId+pwd+"ysw"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// This activity is passed as the callback, so the reply arrives in onResult; 0 and "pay"
		// are the request code and label the task receives.
		new ServerRequestTask(this, url, POSTMAP, "POST", this, 0, "pay").execute(new String[] { url });
		Log.i(this.tag, "send url = " + url);
		Log.i(this.tag, "submitChongZhi = " + POSTMAP.keySet());
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chongzhi);
		// A bundle under "KEY" is required, since getBundleExtra returns null when it is missing
		// and the next line would then throw. A type outside 1–4 leaves intro null and the intro
		// view empty.
		Bundle bundle = getIntent().getBundleExtra("KEY");
		this.name = bundle.getString("NAME");
		this.type = bundle.getInt("TYPE");
		if (this.type== 1) {
			this.intro = getString(R.string.chongzhi_intro1);
		}
		else if (this.type== 2) {
			this.intro = getString(R.string.chongzhi_intro2);
		}
		else if (this.type==4) {
			this.intro = getString(R.string.chongzhi_intro4);
		} 
		else if (this.type==3) {
			this.intro = getString(R.string.chongzhi_intro3);
		} 
		
		this.submitButton = findViewById(R.id.recharge_submit);
		this.submitButton.setOnClickListener(new ChongZhiClickListener(this));
		this.telephoneTip = ((TextView)findViewById(R.id.czs1_tip1));
		this.telephoneTip.setText(new StringBuilder(String.valueOf(getString(R.string.app_telephone_tip))).append(AppConfig.mobile).toString());
		this.phoneEdit = ((EditText)findViewById(R.id.czs1_edit1));
		this.passwordEdit = ((EditText)findViewById(R.id.czs1_edit2));
		this.amountEdit = ((EditText)findViewById(R.id.czs1_edit3));
		this.certEdit = ((EditText)findViewById(R.id.czs1_cert_edit));
		// Prefills only a stored certificate that is non-empty and passes
		// AppConfig.isValidCertificate.
		if ((AppConfig.certNo.length() != 0) && (AppConfig.isValidCertificate(AppConfig.certNo)))
			this.certEdit.setText(AppConfig.certNo);
		this.certTip = ((TextView)findViewById(R.id.czs1_cert_tip));
		this.titleView = ((TextView)findViewById(R.id.app_title_center));
		this.titleView.setText(this.name);
		this.backButton = findViewById(R.id.title_btn1);
		this.backButton.setVisibility(View.VISIBLE);
		this.introView = ((TextView)findViewById(R.id.czs1_tip2));
		this.introView.setText(this.intro);
		this.backButton.setOnClickListener(new ChongZhiTitleClickListener(this));
		// Type 3 always uses amount "5" and hides the field, so checkAndSubmit never sees an empty
		// amount for it.
		if (this.type == 3){
			amountEdit.setText("5");
			amountEdit.setVisibility(View.GONE);
		}				
	}

	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume because AppConfig.mobile may have changed while another screen
		// was in front.
		this.telephoneTip.setText(new StringBuilder(String.valueOf(getString(R.string.app_telephone_tip))).append(AppConfig.mobile).toString());
	}
}
