/*
 * Maps pager gestures on the home screen to player commands. A tap broadcasts PlayCtrolPlay,
 * vertical swipes adjust volume or speed through the fragment, and horizontal swipes send previous
 * or next commands, each passing the gesture's int argument on.
 */
package app.listeners;

import android.content.Intent;

import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.Util.MyViewPager;

public final class HomePagerListener implements MyViewPager.PlayerCommandListener {
    public final HomeFragment fragment;

    public HomePagerListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onTap(int i) {
        // With last_space_play_control at 0, taps with argument 0 are ignored, and any other
        // setting (default 1) or argument sends the broadcast.
        if (this.fragment.settings.getInt("last_space_play_control", 1) == 0 && i == 0) {
            return;
        }
        Intent intent = new Intent("PlayCtrolPlay");
        this.fragment.requireContext().sendBroadcast(intent);
    }

    @Override
    public final void onSwipeDown(int i) {
        HomeFragment.adjustVolumeOrSpeedDown(this.fragment, i);
    }

    @Override
    public final void onSwipeUp(int i) {
        HomeFragment.adjustVolumeOrSpeedUp(this.fragment, i);
    }

    @Override
    public final void onSwipeRight(int i) {
        this.fragment.sendPreviousCommand(i);
    }

    @Override
    public final void onSwipeLeft(int i) {
        this.fragment.sendNextCommand(i);
    }
}
