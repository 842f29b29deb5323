/*
 * Runnable that sends a "userInfo" request through ReportApi.sendBaiduPanRequest and hands the
 * reply to the supplied callback. The activity's token is read when run() executes, not when the
 * task is built.
 */
package app.listeners;

import com.example.ffmpeg_test.BaiduPanActivity;
import com.example.ffmpeg_test.Util.ReportApi;

/**
 * Requests the Baidu Pan user info.
 */
public final class BaiduUserInfoTask implements Runnable {

    public final BaiduPanActivity activity;
    public final ReportApi.ResponseCallback callback;

    public BaiduUserInfoTask(BaiduPanActivity activity, ReportApi.ResponseCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ReportApi.sendBaiduPanRequest(activity.token, "userInfo", this.callback);
    }
}
