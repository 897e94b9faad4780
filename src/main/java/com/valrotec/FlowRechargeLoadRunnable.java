/*
 * Looks up the carrier of the bound mobile number and stores its type and display name on
 * FlowRechargeActivity.
 */
package com.valrotec;

import com.valrotec.utils.CarrierUtil;

final class FlowRechargeLoadRunnable implements Runnable {
	final FlowRechargeActivity activity;

	FlowRechargeLoadRunnable(final FlowRechargeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// If the lookup throws, the name is still derived from the previous mobileType.
		try {
			activity.mobileType = CarrierUtil.getCarrierType(AppConfig.mobile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.mobileTypeName = CarrierUtil.getCarrierName(activity.mobileType);
	}
}
