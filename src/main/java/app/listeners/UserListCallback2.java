package app.listeners;

import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class UserListCallback2 implements ReportApi.ResponseCallback {
    public final UserListActivity activity;

    public UserListCallback2(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int code, String message) {
        this.activity.runOnUiThread(new UserListNetErrorToastTask(this, message));
    }

    @Override
    public final void onSuccess(int code, String message) {
        this.activity.runOnUiThread(new UserListJunkErrorToastTask(this, code, message));
    }
}
