/*
 * Tab selection listener for the recent-files screen. It restyles the custom views of the first
 * three tabs, highlighting the selected one and dimming the rest. It then updates the title label
 * and the activity's pageIndex to the selected position. Reselect and unselect do nothing, since
 * each selection repaints every tab.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.RecentFileActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import compat.ThemeAttributes;

public final class RecentTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final List titles;
    public final TextView label;

    public final RecentFileActivity activity;

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Position i also indexes titles, so titles needs at least i + 1 entries or get throws.
        int i = tab.getPosition();

        // Only tabs 0 to 2 are restyled; the loop stops at the first missing tab.
        for (int j = 0; j < 3; ++j) {
            TabLayout.Tab tabAt = activity.tabLayout.getTabAt(j);
            if (tabAt == null) {
                break;
            }

            View it = tabAt.getCustomView();
            if (it != null) {
                TextView text = it.findViewById(R.id.text_desc);
                ImageView picture;
                // The selected tab gets Yellow50 text and a fully opaque icon; the others get
                // Grey400 text and half opacity.
                if (i == j) {
                    if (text != null) {
                        text.setTextColor(ThemeAttributes.ColorLookup.getColor(activity, R.color.Yellow50));
                    }

                    picture = it.findViewById(R.id.pic_desc);
                    if (picture != null) {
                        picture.setAlpha(1.0F);
                    }
                } else {
                    if (text != null) {
                        text.setTextColor(ThemeAttributes.ColorLookup.getColor(activity, R.color.Grey400));
                    }

                    picture = it.findViewById(R.id.pic_desc);
                    if (picture != null) {
                        picture.setAlpha(0.5F);
                    }
                }

                // Runs once per tab that has a custom view, each time with the same values; when
                // no tab has a custom view, the label and pageIndex stay unchanged.
                label.setText((CharSequence)titles.get(i));
                activity.pageIndex = i;
            }
        }

    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    public RecentTabSelectedListener(RecentFileActivity activity, TextView label, List titles) {
        this.activity = activity;
        this.label = label;
        this.titles = titles;
    }
}
