/*
 * Restyles the file-type tabs when one is selected, saves the choice, and tells the owning
 * fragment whether the first tab is chosen. Selected and unselected text colors come from theme
 * attributes, with color resources as fallbacks. Each tab's custom view then gets the matching
 * background, color and alpha, and the saved position and the callback run even when the position
 * is out of range.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.LocalFileFragment;
import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.ThemeHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final LocalFileFragment owner;
    /**
     * A raw list whose size alone decides how many tabs are restyled; its elements are not read
     * here.
     */
    public final ArrayList tabs;
    public final View rootView;

    public TabSelectedListener(LocalFileFragment owner, ArrayList tabs, View rootView) {
        this.owner = owner;
        this.tabs = tabs;
        this.rootView = rootView;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // The position is zero-based but is stored plus one, so the first tab is saved as 1.
        int selectedPos = tab.getPosition();  // 当前选中的 Tab 的位置
        LocalFileFragment parent = this.owner;
        int tabCount = this.tabs.size();
        View view = this.rootView;

        // 1. 根据选中位置更新 UI 样式
        if (selectedPos < tabCount) {

            // 未选中状态的文字颜色
            int unselColor = ThemeHelper.resolveColor(
                    parent.requireContext(),
                    R.attr.colorG5,
                    R.color.Grey500
            );
            // 选中状态的文字颜色
            int selColor = ThemeHelper.resolveColor(
                    parent.requireContext(),
                    R.attr.colorBtnText1,
                    R.color.colorBtnText1
            );

            // 取到 TabLayout
            TabLayout tl = view.findViewById(R.id.tl_file_type);

            // 逐个设置每个 Tab 的样式
            for (int i = 0; i < tabCount; i++) {
                // Stops at the first missing tab, so any tabs counted after it keep their old
                // look.
                TabLayout.Tab selTab = tl.getTabAt(i);
                if (selTab == null) {
                    break;
                }
                // Tabs without a custom view are left unstyled; a present custom view is cast to
                // TextView, so it must be one.
                View tabView = selTab.getCustomView();
                if (tabView != null) {
                    if (i == selectedPos) {
                        // 选中：换用渐变背景、设选中文字颜色、透明度 1.0f
                        tabView.setBackgroundResource(R.drawable.btn_bg_gradient);
                        ((TextView) tabView).setTextColor(selColor);
                        tabView.setAlpha(1.0f);
                    } else {
                        // 未选中：换用未选中背景、设未选中文字颜色、透明度 0.7f
                        tabView.setBackgroundResource(R.drawable.lab_no_select);
                        ((TextView) tabView).setTextColor(unselColor);
                        tabView.setAlpha(0.7f);
                    }
                }
            }
        }

        // 2. 保存用户最后选中的 Tab
        parent.playData.setPlayInfoPref(
                "last_show_file_type",
                new StringBuilder()
                        .append(selectedPos + 1)
                        .toString()
        );

        // 3. 通知父页面是否选中了第一个 Tab
        parent.onFileTypeChanged(selectedPos == 0);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) { }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) { }
}
