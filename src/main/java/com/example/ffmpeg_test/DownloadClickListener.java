/*
 * Starts a background download of one pan file when its button is tapped, and swaps the file's
 * icon for a progress circle. The work runs on a new thread built from BaiduPanDownloadTask. A
 * BaiduPanCallback carrying the activity, the file id and the path goes with it.
 */
package com.example.ffmpeg_test;

import android.view.View;
import android.widget.ImageView;

import app.listeners.BaiduPanCallback;
import listeners.BaiduPanDownloadTask;
import com.example.ffmpeg_test.Util.CircleBarView;
import com.example.ffmpeg_test.Util.ReportApi;

public final class DownloadClickListener implements View.OnClickListener {
    public final BaiduPanActivity activity;
    public final ImageView imageView;
    public final CircleBarView circleBar;
    public final BaiduPanActivity.PanListItem file;

    @Override
    public void onClick(View v) {
        // The icon swap happens before the token check, so with no token the circle shows but no
        // thread starts.
        this.imageView.setVisibility(View.GONE);
        this.circleBar.setVisibility(View.VISIBLE);
        BaiduPanActivity panActivity = this.activity;
        long id = this.file.fileId;
        String path = this.file.path;
        int index = this.file.index;
        String token = panActivity.accessToken;
        // The download only starts once the user is logged in.
        if (token != null && token.length() != 0) {
            BaiduPanCallback mBack = new BaiduPanCallback(panActivity, id, path);
            Thread mThread = new Thread(new BaiduPanDownloadTask(panActivity, id, index, mBack));
            mThread.start();
        }
        // The event is tracked on every click, including ones where no download was started.
        ReportApi.trackEvent("baidu_pan", "download file folder: " + this.file.path +  " file name: " + this.file.name);
    }

    public DownloadClickListener(
            BaiduPanActivity activity,
            ImageView imageView,
            CircleBarView circleBar,
            BaiduPanActivity.PanListItem file) {
        this.activity = activity;
        this.imageView = imageView;
        this.circleBar = circleBar;
        this.file = file;
    }
}
