/*
 * Callback for the user list screen that hands a successful reply body to FeedbackJsonParser on
 * the UI thread; failures are ignored with no message or retry.
 */
package app.listeners;

import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.ReportApi.ResponseCallback;

public final class UserListUploadCallback implements ResponseCallback {
    public final UserListActivity activity;

    public UserListUploadCallback(UserListActivity userListActivity) {
        this.activity = userListActivity;
    }

    @Override
    public void onSuccess(int type, final String result) {
        this.activity.runOnUiThread(new com.example.ffmpeg_test.FeedbackJsonParser(this, result));
    }

    @Override
    public void onFailure(int errorCode, String result) {

    }
}
