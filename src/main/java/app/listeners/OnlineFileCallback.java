/*
 * Moves report-API replies for the online file detail screen onto the UI thread. Failures post an
 * error task, and successes post a parse task carrying the code and body.
 */
package app.listeners;

import com.example.ffmpeg_test.OnlineFileDetailActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class OnlineFileCallback implements ReportApi.ResponseCallback {
    public final OnlineFileDetailActivity activity;

    public OnlineFileCallback(OnlineFileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int code, String message) {
        this.activity.runOnUiThread(new OnlineFileErrorTask(this));
    }

    @Override
    public final void onSuccess(int code, String message) {
        this.activity.runOnUiThread(new OnlineFileParseTask(this, code, message));
    }
}
