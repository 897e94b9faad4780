/*
 * Shows the account-management screen: a rounded list of four entries built from parallel icon and
 * title arrays, a back button that finishes the activity, and a numeric certificate dialog. The
 * dialog is built once in onCreate but not shown there. Item clicks go to
 * AccountManagerItemClickListener. The dialog's OK button hands the typed text to
 * AccountManagerCertificateConfirmListener, which reads and writes certificate and
 * certificateDialog on this activity.
 */
package com.valrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mimi8127.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 账户管理：修改密码、找回密码、切换账号、数字证书
public class AccountManagerActivity extends Activity {
	private TextView titleView;
	private View backButton;
	private CornerListView listView;

	/**
	 * Row icons, index-aligned with titles: entry i shows icons[i] beside titles[i]. The loop in
	 * onCreate runs over titles.length, so icons must be at least as long.
	 */
	private int[] icons = new int[] { R.drawable.more_bindcall,
			R.drawable.more_help, R.drawable.more_calldisp,
			R.drawable.more_about, };
	private int[] titles = new int[] { R.string.changepassword_title,
			R.string.findpassword_title, R.string.account_manager_logout,
			R.string.bangding_18, };

	/**
	 * Built once in onCreate and shown again by the confirm listener after a rejected entry. It
	 * keeps the same EditText, so the earlier text is still there when it reappears.
	 */
	AlertDialog certificateDialog;
	String certificate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_settings);

		titleView = (TextView) findViewById(R.id.app_title_center);
		titleView.setText(R.string.more_title_15);
		backButton = findViewById(R.id.title_btn1);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new AccountManagerBackListener(this));
		findViewById(R.id.title_btn4).setVisibility(View.GONE);

		listView = (CornerListView) findViewById(R.id.callsetting_list1);
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The keys "title" and "img" must match the from-array given to SimpleAdapter below,
			// which binds them to R.id.title and R.id.img in more_list_item.
			map.put("title", getString(titles[i]));
			map.put("img", icons[i]);
			data.add(map);
		}
		listView.setAdapter(new SimpleAdapter(this, data,
				R.layout.more_list_item, new String[] { "title", "img" },
				new int[] { R.id.title, R.id.img }));
		listView.setOnItemClickListener(new AccountManagerItemClickListener(this));

		// 数字证书输入框
		EditText input = new EditText(this);
		// The numeric input type brings up a number keypad; the four-digit rule itself is checked
		// in the confirm listener.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		// A null negative listener means Cancel just dismisses the dialog without touching
		// certificate or AppConfig.
		certificateDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.bangding_18)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(input)
				.setPositiveButton(R.string.app_ok,
						new AccountManagerCertificateConfirmListener(this, input))
				.setNegativeButton(R.string.app_cancel, null).create();
	}
}
