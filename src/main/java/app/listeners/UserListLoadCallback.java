/*
 * On success, clears and refills UserListActivity.users from the body, then posts
 * UserListOnlineCountTask with the status code to the UI thread. A failure leaves the list
 * untouched.
 */
package app.listeners;

import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.ReportApi;

/** Callback for the user-list request: refills the activity's user list from the response. */
public final class UserListLoadCallback implements ReportApi.ResponseCallback {
    public final UserListActivity activity;

    public UserListLoadCallback(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int statusCode, String body) {
    }

    @Override
    public final void onSuccess(int statusCode, String body) {
        // Clearing first keeps repeated loads from duplicating users; the list changes on the
        // callback's thread, before the UI task runs.
        activity.users.clear();
        UserListActivity.parseUsers(activity, body);
        activity.runOnUiThread(new UserListOnlineCountTask(this, statusCode));
    }
}
