/*
 * Reacts to the mobile-data switch in NetWorkActivity. It asks the activity to turn mobile data on
 * or off, swaps the data icon and shows a progress hint. The icon and hint change even when the
 * data toggle itself fails, because the activity swallows those errors.
 */
package com.valrotec.network;

import android.widget.CompoundButton;

import com.mimi8127.R;

final class MobileDataSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NetWorkActivity activity;

    MobileDataSwitchListener(NetWorkActivity networkActivity) {
        this.activity = networkActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.enableMobileData();
            this.activity.gprsIcon.setBackgroundResource(R.drawable.wuxianerlans);
            this.activity.showHint("正在打开数据网络...");
        } else {
            this.activity.disableMobileData();
            this.activity.showHint("正在关闭数据网络...");
            this.activity.gprsIcon.setBackgroundResource(R.drawable.wuxianer);
        }
    }
}
