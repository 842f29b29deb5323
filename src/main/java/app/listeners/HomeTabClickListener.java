/*
 * Click handler tied to one tab of the HomeActivity's TabLayout; it selects that tab and also
 * moves the indicator, so a tab's custom view can forward taps to its tab.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.HomeActivity;
import com.google.android.material.tabs.TabLayout;

public final class HomeTabClickListener implements View.OnClickListener {
  public final TabLayout.Tab tab;
  public final HomeActivity activity;
  @Override public final void onClick(View v) {
    this.activity.tabLayout.selectTab(this.tab, true);
  }
  public HomeTabClickListener(HomeActivity activity, TabLayout.Tab tab) {
    this.activity = activity;
    this.tab = tab;
  }
}
