/*
 * Turns playback-callback events into runnables on the activity's UI thread, which update a
 * progress bar and save download state through PlayDataManager. onSeekTo supplies the total that
 * later progress runnables divide by.
 */
package com.example.ffmpeg_test;

import android.widget.ProgressBar;

import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

public final class DownloadListener implements ReportApi.PlaybackCallback {
    public final AboutMeActivity activity;
    public final ProgressBar progressBar;
    /**
     * Set by SetMaxRunnable and stays 0 until the first onSeekTo has run on the UI thread.
     */
    public int maxProgress;

    @Override
    public void onPlayPosition(int progress) {
        activity.runOnUiThread(new SetProgressRunnable(this, progress));
    }

    @Override
    public void onPlaybackEnd() {
        activity.runOnUiThread(new SetCompleteRunnable(this));
    }

    @Override
    public void onSeekTo(int max_progress) {
        // Saves the current time in whole seconds since the epoch, as text.
        PlayDataManager.getInstance().setPlayInfoPref("last_download_time", "" + (System.currentTimeMillis() / 1000));
        PlayDataManager.getInstance().setPlayInfoPref("last_download_total", "" + max_progress);
        activity.runOnUiThread(new SetMaxRunnable(this, max_progress));
    }

    public DownloadListener(AboutMeActivity atv, ProgressBar pb) {
        this.activity = atv;
        this.progressBar = pb;
        this.maxProgress = 0;
    }
}
