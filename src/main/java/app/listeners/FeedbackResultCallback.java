/*
 * Moves the report API's result onto the feedback activity's UI thread: a failure queues a
 * network-error toast, and a success queues a result toast.
 */
package app.listeners;

import com.example.ffmpeg_test.FeedbackActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class FeedbackResultCallback implements ReportApi.ResponseCallback {
    public final FeedbackActivity activity;
    public FeedbackResultCallback(FeedbackActivity activity){this.activity = activity;}
    @Override
    public void onFailure(int status, String message) {
        // The failure status and message are dropped, because the toast text is fixed.
        activity.runOnUiThread(new FeedbackNetworkErrorToast(this));
    }

    @Override
    public void onSuccess(int status, String message) {
        activity.runOnUiThread(new FeedbackResultToast(this, status, message));
    }
}
