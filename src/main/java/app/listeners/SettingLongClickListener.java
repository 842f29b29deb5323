/*
 * Uses the activity's lastState as a shared counter. Reaching 3 resets it to zero and swaps both
 * hidden setting panels between visible and gone.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.SettingActivity;

// Toggles the hidden setting panels on every third long click.
public final class SettingLongClickListener implements View.OnLongClickListener {
    public final SettingActivity activity;

    public SettingLongClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.activity.lastState++;
        if (this.activity.lastState >= 3) {
            this.activity.lastState = 0;
            view = this.activity.findViewById(R.id.setting_panel_some_hide);
            int i = view.getVisibility();
            byte otherVisibility = 0;
            // Visibility 0 is VISIBLE and 8 is GONE, so a visible panel is hidden and any other
            // state, including INVISIBLE, becomes visible.
            if (i == 0) {
                i = 8;
            } else {
                i = 0;
            }
            view.setVisibility(i);
            view = this.activity.findViewById(R.id.setting_panel_some_hide2);
            if (view.getVisibility() == View.VISIBLE)
                otherVisibility = 8;
            view.setVisibility(otherVisibility);
        }
        // Returns false, so the long click is not consumed.
        return false;
    }
}
