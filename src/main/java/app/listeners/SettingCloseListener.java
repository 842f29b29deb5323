/*
 * On click, finishes the settings activity, so the system returns to the activity beneath it on
 * the back stack.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.SettingActivity;

public final class SettingCloseListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingCloseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
