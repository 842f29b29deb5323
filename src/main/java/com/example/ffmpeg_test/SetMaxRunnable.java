package com.example.ffmpeg_test;

/**
 * Applies the total from onSeekTo to both the progress bar maximum and the listener's maxProgress.
 */
public final class SetMaxRunnable implements Runnable {
    public final DownloadListener listener;
    public final int max;

    @Override
    public void run() {
        this.listener.progressBar.setMax(this.max);
        this.listener.maxProgress = this.max;
    }

    public SetMaxRunnable(DownloadListener ll, int max_val) {
        this.listener = ll;
        this.max = max_val;
    }
}
