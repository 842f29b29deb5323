/*
 * Runnable that defers a ReportApi.fetchUserList call with its stored URL and callback, so the
 * call runs on whichever thread executes the task.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.ReportApi;

public final class UtilRequestTask implements Runnable {
    public final String url;
    public final ReportApi.ResponseCallback callback;

    public UtilRequestTask(String str, ReportApi.ResponseCallback responseCallback) {
        this.url = str;
        this.callback = responseCallback;
    }

    @Override
    public final void run() {
        ReportApi.fetchUserList(this.url, this.callback);
    }
}
