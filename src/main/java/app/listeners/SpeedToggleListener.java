/*
 * On click, saves "1" or "0" from the switch's checked state as the "last_space_speed" play-info
 * preference. A Switch toggles before its click listener runs, so the new state is saved.
 */
package app.listeners;

import android.view.View;
import android.widget.Switch;

import com.example.ffmpeg_test.SettingActivity;

/**
 * 空格键模式速度开关监听器
 */
public final class SpeedToggleListener implements View.OnClickListener {

    public final SettingActivity activity;
    public final Switch toggle;

    public SpeedToggleListener(SettingActivity activity, Switch toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        String val = toggle.isChecked() ? "1" : "0";
        activity.prefs.setPlayInfoPref("last_space_speed", val);
    }
}
