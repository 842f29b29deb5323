/*
 * Moves ReportApi results onto the UpdateProActivity's UI thread. Each posted task receives this
 * wrapper, so it can reach the wrapped callback. Success carries the status and body along.
 */
package app.listeners;

import com.example.ffmpeg_test.UpdateProActivity;
import com.example.ffmpeg_test.Util.ReportApi;

/** Wrapper callback: onSuccess posts CardInfoTask to hand off to the listener, onFailure posts NetworkErrorTask. */
public final class UpdateCallbackWrapper implements ReportApi.ResponseCallback {
    public final UpdateProActivity activity;
    public final ReportApi.ResponseCallback callback;

    public UpdateCallbackWrapper(UpdateProActivity activity,
                                 ReportApi.ResponseCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String body) {
        activity.runOnUiThread(new CardInfoTask(this, statusCode, body));
    }

    @Override
    public void onFailure(int statusCode, String body) {
        // The failure's status code and body are not passed to NetworkErrorTask.
        activity.runOnUiThread(new NetworkErrorTask(this));
    }
}
