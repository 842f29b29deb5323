/*
 * Bridges download callbacks to a progress bar by posting runnables on the UI thread of the owning
 * fragment's activity, one each for the total, for each position and for the end. The total is
 * also saved along with a timestamp in seconds, and maxProgress is kept here for the runnables to
 * read.
 */
package app.listeners;

import android.widget.ProgressBar;

import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

/***
 * 下载文件回调函数
 */
public final class DownloadProgressListener implements ReportApi.PlaybackCallback {
    public final ProgressBar bar;
    public final AboutMeFragment.ApkDownloadThread thread;
    /**
     * Starts at zero; SetProgressRunnable reads it as the total when scaling the percentage and
     * when detecting completion.
     */
    public int maxProgress;

    public DownloadProgressListener(AboutMeFragment.ApkDownloadThread thread, ProgressBar bar) {
        this.thread = thread;
        this.bar = bar;
        this.maxProgress = 0;
    }

    @Override
    public final void onSeekTo(int total) {
        PlayDataManager.getInstance().setPlayInfoPref("last_download_time", new StringBuilder().append((System.currentTimeMillis() / 1000L)).toString());
        PlayDataManager.getInstance().setPlayInfoPref("last_download_total", "" + total);
        android.app.Activity activity = this.thread.owner.getActivity();
        // Skipped when the fragment is detached and getActivity returns null, so no UI work is
        // queued.
        if (activity != null) activity.runOnUiThread(new SetMaxRunnable(this, total));
    }

    @Override
    public final void onPlayPosition(int progress) {
        android.app.Activity activity = this.thread.owner.getActivity();
        if (activity != null) activity.runOnUiThread(new SetProgressRunnable(this, progress));
    }

    @Override
    public final void onPlaybackEnd() {
        android.app.Activity activity = this.thread.owner.getActivity();
        if (activity != null) activity.runOnUiThread(new SetCompleteRunnable(this));
    }
}
