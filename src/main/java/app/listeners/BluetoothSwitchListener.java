/*
 * Saves the Bluetooth-control switch state each time the user taps the switch.
 */
package app.listeners;

import android.view.View;
import android.widget.Switch;

import com.example.ffmpeg_test.SettingActivity;

public final class BluetoothSwitchListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final Switch toggle;

    public BluetoothSwitchListener(SettingActivity settingActivity, Switch switchRef) {
        this.activity = settingActivity;
        this.toggle = switchRef;
    }

    @Override
    public final void onClick(View view) {
        // The switch has already toggled when this runs, so the stored "1" or "0" matches the
        // state the user now sees.
        this.activity.prefs.setPlayInfoPref("last_bluetooth_control", this.toggle.isChecked() ? "1" : "0");
    }
}
