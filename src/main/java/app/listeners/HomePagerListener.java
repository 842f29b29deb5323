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
    public final void onPlayRequest(int i) {
        if (this.fragment.settings.getInt("last_space_play_control", 1) == 0 && i == 0) {
            return;
        }
        Intent intent = new Intent("PlayCtrolPlay");
        this.fragment.getHostContext().sendBroadcast(intent);
    }

    @Override
    public final void onAdjustDown(int i) {
        HomeFragment.adjustVolumeOrSpeedDown(this.fragment, i);
    }

    @Override
    public final void onAdjustUp(int i) {
        HomeFragment.adjustVolumeOrSpeedUp(this.fragment, i);
    }

    @Override
    public final void onPrevious(int i) {
        this.fragment.sendPreviousCommand(i);
    }

    @Override
    public final void onNext(int i) {
        this.fragment.sendNextCommand(i);
    }
}
