/*
 * Runnable that, when run, sets the BaiduPan activity's load state to 0, next to the 1 and -1
 * states set on scroll.
 */
package app.listeners;

import com.example.ffmpeg_test.BaiduPanActivity;

public final class BaiduPanLoadTask implements Runnable {
    public final BaiduPanActivity activity;

    public BaiduPanLoadTask(BaiduPanActivity baiduPanActivity) {
        this.activity = baiduPanActivity;
    }

    @Override
    public final void run() {
        BaiduPanActivity.setLoadState(this.activity, 0);
    }
}
