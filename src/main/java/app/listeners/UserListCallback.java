/*
 * A response callback for the user list request that forwards both outcomes to the UI thread.
 * Success passes the code and body to UserListSuccessTask; failure passes the error text to
 * UserListFailureTask.
 */
package app.listeners;

import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class UserListCallback implements ReportApi.ResponseCallback {
    public final UserListActivity activity;

    public UserListCallback(UserListActivity activity) {
        this.activity = activity;
    }

    /**
     * Views are touched only through runOnUiThread, because this callback may be invoked off the
     * main thread.
     */
    @Override
    public void onSuccess(int code, final String responseBody) {
        activity.runOnUiThread(new UserListSuccessTask(this,
                                                        code,
                                                        responseBody));
    }

    @Override
    public void onFailure(int code, final String error) {
        activity.runOnUiThread(new UserListFailureTask(this, error));
    }
}
