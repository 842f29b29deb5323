/*
 * Pages the online file list as the user scrolls. Reaching the top resets the loading state to 0.
 * Reaching the bottom either marks the end with -1, or sets state 1, grows pageSize by 10 and
 * renders again.
 */
package app.listeners;

import com.example.ffmpeg_test.OnlineFileDetailActivity;
import com.example.ffmpeg_test.Util.ReboundScrollView;

public final class ScrollLoadListener implements ReboundScrollView.ScrollListener {
    public final OnlineFileDetailActivity activity;
    public ScrollLoadListener(OnlineFileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollEnd() {
    }

    @Override
    public void onScrollTop() {
        OnlineFileDetailActivity.setLoadingState(activity, 0);
    }

    @Override
    public void onScrollBottom() {
        if (activity.fileList == null)
            return;

        // For example, pageSize 30 with 25 files gives -1. pageSize 20 with 25 files gives state 1
        // and raises pageSize to 30. An equal size such as 20 with 20 also grows, and the next
        // bottom scroll then gives -1.
        if (activity.pageSize > activity.fileList.size()) {
            OnlineFileDetailActivity.setLoadingState(activity, -1);
        } else {
            OnlineFileDetailActivity.setLoadingState(activity, 1);
            activity.pageSize += 10;
            OnlineFileDetailActivity.renderFileList(activity);
        }
    }
}
