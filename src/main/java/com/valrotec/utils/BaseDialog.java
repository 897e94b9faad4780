package com.valrotec.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valrotec.AppConfig;
import com.mimi8127.R;

/**
 * 充值确认对话框: 显示充值号码和运营商, 取消关闭对话框, 其他按钮交给子类处理
 */
public abstract class BaseDialog extends AlertDialog implements View.OnClickListener {

	private TextView numberText;
	private TextView introTitle;
	private Button cancelButton;
	private Button okButton;

	protected BaseDialog(Context context) {
		super(context);
	}

	public abstract void onButtonClick(int viewId);

	public abstract void bindViews(TextView numberText, TextView introTitle);

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.flowcharge_dialog_cancel) {
			dismiss();
		} else {
			onButtonClick(v.getId());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_conversion_dialog);
		numberText = ((TextView) findViewById(R.id.flowcharge_tv_num));
		introTitle = ((TextView) findViewById(R.id.flowcharge_tv_intro_title));

		bindViews(numberText, introTitle);
		cancelButton = ((Button) findViewById(R.id.flowcharge_dialog_cancel));
		okButton = ((Button) findViewById(R.id.flowcharge_dialog_ok));
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		int width = (int) (AppConfig.screenWidth * 0.75D);
		int height = (int) (AppConfig.screenHeight * 0.5D);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		params.height = height;
		getWindow().setAttributes(params);
	}
}
