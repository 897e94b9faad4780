/*
 * Runs on activity.handler's thread after the countdown and calls scheduleNextScreen on the
 * launcher activity.
 */
package com.valrotec;

final class SplashFinishRunnable implements Runnable {


    final SplashCountdownThread task;

    SplashFinishRunnable(SplashCountdownThread task)
    {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.scheduleNextScreen();
    }

}
