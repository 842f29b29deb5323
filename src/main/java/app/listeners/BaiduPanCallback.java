/*
 * Passes a successful report-API reply, with its code and body, to a BaiduPanLinkTask run on the
 * activity's UI thread; failures are ignored. The start time and path are stored here, and this
 * callback is passed to the task.
 */
package app.listeners;

import com.example.ffmpeg_test.BaiduPanActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class BaiduPanCallback implements ReportApi.ResponseCallback {
    public final BaiduPanActivity activity;
    public final long startTime;
    public final String path;

    public BaiduPanCallback(BaiduPanActivity activity, long startTime, String path) {
        this.activity = activity;
        this.startTime = startTime;
        this.path = path;
    }

    @Override
    public final void onSuccess(int code, String response) {
        this.activity.runOnUiThread(new BaiduPanLinkTask(this, code, response));
    }

    @Override
    public final void onFailure(int statusCode, String errorMsg) {

    }

}
