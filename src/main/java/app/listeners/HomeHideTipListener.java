/*
 * On a long press, hides the home tip view with GONE so it takes no layout space and tracks a tip
 * gone event, and returning false leaves the press unconsumed.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.Util.ReportApi;

public final class HomeHideTipListener implements View.OnLongClickListener {
    public final HomeFragment fragment;

    public HomeHideTipListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.fragment.binding.tipView.setVisibility(View.GONE);
        ReportApi.trackEvent("tip", "cmd: gone");
        return false;
    }
}
