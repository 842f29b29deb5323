package app.listeners;

import android.content.Intent;

import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.Util.MyViewPager;

public final class HomeViewPagerListener implements MyViewPager.ViewPagerListener {
  public final HomeFragment fragment;
  @Override public final void onPageScrolled(int dis) {
    {
      int distance = dis;
      HomeFragment.adjustVolumeOrSpeedUp(this.fragment, distance);
    }
  }
  @Override public final void onPageSelectedBroadcast(int position) {
    Intent intent = new Intent("PlayCtrolPlay");
    this.fragment.o().sendBroadcast(intent);
  }
  @Override public final void onPageStart(int position) {
    this.fragment.sendPreviousCommand(position);
  }
  @Override public final void onPageEnd(int position) {
    this.fragment.sendNextCommand(position);
  }
  @Override public final void onPageFlip(int distance) {
    {
      HomeFragment.adjustVolumeOrSpeedDown(this.fragment, distance);
    }
  }
  public HomeViewPagerListener(HomeFragment fragment) {
    this.fragment = fragment;
  }
}
