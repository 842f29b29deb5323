/*
 * Saves the volume-as-command switch on every toggle in the settings activity's prefs under
 * vol_as_cmd, as the string 1 when checked and 0 when not.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.example.ffmpeg_test.SettingActivity;

public final class VolumeAsCmdListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public VolumeAsCmdListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean defaultBool) {
        activity.prefs.putConfig("vol_as_cmd", defaultBool ? "1" : "0");
    }
}
