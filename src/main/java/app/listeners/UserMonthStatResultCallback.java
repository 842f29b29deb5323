/*
 * Receives the monthly statistics response and passes the body to SetUrlRunnable on the UI thread.
 * That runnable reaches the activity back through this callback. Failures are ignored.
 */
package app.listeners;

import com.example.ffmpeg_test.UserMonthStatActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class UserMonthStatResultCallback implements ReportApi.ResponseCallback {
    /**
     * Read by SetUrlRunnable to reach the activity it updates.
     */
    public final UserMonthStatActivity activity;

    public UserMonthStatResultCallback(UserMonthStatActivity userMonthStatActivity) {
        this.activity = userMonthStatActivity;
    }

    @Override // com.example.ffmpeg_test.Util.ReportApi.ResponseCallback
    public final void onFailure(int i, String str) {
    }

    //数据回调的时候在主线程中运行
    @Override // com.example.ffmpeg_test.Util.ReportApi.ResponseCallback
    public final void onSuccess(int i, String str) {
        this.activity.runOnUiThread(new SetUrlRunnable(this, str));
    }
}
