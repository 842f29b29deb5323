/*
 * Routes the two outcomes of a report request to toast runnables, posting each through
 * runOnUiThread so they run on the activity's UI thread.
 */
package app.listeners;

import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.ReportApi.ResponseCallback;

public final class JunkUserStatCallback implements ResponseCallback {
    public final UserListActivity activity;

    @Override
    public final void onFailure(int code, String message) {
        this.activity.runOnUiThread(new UserListNetworkErrorToast(this, message));
    }

    @Override
    public final void onSuccess(int errorCode, String stringReason) {
       activity.runOnUiThread(new StaJunkUserToast(this, errorCode, stringReason));
    }

    public JunkUserStatCallback(UserListActivity activity) {
        this.activity = activity;
    }
}
