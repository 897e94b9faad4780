/*
 * Confirm button of the dialog built in FlowRechargeActivity.checkCard; pressing it starts the
 * request through submitRecharge. The button index is ignored.
 */
package com.valrotec;

import android.content.DialogInterface;

final class FlowRechargeConfirmListener implements DialogInterface.OnClickListener {
	final FlowRechargeActivity activity;

	FlowRechargeConfirmListener(FlowRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.submitRecharge();
	}
}
