/*
 * Receives the user list response and passes the raw body, together with this callback, to
 * UserJsonParser on the activity's UI thread. Failures are ignored, so the list stays as it was.
 */
package app.listeners;

import com.example.ffmpeg_test.UserJsonParser;
import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class UserListResultCallback implements ReportApi.ResponseCallback {
    public final UserListActivity activity;

    @Override // com.example.ffmpeg_test.Util.ReportApi.ResponseCallback
    public final void onFailure(int i, String str) {
    }

    // 处理从服务端请求的用户列表json数据,在主线程中执行,UI更新
    @Override // com.example.ffmpeg_test.Util.ReportApi.ResponseCallback
    public final void onSuccess(int i, String str) {
        this.activity.runOnUiThread(new UserJsonParser(this,str));
    }

    /**
     * The activity given here is the one whose UI thread runs the parser.
     */
    public UserListResultCallback(UserListActivity userListActivity) {
        this.activity = userListActivity;
    }
}
