/*
 * Back-click handler for the BaiduPan browser that pops one level off the activity's path stack
 * and then reloads through loadPath.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.BaiduPanActivity;

public final class BaiduPanBackListener implements View.OnClickListener {
    public final BaiduPanActivity activity;

    public BaiduPanBackListener(BaiduPanActivity baiduPanActivity) {
        this.activity = baiduPanActivity;
    }

    @Override
    public final void onClick(View view) {
        // With one entry left the click does nothing, so the stack never drops below one entry.
        if (activity.pathStack.size() == 1) {
            return;
        }
        activity.pathStack.pop();
        BaiduPanActivity.loadPath(activity, 2, activity.currentPath);
    }
}
