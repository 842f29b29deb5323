/*
 * Handles report-API replies for the about-me screen by posting toast tasks to the activity's UI
 * thread, with a network-error toast carrying the message on failure.
 */
package app.listeners;

import com.example.ffmpeg_test.AboutMeActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class AboutMeCallback implements ReportApi.ResponseCallback {
    public final AboutMeActivity activity;

    public AboutMeCallback(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int code, String message) {
        this.activity.runOnUiThread(new AboutMeNetErrorToastTask(this, message));
    }

    @Override
    public final void onSuccess(int code, String message) {
        // A success reply with code 0 shows nothing, while any other code, such as 1, posts an
        // error toast with the message.
        if (code != 0) {
            this.activity.runOnUiThread(new AboutMeErrorToastTask(this, message));
        }
    }
}
