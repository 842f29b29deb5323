/*
 * Reacts to taps on the background-playback switch by announcing activation and recording the
 * switch state.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.widget.x_2;

import com.example.ffmpeg_test.SettingActivity;

public final class BackgroundServiceSwitchListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final Switch toggle;

    public BackgroundServiceSwitchListener(SettingActivity settingActivity, Switch switchRef) {
        this.activity = settingActivity;
        this.toggle = switchRef;
    }

    @Override
    public final void onClick(View v) {
        // A Switch toggles before its click listener runs, so isChecked here is the new state;
        // turning it off sends no broadcast.
        if (this.toggle.isChecked()) {
            Intent intent = new Intent();
            intent.setAction("ActionPlayBgActive");
            this.activity.sendBroadcast(intent);
        }
        // Both states are passed on as "1" or "0" together with the backgroundServiceManual key.
        x_2.a().c("backgroundServiceManual", this.toggle.isChecked() ? "1" : "0");
    }
}
