/*
 * Recharge screen with entries for card recharge, flow recharge and flow conversion, which also
 * submits card payments to the server. onCreate starts a background thread that resolves the
 * carrier of the configured mobile number. When enabled, it also starts a second thread that loads
 * a rolling message from the local message database and posts it to RollTextHandler for display.
 * Fragments call back through onCardSubmit, which sends a signed request handled by
 * CardPayCallback, or through onRechargeSubmit, which opens CardPayDialog for confirmation.
 * Several fields are package-private so these helper classes can read and write them.
 */
package com.valrotec.find;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.AppConfig;
import com.valrotec.ChongZhiActivity;
import com.valrotec.FlowRechargeActivity;
import com.valrotec.VIVOActivity;
import com.valrotec.net.RequestManager;
import com.valrotec.utils.CarrierUtil;
import com.valrotec.utils.Logger;
import com.valrotec.utils.Md5Util;
import com.mimi8127.R;

public class FindActivity extends FragmentActivity implements View.OnClickListener, RechargeSubmitListener,
        CardSubmitListener {
    /**
     * Looked up in onCreate before the roll thread starts, so RollTextHandler finds it assigned.
     */
    TextView rollText;
    private TextView titleText;
    /**
     * Set to null in onCreate and dismissed by CardPayCallback only when non-null.
     */
    ProgressDialog progressDialog;
    private RelativeLayout rechargeLayout;
    private RelativeLayout flowRechargeLayout;
    private RelativeLayout flowConversionLayout;

    private CardRechargeFragment rechargeFragment;
    private FlowListFragment flowRechargeFragment;
    private RechargeFragment flowConversionFragment;

    /**
     * Carrier code for AppConfig.mobile, -1 until resolved. It is written both by MobileTypeLoader
     * on its thread and directly in onCreate.
     */
    int mobileType;
    /**
     * Carrier display name used by CardPayDialog; it holds a fixed default until MobileTypeLoader
     * replaces it.
     */
    String carrierName;
    /**
     * Written by RollTextLoader on its background thread and read by RollTextHandler on the main
     * thread.
     */
    String rollMessage;
    String version;

    Handler rollHandler;

    Thread rollThread;
    Thread mobileTypeThread;

    /**
     * Both values must be non-null and non-empty; otherwise a toast is shown and false is
     * returned. For example, an empty password gives false and no request is sent.
     */
    private boolean validateInput(String cardNumber, String cardPassword) {
        boolean valid = false;
        if (cardNumber != null && cardPassword != null && cardNumber.length() != 0
                && cardPassword.length() != 0) {
            valid = true;
        } else {
            Toast.makeText(this, R.string.chongzhi_find_param_error, Toast.LENGTH_SHORT).show();
        }
        return valid;
    }


    @Override
    public final void onCardSubmit(String cardNumber, String cardPassword) {
        if (validateInput(cardNumber, cardPassword)) {
            Logger.info();
            LoadingDialog loadDialog = new LoadingDialog(this);
            loadDialog.show();
            String url = AppConfig.getRechargeUrl();
            String md5 = null;
            try {
                // Signs account, software id and card password, in that order, plus a fixed
                // suffix; the card number is sent but not signed. A hashing failure leaves md5
                // null, and the request still goes out.
                md5 = Md5Util.md5(AppConfig.account + AppConfig.softId + cardPassword + "SIGN_SALT_PLACEHOLDER");
            } catch (Exception e) {
            }
            com.a.a.c.f params = new com.a.a.c.f();
            params.a("account", AppConfig.account);
            params.a("mobile", AppConfig.mobile);
            params.a("pin", cardNumber);
            params.a("password", cardPassword);
            params.a("softid", AppConfig.softId);
            params.a("platform", "android");
            // Type and amount are the same fixed values for every card submit from this method.
            params.a("type", "3");
            params.a("money", "5");
            params.a("multiAgent", AppConfig.multiAgent);
            params.a("md5", md5);
            Logger.info();
            // The callback gets the loading dialog so it can dismiss it on both success and
            // failure.
            CardPayCallback callBack = new CardPayCallback(this, loadDialog);
            RequestManager.getInstance();
            RequestManager.sendRequest(params, callBack, url);
        }
    }

    @Override
    public final void onRechargeSubmit(String cardNumber, String cardPassword) {
        if (validateInput(cardNumber, cardPassword)) {
            // This path only asks for confirmation; the request itself is sent from CardPayDialog
            // when OK is pressed.
            new CardPayDialog(this, this, cardNumber, cardPassword).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Each entry toggles its fragment: a second tap removes the fragment added by the first.
        if (v.getId() == R.id.id_find_ly_flow_recharge) {
            if (flowRechargeFragment != null && flowRechargeFragment.isAdded()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(flowRechargeFragment);
                transaction.commit();
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                flowRechargeFragment = new FlowListFragment();
                transaction.add(R.id.fm_flow_recharg, flowRechargeFragment);
                transaction.commit();
            }
        }

        if (v.getId() == R.id.id_find_ly_recharge) {
            if (rechargeFragment != null && rechargeFragment.isAdded()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(rechargeFragment);
                transaction.commit();
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                rechargeFragment = new CardRechargeFragment();
                transaction.add(R.id.fm_recharg, rechargeFragment);
                transaction.commit();
            }
        }

        if (v.getId() == R.id.id_find_ly_flowConversion) {
            if (flowConversionFragment != null && flowConversionFragment.isAdded()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(flowConversionFragment);
                transaction.commit();
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                flowConversionFragment = new RechargeFragment();
                transaction.add(R.id.fm_flow_conversion, flowConversionFragment);
                transaction.commit();
            }
        }
        // This switch runs after the toggles above for the same click, so each tap both toggles a
        // fragment and starts an activity. The flow recharge and flow conversion entries open the
        // same activity.
        switch (v.getId()) {
            case R.id.id_find_ly_recharge:
                Logger.info();
                // ChongZhiActivity receives its arguments nested in a Bundle under the KEY extra,
                // with TYPE 3 and a display name.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", 3);
                bundle.putString("NAME", getString(R.string.app_chongzhika_3));
                intent.putExtra("KEY", bundle);
                intent.setClass(this, ChongZhiActivity.class);
                startActivity(intent);
                break;
            case R.id.id_find_ly_flow_recharge:
                Logger.info();
                startActivity(new Intent(this, FlowRechargeActivity.class));
                break;
            case R.id.id_find_ly_flowConversion:
                Logger.info();
                startActivity(new Intent(this, FlowRechargeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = null;
        mobileType = -1;
        carrierName = "未知";
        // Both threads are created here, but the roll thread starts only at the end, after
        // rollHandler and rollText exist, because its loader posts to that handler.
        rollThread = new Thread(new RollTextLoader(this));
        mobileTypeThread = new Thread(new MobileTypeLoader(this));
        version = "1.0";
        // The carrier lookup starts before the layout is set, so it runs alongside view setup.
        mobileTypeThread.start();
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.find);
        // Built on the main thread, so messages from RollTextLoader are handled on the UI thread.
        rollHandler = new RollTextHandler(this);
        rollText = (TextView) findViewById(R.id.find_tv_rolltext);
        findViewById(R.id.title_btn1).setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.app_title_center);
        titleText.setText("充值");

        flowRechargeLayout = (RelativeLayout) findViewById(R.id.id_find_ly_flow_recharge);
        rechargeLayout = (RelativeLayout) findViewById(R.id.id_find_ly_recharge);
        flowConversionLayout = (RelativeLayout) findViewById(R.id.id_find_ly_flowConversion);
        flowConversionLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        flowRechargeLayout.setOnClickListener(this);
        // Also computes the carrier type synchronously, so mobileType is set when onCreate returns
        // even if the background lookup is still running. carrierName still depends on that
        // thread.
        mobileType = CarrierUtil.getCarrierType(AppConfig.mobile);
        Logger.info();
        // The roll message is loaded only when this configuration flag equals 1.
        if (AppConfig.showRollText == 1) {
            rollThread.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close this screen: it switches the host activity to its dial tab and
        // returns true to consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            VIVOActivity activity = VIVOActivity.getInstance();
            activity.selectDialTab();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the flow conversion entry visible again on every resume.
        flowConversionLayout.setVisibility(View.VISIBLE);
    }
}
