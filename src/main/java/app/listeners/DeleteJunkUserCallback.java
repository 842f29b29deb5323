/*
 * Receives a ReportApi response and posts each outcome to the activity's UI thread as a toast
 * task.
 */
package app.listeners;

import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class DeleteJunkUserCallback implements ReportApi.ResponseCallback {
    public final UserListActivity activity;

    public DeleteJunkUserCallback(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int code, String message) {
        // The failure code is dropped; only the message is toasted.
        this.activity.runOnUiThread(new UserListNetErrorToastTask(this, message));
    }

    @Override
    public final void onSuccess(int code, String message) {
        // The task uses the code to pick its label.
        this.activity.runOnUiThread(new UserListJunkErrorToastTask(this, code, message));
    }
}
