/*
 * Counts activity.countdown down in 50 ms steps on its own thread, then posts SplashFinishRunnable
 * to activity.handler and calls VIVOLauncherActivity.clearSplashThread.
 */
package com.valrotec;

final class SplashCountdownThread extends Thread {


    final VIVOLauncherActivity activity;

    SplashCountdownThread(VIVOLauncherActivity activity)
    {
        this.activity = activity;
    }

    /**
     * 倒数结束后将任务放入handler的队列，以便在UI线程执行。
     *
     * @see java.lang.Thread#run()
     * @see SplashFinishRunnable
     * @see android.os.Handler#post(Runnable)
     */
    @Override
    public final void run() {
        // A start value of 40 waits about 2 seconds, and 0 or less posts at once.
        while (activity.countdown > 0) {
            try {
                sleep(50);
                activity.countdown--;
            } catch (InterruptedException e) {
                // An interrupt ends the thread with this exception, and nothing is posted.
                throw new RuntimeException(
                        "waiting thread sleep() has been interrupted");
            }
        }
        activity.handler.post(new SplashFinishRunnable(this));

        VIVOLauncherActivity.clearSplashThread(activity);
    }

}
