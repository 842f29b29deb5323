package com.example.ffmpeg_test;

import com.example.ffmpeg_test.Util.PlayDataManager;

public final class SetProgressRunnable implements Runnable {
    public final int progress;
    public final DownloadListener listener;

    @Override
    public void run() {
        // persist the percentage only about once every three seconds
        if (System.currentTimeMillis()/1000 % 3 == 0) {
            // The check passes for any call in a second whose epoch count is a multiple of 3, so
            // several writes can happen within that second.
            this.listener.progressBar.setProgress(this.progress);
            // Example: 250 of 1000 gives 250*100/1000 = 25; the long multiply avoids int overflow.
            PlayDataManager.getInstance().setPlayInfoPref("last_download_progress", "" + (this.progress * 100L / this.listener.maxProgress));
        }
        // Reaching the total saves 100 whatever the time check gave.
        if (this.progress == this.listener.maxProgress)
        {
            this.listener.progressBar.setProgress(this.progress);
            PlayDataManager.getInstance().setPlayInfoPref("last_download_progress", "100");
        }
    }

    public SetProgressRunnable(DownloadListener dl, int p) {
        listener = dl;
        progress = p;
    }
}
