/*
 * Tab listener for the local file list: on each selection it restyles every tab's custom view and,
 * when the position actually changed, records it in the fragment, clears the adapter and reloads
 * files. Styling depends on each custom view being a TextView, and reloading depends on
 * fragment.selectedTab holding the last loaded tab.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.LocalFileFragment;
import com.example.ffmpeg_test.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public final class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final LocalFileFragment fragment;
    public final ArrayList tabs;
    public final TabLayout tabLayout;
    public final int selectedColor;
    public final int unselectedColor;

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // 高亮选中的标签，其余标签恢复默认样式
        int i = 0;
        while (true) {
            // The loop runs over tabs.size() entries but stops early at the first position the
            // TabLayout has no tab for.
            if (i >= this.tabs.size()) {
                break;
            }
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt == null) {
                break;
            }
            View customView = tabAt.getCustomView();
            if (customView != null) {
                if (i == tab.getPosition()) {
                    customView.setBackgroundResource(R.drawable.lab_select2);
                    ( (TextView) customView).setTextColor(this.selectedColor);
                } else {
                    customView.setBackgroundResource(R.drawable.lab_no_select);
                    ( (TextView) customView).setTextColor(this.unselectedColor);
                }
            }
            i++;
        }

        int newTabIndex = tab.getPosition();
        LocalFileFragment fragment = this.fragment;
        // Selecting the tab that is already loaded only restyles; no clear or reload happens.
        if (fragment.selectedTab != newTabIndex) {
            fragment.selectedTab = newTabIndex;
            fragment.fileAdapter.clearItems();
            this.fragment.loadFiles();
        }
    }

    /**
     * Unselect needs no work, since onTabSelected resets the style of every tab.
     */
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    public TabSelectListener(LocalFileFragment fragment, ArrayList tabs, TabLayout tabLayout, int selectedColor, int unselectedColor) {
        this.fragment = fragment;
        this.tabs = tabs;
        this.tabLayout = tabLayout;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

}
