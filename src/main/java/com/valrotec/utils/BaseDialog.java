/*
 * Narrows FlowConversionDialog's three-view binding to two views for subclasses.
 */
package com.valrotec.utils;

import android.content.Context;
import android.widget.TextView;

import com.valrotec.find.FlowConversionDialog;

/**
 * 充值确认对话框: 流量兑换对话框的同一界面, 只显示充值号码和运营商; 取消关闭对话框, 其他按钮交给子类处理
 */
public abstract class BaseDialog extends FlowConversionDialog {

	protected BaseDialog(Context context) {
		super(context);
	}

	public abstract void bindViews(TextView numberText, TextView introTitle);

	/**
	 * Drops messageText, so subclasses bind only numberText and introTitle.
	 */
	@Override
	public void bindViews(TextView numberText, TextView introTitle, TextView messageText) {
		bindViews(numberText, introTitle);
	}
}
