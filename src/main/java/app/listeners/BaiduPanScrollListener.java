/*
 * Pages more entries into the BaiduPan file list when the scroll view rebounds at the bottom. Each
 * bottom rebound either marks loading finished with state -1, or marks it in progress with state
 * 1, raises loadedCount by ten and asks the activity to request files. The two completion
 * callbacks only log.
 */
package app.listeners;

import android.util.Log;

import com.example.ffmpeg_test.BaiduPanActivity;
import com.example.ffmpeg_test.Util.ReboundScrollView;

public final class BaiduPanScrollListener implements ReboundScrollView.ReboundListener {
    public final BaiduPanActivity activity;

    public BaiduPanScrollListener(BaiduPanActivity baiduPanActivity) {
        this.activity = baiduPanActivity;
    }

    @Override // com.example.ffmpeg_test.Util.ReboundScrollView.ReboundListener
    public final void onReboundBottom() {
        // Before any file list exists there is nothing to page, so the rebound is ignored.
        if (this.activity.files == null) {
            return;
        }
        // Once the count passes the list size, such as 30 against 25 files, state -1 is set and no
        // request is made.
        if (this.activity.loadedCount > this.activity.files.size()) {
            BaiduPanActivity.setLoadState(this.activity, -1);
            return;
        }
        BaiduPanActivity.setLoadState(this.activity, 1);
        BaiduPanActivity baiduPanActivity = this.activity;
        // The count grows by ten per rebound, so 10 becomes 20 and then 30.
        baiduPanActivity.loadedCount = baiduPanActivity.loadedCount + 10;
        BaiduPanActivity.requestFiles(baiduPanActivity);
    }

    @Override // com.example.ffmpeg_test.Util.ReboundScrollView.ReboundListener
    public final void onReboundBottomComplete() {
        Log.d("12345678", "onTouch onReboundBottomComplete");
    }

    @Override // com.example.ffmpeg_test.Util.ReboundScrollView.ReboundListener
    public final void onReboundTopComplete() {
        Log.d("12345678", "onTouch onReboundTopComplete");
    }
}
