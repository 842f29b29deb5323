/*
 * Response callback for the day-statistics request: failures are dropped silently, and a
 * successful body is handed to a UserStatTask run on the activity's UI thread.
 */
package app.listeners;

import com.example.ffmpeg_test.UserDayStatActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class UserDayStatCallback implements ReportApi.ResponseCallback {

    public final UserDayStatActivity activity;

    public UserDayStatCallback(UserDayStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int code, String message) {
    }

    @Override
    public final void onSuccess(int code, String responseBody) {
        // runOnUiThread runs the task at once when already on the UI thread, and otherwise posts
        // it.
        this.activity.runOnUiThread(new UserStatTask(this, responseBody));
    }
}
