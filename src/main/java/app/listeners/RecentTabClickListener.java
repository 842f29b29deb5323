/*
 * Click handler bound to one tab: it selects that tab in the recent-files activity's TabLayout,
 * which in turn fires the tab-selected listeners.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.RecentFileActivity;
import com.google.android.material.tabs.TabLayout;

public final class RecentTabClickListener implements View.OnClickListener {
    public final TabLayout.Tab it;
    public final RecentFileActivity activity;

    @Override
    public final void onClick(View view) {
        activity.tabLayout.selectTab(it, true);
    }

    public RecentTabClickListener(RecentFileActivity activity, TabLayout.Tab it) {
        this.activity = activity;
        this.it = it;
    }
}
