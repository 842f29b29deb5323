/*
 * Response callback for the upgrade screen that moves both results onto the UI thread. Failures
 * run UpdateProErrorCallback, which forwards to the wrapped callback; successes run CardResultTask
 * with the code and message.
 */
package app.listeners;

import com.example.ffmpeg_test.UpdateProActivity;
import com.example.ffmpeg_test.Util.ReportApi.ResponseCallback;

public final class UpdateProCallback2 implements ResponseCallback {
    public final ResponseCallback callback;
    public final UpdateProActivity activity;

    @Override
    public final void onFailure(int code, String message) {
        this.activity.runOnUiThread(new UpdateProErrorCallback(this));
    }

    @Override
    public final void onSuccess(int code, String message) {
        activity.runOnUiThread(new CardResultTask(this, code, message));
    }

    public UpdateProCallback2(UpdateProActivity activity, ResponseCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
