/*
 * Applies a speed picked on the home screen, parsing the picked text as an integer.
 */
package app.listeners;

import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PickerView;

public final class HomeSpeedPickListener implements PickerView.PickListener {
    public final HomeFragment fragment;

    public HomeSpeedPickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override // com.example.ffmpeg_test.Util.PickerView.PickListener
    public final void onSelect(String str) {
        // The pick is dropped only when both the percentage check and checkVipFeature return true.
        // If the percentage check fails, checkVipFeature is not called and the speed is applied.
        if (FileUtils.isInPercentage(40) && fragment.checkVipFeature()) {
            return;
        }
        HomeFragment.applySpeed(fragment, Integer.parseInt(str));
    }
}
