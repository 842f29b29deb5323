/*
 * Keeps the upgrade screen's tab strip and dot indicator in step with the selected tab. On each
 * selection it stores the position in the activity and resolves the selected and unselected text
 * colors from the theme. It then walks the tabs, giving the chosen one a background and the
 * selected color and clearing the rest. Unselect and reselect need no work because every selection
 * repaints all tabs.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.UpdateProActivity;
import com.example.ffmpeg_test.Util.CircleIndicatorView;
import com.example.ffmpeg_test.Util.ThemeHelper;
import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout 选择监听器：高亮选中的标签并同步圆点指示器
 */
public final class TabSelectListener2 implements TabLayout.OnTabSelectedListener {

    public final UpdateProActivity activity;
    public final CircleIndicatorView indicator;

    public TabSelectListener2(UpdateProActivity activity, CircleIndicatorView indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        activity.selectedIndex = position;

        int count = activity.choices.size();
        // Both colors are resolved once per selection, before the loop, each with a color resource
        // passed as the fallback.
        int unselColor = ThemeHelper.resolveThemeColor(activity.thisActivity, R.attr.colorG3, R.color.Grey300);
        int selColor = ThemeHelper.resolveThemeColor(activity.thisActivity, R.attr.colorY0, R.color.Yellow50);

        // The bound is the size of the activity's choices list, not the tab count, and a missing
        // tab ends the loop; with 3 choices but 2 tabs, getTabAt(2) is null and the loop stops.
        for(int i = 0; i < count; ++i) {
            TabLayout.Tab t = activity.tabLayout.getTabAt(i);
            if (t == null) {
                break;
            }
            // Tabs without a custom view are skipped, and a custom view without tv_title gets only
            // its background changed.
            View view = t.getCustomView();
            if (view != null) {
                if (position == i) {
                    view.setBackgroundResource(R.drawable.edit_background);
                    TextView txt = view.findViewById(R.id.tv_title);
                    if (txt != null) {
                        txt.setTextColor(selColor);
                    }
                } else {
                    view.setBackground(null);
                    TextView txt = view.findViewById(R.id.tv_title);
                    if (txt != null) {
                        txt.setTextColor(unselColor);
                    }
                }
            }
        }

        // The indicator is optional; when it is null, only the tabs are updated.
        if (indicator != null) {
            indicator.setSelectedIndex(position);
        }
    }
}
