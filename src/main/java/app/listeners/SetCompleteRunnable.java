/*
 * Marks a download as finished: it fills the listener's progress bar to 100 and saves "100" as the
 * last download progress in play-data preferences.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.PlayDataManager;

public final class SetCompleteRunnable implements Runnable {
    public final DownloadProgressListener listener;

    public SetCompleteRunnable(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.bar.setProgress(100);
        PlayDataManager.getInstance().setPlayInfoPref("last_download_progress", "100");
    }
}
