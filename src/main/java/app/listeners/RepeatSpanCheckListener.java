/*
 * Saves the repeat-span checkbox state and tells the app about it each time it changes.
 */
package app.listeners;

import android.content.Intent;
import android.widget.CompoundButton;

import com.example.ffmpeg_test.SettingActivity;

public final class RepeatSpanCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public RepeatSpanCheckListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Stored as the string "1" or "0", while the broadcast carries the int 1 or 0; the value
        // is saved before the broadcast goes out.
        this.activity.prefs.setConfig("check_seg_repeat_span", isChecked ? "1" : "0");
        Intent intent = new Intent();
        intent.setAction("setting_data_change_check_repeat_span");
        intent.putExtra("setting_check_repeat_span", isChecked ? 1 : 0);
        this.activity.sendBroadcast(intent);
    }
}
