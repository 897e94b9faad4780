/*
 * Dialog button handler that opens BangDingActivity from the main VIVOActivity.
 */
package com.valrotec;

import android.content.DialogInterface;
import android.content.Intent;

import com.valrotec.setting.BangDingActivity;

/**
 * 绑定跳转监听
 */
final class BindingNavigateListener implements DialogInterface.OnClickListener {

    final VIVOActivity activity;

    BindingNavigateListener(VIVOActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is ignored, so every button given this listener opens the binding screen.
        Intent intent = new Intent();
        intent.setClass(activity, BangDingActivity.class);
        activity.startActivity(intent);
    }

}
