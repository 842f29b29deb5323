/*
 * Runnable that reports a no-network failure with code 1 to the wrapper's callback, and does
 * nothing when no callback is set.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.ReportApi;

public final class NetworkErrorTask implements Runnable {
    public final UpdateCallbackWrapper owner;

    public NetworkErrorTask(UpdateCallbackWrapper updateCallbackWrapper) {
        this.owner = updateCallbackWrapper;
    }

    @Override
    public final void run() {
        ReportApi.ResponseCallback responseCallback = this.owner.callback;
        if (responseCallback != null) {
            responseCallback.onFailure(1, "error, no network!");
        }
    }
}
