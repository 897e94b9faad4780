/*
 * Gives the running thread a message loop, then creates the application's contact loader
 * BackgroundWorker and starts it there.
 */
package com.valrotec;

import android.os.Looper;

import com.valrotec.data.BackgroundWorker;

final class AppInitRunnable implements Runnable {

    final VIVOApplication application;

    AppInitRunnable(VIVOApplication application)
    {
        this.application = application;
    }

    @Override
    public final void run() {
        // This throws if the thread already has a Looper, so run it on a fresh thread.
        Looper.prepare();
        application.contactLoader = new BackgroundWorker(application);
        application.contactLoader.start();

        // runs the contact load that start() queued, on this thread
        Looper.loop();
    }
}
