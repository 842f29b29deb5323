/*
 * Tab selection handler for OnlineFileActivity. On each selection it walks the activity's tabs and
 * restyles each tab's custom view so that only the chosen one looks selected. It then asks the
 * activity to load that tab's content and moves the optional circle indicator. Unselect and
 * reselect events do nothing, so reselecting a tab does not reload it.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.OnlineFileActivity;
import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.CircleIndicatorView;
import com.example.ffmpeg_test.Util.ThemeHelper;
import com.google.android.material.tabs.TabLayout;

/**
 * Highlights the selected tab in OnlineFileActivity, loads its content and
 * moves the CircleIndicatorView.
 */
public final class OnlineTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final OnlineFileActivity activity;
    public final CircleIndicatorView indicator;

    public OnlineTabSelectedListener(OnlineFileActivity activity, CircleIndicatorView indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab selectedTab) {
        OnlineFileActivity activity = this.activity;
        int selectedIndex = selectedTab.getPosition();
        // The loop bound comes from the activity's own tab list, not the TabLayout; the null check
        // below stops early if the layout holds fewer tabs.
        int childCount = activity.tabs.size();
        // Both colors are resolved once per selection, from theme attributes, with the given color
        // resources as fallbacks.
        int textColorUnselected = ThemeHelper.resolveThemeColor(activity.thisActivity, R.attr.colorG4, R.color.Grey400);
        int textColorSelected = ThemeHelper.resolveThemeColor(activity.thisActivity, R.attr.colorY0, R.color.Yellow50);

        for (int i = 0; i < childCount; i++) {
            TabLayout.Tab tab = activity.tabLayout.getTabAt(i);
            if (tab == null) {
                break;
            }
            View customView = tab.getCustomView();
            // Tabs without a custom view keep their default look.
            if (customView == null) {
                continue;
            }
            // Example: with three tabs and index 1 chosen, tab 1 gets the lab_select background
            // and the selected text color, while tabs 0 and 2 lose their background and get the
            // unselected color.
            if (selectedIndex == i) {
                customView.setBackgroundResource(R.drawable.lab_select);
                TextView tv = (TextView) customView.findViewById(R.id.online_text_desc);
                if (tv != null) {
                    tv.setTextColor(textColorSelected);
                }
            } else {
                customView.setBackground(null);
                TextView tv = (TextView) customView.findViewById(R.id.online_text_desc);
                if (tv != null) {
                    tv.setTextColor(textColorUnselected);
                }
            }
        }

        activity.loadTab(selectedIndex);

        // indicator may be null, in which case only the tab styling and the content change.
        if (this.indicator != null) {
            this.indicator.setSelectedIndex(selectedTab.getPosition());
        }
    }
}
