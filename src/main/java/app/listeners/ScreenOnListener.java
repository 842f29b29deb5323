/*
 * Handles a settings switch: stores its state as "1" or "0" under the screen_on key and, when
 * switched on, adds the keep-screen-on flag to the activity's window.
 */
package app.listeners;

import android.view.WindowManager;
import android.widget.CompoundButton;

import com.example.ffmpeg_test.SettingActivity;

public final class ScreenOnListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public ScreenOnListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean defaultBool) {
        activity.prefs.putConfig("screen_on", defaultBool ? "1" : "0");
        // Turning the switch off only saves "0"; no window flag is cleared here.
        if (defaultBool) {
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
