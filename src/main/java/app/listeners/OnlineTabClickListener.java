/*
 * Click listener bound to one tab: a click asks the activity's TabLayout to select that tab.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.OnlineFileActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Selects the given tab in the activity's TabLayout when clicked.
 */
public final class OnlineTabClickListener implements View.OnClickListener {

    public final OnlineFileActivity activity;
    public final TabLayout.Tab tab;

    public OnlineTabClickListener(OnlineFileActivity activity, TabLayout.Tab tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public final void onClick(View view) {
        // Passing true also moves the tab indicator; selecting the tab that is already selected
        // fires onTabReselected rather than onTabSelected.
        activity.tabLayout.selectTab(tab, true);
    }
}
