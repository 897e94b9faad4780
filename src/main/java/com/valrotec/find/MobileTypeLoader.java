/*
 * Runs on a background thread started in FindActivity.onCreate and resolves the carrier type and
 * name of the configured mobile number.
 */
package com.valrotec.find;

import com.valrotec.AppConfig;
import com.valrotec.utils.CarrierUtil;

final class MobileTypeLoader implements Runnable {
    final FindActivity activity;

    MobileTypeLoader(FindActivity findActivity) {
        super();
        activity = findActivity;
    }

    @Override
    public final void run() {
        try {
            // If the lookup throws, mobileType keeps whatever value it held, and the name below is
            // still derived from it.
            activity.mobileType = CarrierUtil.getCarrierType(AppConfig.mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.carrierName = CarrierUtil.getCarrierName(activity.mobileType);
    }
}
