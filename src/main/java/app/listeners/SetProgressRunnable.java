/*
 * Applies one download progress value on the UI thread. It throttles bar updates, saves the
 * percentage, and forces 100 once the value reaches the listener's maximum.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.PlayDataManager;

public final class SetProgressRunnable implements Runnable {
    public final DownloadProgressListener listener;
    public final int value;

    public SetProgressRunnable(DownloadProgressListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public final void run() {
        // Runs only during seconds divisible by 3, so at second 1001 the update is skipped; the
        // percentage is value*100/max, so 50 of 200 gives 25.
        if (System.currentTimeMillis() / 1000L % 3L == 0L) {
            this.listener.bar.setProgress(this.value);
            PlayDataManager.getInstance().setPlayInfoPref("last_download_progress",
                    new StringBuilder()
                            .append((this.value * 100L / this.listener.maxProgress))
                            .toString());
        }
        // Reaching the maximum always updates, even in a throttled second.
        if (this.value == this.listener.maxProgress) {
            this.listener.bar.setProgress(this.value);
            PlayDataManager.getInstance().setPlayInfoPref("last_download_progress", "100");
        }
    }
}
