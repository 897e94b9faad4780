/*
 * Moves from the launcher to the main VIVOActivity and finishes the launcher, so Back from the
 * main screen does not return to it.
 */
package com.valrotec;

import android.content.Intent;

/**
 * 启动
 *
 */
final class LauncherStartRunnable implements Runnable {
    final VIVOLauncherActivity activity;

    LauncherStartRunnable(VIVOLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 跳转到主页面并关闭当前页面
        Intent intent = new Intent();
        intent.setClass(activity, VIVOActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
