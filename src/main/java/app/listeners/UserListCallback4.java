/*
 * Receives the user-list response and hands the body to UserFileLoader on the UI thread; nothing
 * happens on failure.
 */
package app.listeners;

import com.example.ffmpeg_test.UserFileLoader;
import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class UserListCallback4 implements ReportApi.ResponseCallback {
    public final UserListActivity activity;

    public UserListCallback4(UserListActivity userListActivity) {
        this.activity = userListActivity;
    }

    @Override
    public final void onFailure(int statusCode, String response) {
    }

    @Override
    public final void onSuccess(
            int i2,
            String str) {
        // runOnUiThread runs the loader at once when already on the main thread and otherwise
        // posts it there.
        this.activity.runOnUiThread(new UserFileLoader(this, str));
    }
}
