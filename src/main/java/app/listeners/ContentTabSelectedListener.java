/*
 * Restyles the custom views of the first four tabs of the activity's TabLayout whenever a tab is
 * selected. The selected tab's text_desc turns Yellow50 and its pic_desc becomes fully opaque. The
 * others get Grey400 text and half opacity. Unselect and reselect events do nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ffmpeg_test.ContentFileActivity;
import com.example.ffmpeg_test.R;
import com.google.android.material.tabs.TabLayout;

import compat.ThemeAttributes;

public final class ContentTabSelectedListener implements TabLayout.OnTabSelectedListener {
  public final ContentFileActivity activity;
  @Override public final void onTabSelected(TabLayout.Tab tab) {
    final int selectedPosition = tab.getPosition();
    // i runs from 0 to 3, capped both by the i >= 4 check and by the while condition, so a fifth
    // tab is never restyled.
    int i = 0;
    do {
      if (i >= 4) {
        return;
      }
      final TabLayout.Tab currentTab;
      // getTabAt returns null past the last tab, so with fewer than four tabs the loop ends at the
      // first gap.
      if ((currentTab = this.activity.tabLayout.getTabAt(i)) == null ) {
        return;
      } else {
        final View container = currentTab.getCustomView();
        // In a do-while, continue jumps to the condition, so i is still incremented and the next
        // tab is visited.
        if (container == null) continue;
        TextView textView = container.findViewById(R.id.text_desc);
        if (selectedPosition == i) {
          if (textView != null) {
            ContentFileActivity host = this.activity;
            textView.setTextColor(ThemeAttributes.ColorHelper.getColor(host, R.color.Yellow50));
          }
          ImageView imageView;
          if ((imageView = container.findViewById(R.id.pic_desc)) != null) {
            imageView.setAlpha(1.0f);
          }
          continue;
        }

        if (textView != null) {
          ContentFileActivity host = this.activity;
          textView.setTextColor(ThemeAttributes.ColorHelper.getColor(host, R.color.Grey400));
        }
        ImageView imageView;
        if ((imageView = container.findViewById(R.id.pic_desc)) == null) continue;

        imageView.setAlpha(0.5f);
      }
    }
    while ((++i) <= 3);
  }
  @Override public final void onTabUnselected(TabLayout.Tab tab) {
  }
  @Override public final void onTabReselected(TabLayout.Tab tab) {
  }
  public ContentTabSelectedListener(ContentFileActivity activity) {
    this.activity = activity;
  }
}
