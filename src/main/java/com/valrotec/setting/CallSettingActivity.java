/*
 * Lists six call settings. Each static method builds the dialog for one setting, and
 * createZoneDialog builds the one for the area code. Each dialog preselects the current value from
 * AppConfig or from the PrefStore settings and passes the activity to its listener classes, which
 * apply the choice. onCreate creates settings before the list is filled, and the auto-answer and
 * zone dialogs read settings, so they only work after onCreate has run.
 */
package com.valrotec.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valrotec.CornerListView;
import com.valrotec.AppConfig;
import com.valrotec.utils.PrefStore;
import com.mimi8127.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CallSettingActivity extends Activity {
	private TextView titleView;

	private View backButton;
	private Button rightButton;

	private CornerListView settingList = null;

	/**
	 * Parallel to titleIds: index i gives the icon for row i, so both arrays must keep the same
	 * length; every row currently uses the same icon.
	 */
	private int[] icons = new int[] { R.drawable.more_bindcall,
			R.drawable.more_bindcall, R.drawable.more_bindcall,
			R.drawable.more_bindcall, R.drawable.more_bindcall,
			R.drawable.more_bindcall,
	};

	/**
	 * The order here is the order in which the rows appear in the list.
	 */
	private int[] titleIds = new int[] { R.string.more_bhfs,
			R.string.more_zmfb, R.string.more_jpsy,
			R.string.more_autoanswer, R.string.more_fontsetting,
			R.string.more_zone,
	};
	/**
	 * Created in onCreate; the auto-answer and area code dialogs read from it.
	 */
	PrefStore settings;

	private ProgressDialog progressDialog = null;
	private int retryCount = 0;
	private int requestCount = 0;

	// 拨号方式选择
	static void showDialModeDialog(CallSettingActivity activity) {
		// AppConfig.dialMode doubles as the index of the checked row in call_setting2, and the OK
		// button goes to ApplyConfirmListener.
		new AlertDialog.Builder(activity).setTitle(R.string.more_bhfs)
				.setSingleChoiceItems(R.array.call_setting2, AppConfig.dialMode,
						new DialModeListener(activity))
				.setPositiveButton(activity.getString(R.string.app_ok),
						new ApplyConfirmListener(activity)).create().show();
	}

	static void showZmfbDialog(CallSettingActivity activity) {
		// Reuses the call_setting2 choices with AppConfig.adMode as the checked index; OK goes to
		// FloatWindowToggleListener.
		new AlertDialog.Builder(activity).setTitle(R.string.more_zmfb)
				.setSingleChoiceItems(R.array.call_setting2, AppConfig.adMode,
						new AdModeListener(activity))
				.setPositiveButton(activity.getString(R.string.app_ok),
						new FloatWindowToggleListener(activity)).create().show();
	}

	static void showKeypadSoundDialog(CallSettingActivity activity) {
		// Same choices again with AppConfig.keyToneMode as the checked index; OK goes to
		// ApplySettingListener.
		new AlertDialog.Builder(activity).setTitle(R.string.more_jpsy)
				.setSingleChoiceItems(R.array.call_setting2, AppConfig.keyToneMode,
						new KeyToneModeListener(activity))
				.setPositiveButton(activity.getString(R.string.app_ok),
						new ApplySettingListener(activity)).create().show();
	}

	// 自动接听，开启时选中第一项
	static void showAutoAnswerDialog(CallSettingActivity activity) {
		// The checked index is the inverse of the stored flag: true maps to row 0 and false to row
		// 1.
		new AlertDialog.Builder(activity).setTitle(R.string.more_autoanswer)
				.setSingleChoiceItems(R.array.call_setting2,
						activity.settings.getBoolean("autoanswer").booleanValue() ? 0 : 1,
						new AutoAnswerListener(activity))
				.setPositiveButton(activity.getString(R.string.app_ok),
						new EmptyDialogListener(activity)).create().show();
	}

	static void showFontSettingDialog(CallSettingActivity activity) {
		// Uses its own choice array, call_rec_fontsetting, with AppConfig.textSizeLevel as the
		// checked index.
		new AlertDialog.Builder(activity).setTitle(R.string.more_fontsetting)
				.setSingleChoiceItems(R.array.call_rec_fontsetting, AppConfig.textSizeLevel,
						new FontSizeListener(activity))
				.setPositiveButton(activity.getString(R.string.app_ok),
						new CallSettingApplyListener(activity)).create().show();
	}

	// 区号设置对话框
	static AlertDialog createZoneDialog(CallSettingActivity activity) {
		// Inflated with a null parent because the dialog attaches the view itself through setView.
		View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_zone, null);
		EditText zoneEdit = (EditText) view.findViewById(R.id.et_zone_edit);
		// The field starts with the saved area_code value, and AreaCodeListener receives the same
		// EditText so it can read the edited text on OK.
		zoneEdit.setText(activity.settings.getString("area_code"));
		// Returned rather than shown, so the caller decides when to display it.
		return new AlertDialog.Builder(activity).setTitle(R.string.more_zone).setView(view)
				.setPositiveButton(R.string.app_ok, new AreaCodeListener(activity, zoneEdit))
				.setNegativeButton(R.string.app_cancel, new CancelDialogListener(activity)).create();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_settings);
		settings = new PrefStore(this);

		titleView = (TextView) findViewById(R.id.app_title_center);
		titleView.setText(R.string.more_hjsz);
		backButton = findViewById(R.id.title_btn1);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new FinishClickListener(this));

		rightButton = (Button) findViewById(R.id.title_btn4);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.app_close_tip);
		rightButton.setOnClickListener(new FinishClickListener(this));
		// The right button is configured and then hidden, leaving the back button as the only way
		// to close the screen.
		rightButton.setVisibility(View.GONE);

		settingList = (CornerListView) findViewById(R.id.callsetting_list1);
		ArrayList list = new ArrayList();
		// Each row map holds the title string and the icon id under the keys that SimpleAdapter
		// binds to R.id.title and R.id.img.
		for (int idx = 0; idx < titleIds.length; idx++) {
			HashMap map = new HashMap();
			map.put("title", getApplicationContext().getString(titleIds[idx]));
			map.put("img", icons[idx]);
			list.add(map);
		}
		settingList.setAdapter(new SimpleAdapter(this, list,
				R.layout.more_list_item, new String[] { "title", "img" },
				new int[] { R.id.title, R.id.img }));
		settingList.setOnItemClickListener(new SettingItemClickListener(this));
	}
	

}
