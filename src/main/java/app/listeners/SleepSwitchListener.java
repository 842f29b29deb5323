/*
 * Saves the switch state under last_sleep_when_ab as a play-info preference, "1" when checked and
 * "0" when not. Unlike the sleep-adjust listener, it sends no broadcast.
 */
package app.listeners;

import android.view.View;
import android.widget.Switch;

import com.example.ffmpeg_test.SettingActivity;

public final class SleepSwitchListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final Switch view;
    public SleepSwitchListener(SettingActivity activity, Switch view){this.activity = activity;this.view = view;}
    @Override
    public void onClick(View v) {
        if (view.isChecked()) {
            activity.prefs.setPlayInfoPref("last_sleep_when_ab","1");
        } else {
            activity.prefs.setPlayInfoPref("last_sleep_when_ab","0");
        }
    }
}
