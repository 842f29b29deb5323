/*
 * Settings switch handler that saves its state and turns the floating window on or off to match.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.player.FloatWindowManager;

import com.example.ffmpeg_test.SettingActivity;

public final class NotifySwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The state is stored as "1" or "0" under last_notify_switch, then the FloatWindowManager
        // singleton, obtained with the application context, is enabled or disabled.
        String value = isChecked ? "1" : "0";
        activity.prefs.savePref("last_notify_switch", value);

        FloatWindowManager manager =
                FloatWindowManager.getInstance(
                        activity.getApplicationContext());
        if (isChecked) {
            manager.enable();
        } else {
            manager.disable();
        }
    }

    public NotifySwitchListener(SettingActivity activity) {
        this.activity = activity;
    }
}
