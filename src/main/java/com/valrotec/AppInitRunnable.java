package com.valrotec;

import android.os.Looper;

import com.valrotec.worker.BackgroundWorker;

final class AppInitRunnable implements Runnable {

    final VIVOApplication application;

    AppInitRunnable(VIVOApplication application)
    {
        this.application = application;
    }

    @Override
    public final void run() {
        // Gives this thread a Looper. prepare throws if the thread already has one, so this must
        // run on a fresh thread.
        Looper.prepare();
        application.handler = new BackgroundWorker(application);
        application.handler.start();

        application.onWorkerCreated();
    }
}
