/*
 * Carries a target state and is run later through SwitchHandler, so setChecked happens only when
 * run() executes.
 */
package com.valrotec.network;

/**
 * 滑块动画到达一端后提交开关的选中状态
 */
final class SetCheckedRunnable implements Runnable {
	final UISwitchButton button;
	private final boolean checked;

	SetCheckedRunnable(UISwitchButton switchButton, boolean checked) {
		this.button = switchButton;
		this.checked = checked;
	}

	@Override
	public void run() {
		button.setChecked(checked);
	}
}
