/*
 * Runs after the monthly statistics request succeeds. It stores the server's JSON on the activity,
 * then calls showStats on that activity with argument 1.
 */
package app.listeners;

import com.example.ffmpeg_test.UserMonthStatActivity;

public final class SetUrlRunnable implements Runnable {
    public final UserMonthStatResultCallback helper;
    public final String jsonFromServer;

    public SetUrlRunnable(UserMonthStatResultCallback userMonthStatResultCallback, String str) {
        this.helper = userMonthStatResultCallback;
        this.jsonFromServer = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.helper.activity.statsJson = this.jsonFromServer;
        UserMonthStatActivity.showStats(this.helper.activity, 1);
    }
}
