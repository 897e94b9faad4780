/*
 * Submit button listener for FlowRechargeActivity; a tap only runs checkCard, which checks the
 * card fields before anything is sent.
 */
package com.valrotec;

import android.view.View;

final class FlowRechargeSubmitListener implements View.OnClickListener {
	final FlowRechargeActivity activity;

	FlowRechargeSubmitListener(FlowRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.checkCard();
	}
}
