/*
 * Posted to the UI thread by UpdateProCallback2; it reports code 1 with a no-network message to
 * the owner's wrapped callback, if that callback is set.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.ReportApi.ResponseCallback;

public final class UpdateProErrorCallback implements Runnable {
    public final UpdateProCallback2 owner;

    @Override
    public final void run() {
        ResponseCallback callback = owner.callback;
        if (callback != null) {
            callback.onFailure(1, "error, no network!");
        }
    }

    public UpdateProErrorCallback(UpdateProCallback2 owner) {
        this.owner = owner;
    }
}
