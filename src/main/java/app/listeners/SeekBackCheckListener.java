/*
 * Saves the seek-back switch state on every change as the config value "1" for on or "0" for off
 * under "last_check_seek_back"; nothing is broadcast, so other code must read it from config.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.example.ffmpeg_test.SettingActivity;

/**
 * 回退（seek back）开关监听器
 */
public final class SeekBackCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingActivity activity;

    public SeekBackCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String val = isChecked ? "1" : "0";
        activity.prefs.setConfig("last_check_seek_back", val);
    }
}
