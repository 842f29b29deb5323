/*
 * Applies a repeat count picked on the home screen by broadcasting it and saving it, unless the
 * VIP check blocks the change.
 */
package app.listeners;

import android.content.Intent;

import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.Util.PickerView;

public final class HomeRepeatCountListener implements PickerView.PickListener {
    public final HomeFragment fragment;

    public HomeRepeatCountListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onSelect(String value) {
        HomeFragment homeFragment = this.fragment;
        // Only acts when checkVipFeature returns false.
        if (!homeFragment.checkVipFeature()) {
            // The picker value must be numeric: "3" becomes extra 3 and saved setting "3", while a
            // non-number throws NumberFormatException.
            int cnt = Integer.parseInt(value);
            Intent intent = new Intent();
            intent.setAction("setting_data_change_repeat_cnt");
            intent.putExtra("extra_play_segment_cnt", cnt);
            this.fragment.requireContext().sendBroadcast(intent);
            this.fragment.settings.setConfig("last_repeat_cnt_setting", "" + cnt);
        }
    }
}
