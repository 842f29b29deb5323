/*
 * Reports a no-network failure with code 1 to the ExchangeTask's callback, and does nothing when
 * that task has no callback.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.ReportApi;

public final class NoNetworkErrorTask implements Runnable {
    public final ExchangeTask task;

    public NoNetworkErrorTask(ExchangeTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ReportApi.ResponseCallback callback = task.callback;
        if (callback != null) {
            callback.onFailure(1, "error, no network!");
        }
    }
}
