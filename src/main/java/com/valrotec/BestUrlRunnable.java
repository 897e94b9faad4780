/*
 * Picks a server address with ServerSelector, stores it in AppConfig.serverUrl and persists the
 * config through the application context.
 */
package com.valrotec;

import com.valrotec.latency.ServerSelector;
import com.valrotec.utils.Logger;

/**
 * 最佳URL查询
 */
final class BestUrlRunnable implements Runnable {

    final VIVOLauncherActivity activity;

    BestUrlRunnable(VIVOLauncherActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 选择最佳服务器地址
        AppConfig.serverUrl = new ServerSelector().selectServer();

        // Saving comes after the assignment, so the new URL is what gets written.
        AppConfig.save(VIVOApplication.getAppContext());
        Logger.info();
    }
}
