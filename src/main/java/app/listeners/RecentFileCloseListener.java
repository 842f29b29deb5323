/*
 * Click listener that finishes the held RecentFileActivity on any click, closing that screen; the
 * clicked view is ignored.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.RecentFileActivity;

public final class RecentFileCloseListener implements View.OnClickListener {
    public final RecentFileActivity activity;

    public RecentFileCloseListener(RecentFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
