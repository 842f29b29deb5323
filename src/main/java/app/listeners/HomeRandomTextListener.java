/*
 * On click, shows a randomly chosen entry from the fragment's fileNames list in the tip view and
 * tracks a tip next event.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.Util.ReportApi;

import java.util.Random;

public final class HomeRandomTextListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public HomeRandomTextListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            // An empty list makes nextInt throw, and the catch swallows it, so the tip stays
            // unchanged while the event is still tracked.
            String tip = this.fragment.fileNames.get(new Random().nextInt(this.fragment.fileNames.size()));
            HomeFragment homeFragment = this.fragment;
            homeFragment.binding.tipView.setText(tip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ReportApi.trackEvent("tip", "cmd: next");
    }
}
