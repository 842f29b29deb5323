/*
 * Saves a settings switch's state under last_background_pause as the string "1" or "0" whenever
 * the switch is clicked.
 */
package app.listeners;

import android.view.View;
import android.widget.Switch;

import com.example.ffmpeg_test.SettingActivity;

public final class PauseSwitchListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final Switch switchView;

    public PauseSwitchListener(SettingActivity settingActivity, Switch switchR) {
        this.activity = settingActivity;
        this.switchView = switchR;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A Switch toggles before its click listener runs, so isChecked here is the new state.
        this.activity.prefs.setPlayInfoPref("last_background_pause", this.switchView.isChecked() ? "1" : "0");
    }
}
