/*
 * Click listener for a switch in SettingActivity that saves the switch state as "1" or "0" under
 * last_play_stop_when_finish.
 */
package app.listeners;

import android.view.View;
import android.widget.Switch;

import com.example.ffmpeg_test.SettingActivity;

public final class PlayStopWhenFinishListener implements View.OnClickListener {

    public final SettingActivity activity;
    public final Switch playStopSwitch;

    public PlayStopWhenFinishListener(SettingActivity activity, Switch playStopSwitch) {
        this.activity = activity;
        this.playStopSwitch = playStopSwitch;
    }

    @Override
    public final void onClick(View view) {
        // A Switch toggles before its click listener runs, so isChecked() already gives the new
        // state.
        this.activity.prefs.setPlayInfoPref("last_play_stop_when_finish", this.playStopSwitch.isChecked() ? "1" : "0");
    }
}
