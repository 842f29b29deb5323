/*
 * Saves the repeat-count setting each time its text field changes and broadcasts the new value.
 * Only afterTextChanged does anything.
 */
package app.listeners;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.example.ffmpeg_test.SettingActivity;

public final class RepeatCountWatcher implements TextWatcher {
    public final SettingActivity activity;
    public RepeatCountWatcher(SettingActivity activity){this.activity = activity;}
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is ignored, so clearing the field keeps the last saved value and sends no
        // broadcast.
        if(s.toString().length() > 0){
            // The raw text is stored as the setting, while the broadcast carries it parsed, so "3"
            // becomes the int 3.
            activity.prefs.setConfig("last_repeat_cnt_setting", s.toString());
            Intent intent = new Intent();
            intent.setAction("setting_data_change_repeat_cnt");
            intent.putExtra("extra_play_segment_cnt", Integer.parseInt(s.toString()));
            activity.sendBroadcast(intent);
        }
    }
}
