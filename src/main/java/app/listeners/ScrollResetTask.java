/*
 * A Runnable that sets the online file detail activity's loading state back to 0, the same value
 * the scroll listener uses when the list reaches the top.
 */
package app.listeners;

import com.example.ffmpeg_test.OnlineFileDetailActivity;

public final class ScrollResetTask implements Runnable {
    public final OnlineFileDetailActivity activity;

    @Override
    public void run() {
        OnlineFileDetailActivity.setLoadingState(activity, 0);
    }

    public ScrollResetTask(OnlineFileDetailActivity activity) {
        this.activity = activity;
    }
}
