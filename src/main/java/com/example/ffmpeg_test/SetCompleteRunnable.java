package com.example.ffmpeg_test;

import com.example.ffmpeg_test.Util.PlayDataManager;

/**
 * Runs on playback end, fills the progress bar to 100 and saves 100 as the last download progress.
 */
public final class SetCompleteRunnable implements Runnable {
    public final DownloadListener listener;

    public SetCompleteRunnable(DownloadListener ll) {
        this.listener = ll;
    }

    @Override
    public void run() {
        this.listener.progressBar.setProgress(100);
        PlayDataManager.getInstance().setPlayInfoPref("last_download_progress", "100");
    }
}
