/*
 * Callback for the user list request: parses successful responses into the activity and passes
 * itself to each retry, so retryCount carries across attempts.
 */
package app.listeners;

import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class UserListRetryCallback implements ReportApi.ResponseCallback {
    public final UserListActivity activity;
    public final String platform;
    public int retryCount;

    @Override
    public void onSuccess(int code, String responseBody) {
        // Only ios responses clear the existing users before parsing.
        if ("ios".equals(platform)) {
            activity.users.clear();
        }

        UserListActivity.parseUsers(activity, responseBody);
        activity.runOnUiThread(new UserCountToast(this, code));
    }

    @Override
    public void onFailure(int code, String error) {
        // Post-increment allows four retries (count 0 to 3 before the increment), each after a
        // 5-second sleep on the calling thread.
        if (retryCount++ > 3)
            return;

        try {
            Thread.sleep(5000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        ReportApi.fetchUserList(platform, this);
    }

    public UserListRetryCallback(UserListActivity activity, String platform) {
        this.activity = activity;
        this.platform = platform;
        this.retryCount = 0;
    }
}
