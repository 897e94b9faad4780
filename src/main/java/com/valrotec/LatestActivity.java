/*
 * Shows the network status and refreshes it once a second. A Timer made in onResume runs
 * LatestStatusTimerTask every 1000 ms, starting at once, and onPause cancels it, so the ticks run
 * only while the screen is in front. statusHandler is created in onCreate, before onResume can
 * start the timer.
 */
package com.valrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.valrotec.network.NetWorkActivity;
import com.mimi8127.R;

import java.util.Timer;

/**
 * 网络状态：每秒刷新一次网络连接状态，没有网络时提示打开网络设置
 */
public class LatestActivity extends Activity {
	TextView networkStatusText;
	Handler statusHandler;
	private Timer statusTimer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latest);
		networkStatusText = (TextView) findViewById(R.id.latest_network_status);
		statusHandler = new LatestStatusHandler(this);
		// The dialog appears only when getNetworkState returns 1. Its OK button is handled by
		// LatestDialogOkListener, and Cancel only closes it.
		if (AppConfig.getNetworkState(this) == 1) {
			new AlertDialog.Builder(this).setTitle(R.string.app_tip)
					.setMessage(R.string.network_no_connect)
					.setPositiveButton(R.string.app_ok, new LatestDialogOkListener(this))
					.setNegativeButton(R.string.app_cancel, null).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new Timer is made each time, because a cancelled Timer cannot be scheduled again.
		statusTimer = new Timer();
		statusTimer.schedule(new LatestStatusTimerTask(this), 0, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (statusTimer != null) {
			statusTimer.cancel();
			// Nulling the field makes a second onPause do nothing.
			statusTimer = null;
		}
	}

	/**
	 * 打开网络设置界面
	 */
	void handleConfirm() {
		startActivity(new Intent(this, NetWorkActivity.class));
	}
}
