/*
 * Restyles the custom views of the first three home tabs on each selection, using the colors
 * passed to the constructor. The selected tab gets selectedColor text and an opaque pic_desc, and
 * the rest get unselectedColor and 0.3 alpha. Iteration stops at the first missing tab and skips
 * tabs without a custom view. Unselect and reselect events are ignored.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ffmpeg_test.HomeActivity;
import com.example.ffmpeg_test.R;
import com.google.android.material.tabs.TabLayout;

public final class HomeTabColorListener implements TabLayout.OnTabSelectedListener {
  /**
   * These are color values rather than resource ids, since they go straight to setTextColor.
   */
  public final int selectedColor;
  public final int unselectedColor;
  public final HomeActivity activity;
  @Override public final void onTabSelected(TabLayout.Tab tab) {
    final int selectedPosition = tab.getPosition();
    // i covers only 0, 1 and 2, so a fourth tab keeps whatever style it had.
    int i = 0;
    do {
      if (i >= 3) {
        return;
      }
      final TabLayout.Tab currentTab;
      if ((currentTab = this.activity.tabLayout.getTabAt(i)) == null ) {
        return;
      } else {
        final View container = currentTab.getCustomView();
        // continue lands on the ++i condition, so the next tab is still processed.
        if (container == null) continue;
        TextView textView = container.findViewById(R.id.text_desc);
        if (selectedPosition == i) {
          if (textView != null) {
            textView.setTextColor(this.selectedColor);
          }
          ImageView imageView;
          if ((imageView = container.findViewById(R.id.pic_desc)) != null) {
            imageView.setAlpha(1.0f);
          }
          continue;
        }

        if (textView != null) {
          textView.setTextColor(this.unselectedColor);
        }
        ImageView imageView;
        if ((imageView = container.findViewById(R.id.pic_desc)) == null) continue;

        imageView.setAlpha(0.3f);
      }
    }
    while ((++i) <= 2);
  }
  @Override public final void onTabUnselected(TabLayout.Tab tab) {
  }
  @Override public final void onTabReselected(TabLayout.Tab tab) {
  }
  public HomeTabColorListener(HomeActivity activity, int selectedColor, int unselectedColor) {
    this.activity = activity;
    this.selectedColor = selectedColor;
    this.unselectedColor = unselectedColor;
  }
}
