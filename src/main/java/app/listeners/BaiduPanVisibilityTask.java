/*
 * Runnable, posted to the UI thread by OnlinePanCheckCallback, that shows or hides the
 * file_baidu_pan view.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.R;

public final class BaiduPanVisibilityTask implements Runnable {
    public final OnlinePanCheckCallback outer;
    public final int show;

    public BaiduPanVisibilityTask(OnlinePanCheckCallback onlinePanCheckCallback, int i) {
        this.outer = onlinePanCheckCallback;
        this.show = i;
    }

    @Override
    public final void run() {
        // Only show == 0 makes the view visible; any other value, including the -1 parse-failure
        // default, hides it.
        this.outer.fragment.binding.root.findViewById(R.id.file_baidu_pan)
                .setVisibility(this.show == 0 ? View.VISIBLE : View.GONE);
    }
}
