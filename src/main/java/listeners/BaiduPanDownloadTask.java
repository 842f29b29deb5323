package listeners;

import com.example.ffmpeg_test.BaiduPanActivity;
import com.example.ffmpeg_test.Util.ReportApi;

import app.listeners.BaiduPanCallback;

/**
 * Requests the download link (dlink) of one Baidu Pan file.
 */
public final class BaiduPanDownloadTask implements Runnable {
    public final BaiduPanActivity activity;
    public final long fsId;
    public final int from;
    public final BaiduPanCallback callback;

    public BaiduPanDownloadTask(BaiduPanActivity activity, long fsId, int from, BaiduPanCallback callback) {
        this.activity = activity;
        this.fsId = fsId;
        this.from = from;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ReportApi.sendBaiduPanRequest(
                activity.token + "&fsids=[" + this.fsId + "]&from=" + this.from,
                "filemetas",
                this.callback);
    }
}
