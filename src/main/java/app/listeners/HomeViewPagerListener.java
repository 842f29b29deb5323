/*
 * Maps gestures from the custom view pager to player actions. Vertical swipes adjust volume or
 * speed through static HomeFragment helpers. Horizontal swipes send previous or next commands for
 * the page position, and a tap broadcasts a play-control intent.
 */
package app.listeners;

import android.content.Intent;

import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.Util.MyViewPager;

public final class HomeViewPagerListener implements MyViewPager.PlayerCommandListener {
  public final HomeFragment fragment;
  @Override public final void onSwipeUp(int dis) {
    {
      int distance = dis;
      HomeFragment.adjustVolumeOrSpeedUp(this.fragment, distance);
    }
  }
  @Override public final void onTap(int position) {
    // Receivers must register for exactly this action string; the intent carries no extras.
    Intent intent = new Intent("PlayCtrolPlay");
    this.fragment.requireContext().sendBroadcast(intent);
  }
  /**
   * A right swipe maps to the previous command and a left swipe to the next.
   */
  @Override public final void onSwipeRight(int position) {
    this.fragment.sendPreviousCommand(position);
  }
  @Override public final void onSwipeLeft(int position) {
    this.fragment.sendNextCommand(position);
  }
  @Override public final void onSwipeDown(int distance) {
    {
      HomeFragment.adjustVolumeOrSpeedDown(this.fragment, distance);
    }
  }
  public HomeViewPagerListener(HomeFragment fragment) {
    this.fragment = fragment;
  }
}
