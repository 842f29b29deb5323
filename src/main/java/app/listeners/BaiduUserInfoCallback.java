/*
 * Receives the reply to a user-info request and, on success, passes the response code and body to
 * a BaiduUserNameTask, which updates the given TextView. Failures are ignored.
 */
package app.listeners;

import android.widget.TextView;

import com.example.ffmpeg_test.BaiduPanActivity;
import com.example.ffmpeg_test.Util.ReportApi;

/**
 * 百度网盘用户信息回调
 * 成功时在主线程交给 BaiduUserNameTask 处理结果
 */
public final class BaiduUserInfoCallback implements ReportApi.ResponseCallback {
    public final BaiduPanActivity activity;
    public final TextView textView;

    public BaiduUserInfoCallback(BaiduPanActivity activity, TextView txt) {
        this.activity = activity;
        this.textView = txt;
    }

    @Override
    public void onSuccess(int code, String str) {
        // The task writes to a TextView, so it must run on the UI thread.
        activity.runOnUiThread(new BaiduUserNameTask(this, code, str));
    }

    @Override
    public void onFailure(int code, String errorMsg) {}
}
