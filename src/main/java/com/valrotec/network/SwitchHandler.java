package com.valrotec.network;

import android.os.Handler;
import android.os.Message;

/**
 * 开关按钮的动画消息：what为1000时执行msg.obj中的Runnable（见UISwitchButton.postToHandler）
 */
final class SwitchHandler extends Handler {
	final UISwitchButton button;

	SwitchHandler(UISwitchButton switchButton) {
		this.button = switchButton;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other what values are ignored. For 1000, msg.obj must be a Runnable, or the cast throws
		// ClassCastException.
		if (msg.what == 1000) {
			((Runnable) msg.obj).run();
		}
	}
}
