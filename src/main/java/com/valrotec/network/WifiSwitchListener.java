/*
 * Reacts to the WiFi switch in NetWorkActivity. It asks the activity to turn WiFi on or off, which
 * does nothing if WiFi is already in that state. It then swaps the WiFi icon and shows a hint for
 * the chosen direction.
 */
package com.valrotec.network;

import android.widget.CompoundButton;

import com.mimi8127.R;

final class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NetWorkActivity activity;
    int selectedIndex;

    WifiSwitchListener(NetWorkActivity networkActivity) {
        this.activity = networkActivity;
        this.selectedIndex = 0;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean checked) {
        if (checked) {
            this.activity.toggleWifi(true);
            this.activity.wifiIcon.setBackgroundResource(R.drawable.wuxianlanse);
            this.activity.showHint("正在打开WiFi网络...");
        } else {
            this.activity.toggleWifi(false);
            this.activity.wifiIcon.setBackgroundResource(R.drawable.wuxian1);
            this.activity.showHint("正在关闭WiFi网络...");
        }
    }
}
