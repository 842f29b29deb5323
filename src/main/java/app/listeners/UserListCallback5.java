/*
 * Network callback for the user list. On success the response body goes to a JsonItemLoader run on
 * the UI thread, without checking the status code; failures are ignored, leaving the list as it
 * was.
 */
package app.listeners;

import com.example.ffmpeg_test.JsonItemLoader;
import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.ReportApi;

/**
 * 用户列表加载回调
 * 成功时在主线程加载结果，失败时不做处理
 */
public final class UserListCallback5 implements ReportApi.ResponseCallback {
    public final UserListActivity activity;

    public UserListCallback5(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg) {
        activity.runOnUiThread(new JsonItemLoader(this, msg));
    }

    @Override
    public void onFailure(int code, String error) {}
}
