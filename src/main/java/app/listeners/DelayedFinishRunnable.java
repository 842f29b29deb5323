/*
 * Blocks its thread for delayMinutes and then finishes the home activity; if the sleep is
 * interrupted, the activity stays open.
 */
package app.listeners;

import com.example.ffmpeg_test.HomeActivity;

public final class DelayedFinishRunnable implements Runnable {
    public final HomeActivity activity;
    public final int delayMinutes;

    public DelayedFinishRunnable(HomeActivity activity, int delayMinutes) {
        this.activity = activity;
        this.delayMinutes = delayMinutes;
    }

    @Override
    public final void run() {
        boolean flag = true;
        try {
            // Minutes become milliseconds in int arithmetic, e.g. 5 gives 300000. This must run
            // off the UI thread because it sleeps.
            Thread.sleep(this.delayMinutes * 1000 * 60);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
            flag = false;
        }
        if (flag) {
            this.activity.finish();
        }
    }
}
