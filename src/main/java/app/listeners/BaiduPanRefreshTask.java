/*
 * Runnable that calls the static BaiduPanActivity.refresh with the held activity and 0, so a
 * refresh can be handed to anything that runs Runnables.
 */
package app.listeners;

import com.example.ffmpeg_test.BaiduPanActivity;

public final class BaiduPanRefreshTask implements Runnable {
    public final BaiduPanActivity activity;

    public BaiduPanRefreshTask(BaiduPanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BaiduPanActivity.refresh(activity, 0);
    }
}
