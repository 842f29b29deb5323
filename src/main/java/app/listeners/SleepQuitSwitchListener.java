/*
 * Reacts to the sleep-quit switch on the settings screen. It shows or hides the duration seek bar
 * and its label, and stores the state as 1 or 0 in PlayDataManager's counter. It then broadcasts
 * ActionSleepQuitChange with that state and the seek bar's current progress as the span.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.Util.PlayDataManager;

import java.util.Objects;

public final class SleepQuitSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;
    public final androidx.appcompat.widget.AppCompatSeekBar seekBar;
    public final TextView label;

    public SleepQuitSwitchListener(SettingActivity settingActivity, androidx.appcompat.widget.AppCompatSeekBar seekBar,
            TextView textView) {
        this.activity = settingActivity;
        this.seekBar = seekBar;
        this.label = textView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean defaultBool) {
        View seekbar = this.seekBar;
        // 0 and 8 are View.VISIBLE and View.GONE.
        int i = defaultBool ? 0 : 8;
        seekbar.setVisibility(i);
        this.label.setVisibility(i);
        PlayDataManager.getInstance().counter = defaultBool ? 1 : 0;
        PlayDataManager dataManager = PlayDataManager.getInstance();
        this.seekBar.getProgress();
        Objects.requireNonNull(dataManager);
        Intent intent = new Intent();
        intent.setAction("ActionSleepQuitChange");
        intent.putExtra("intent_extra_sleep_quit_on_off", defaultBool ? 1 : 0);
        // The span is sent even when the switch turns off, using whatever progress the bar last
        // held.
        intent.putExtra("intent_extra_sleep_quit_on_span", this.seekBar.getProgress());
        activity.sendBroadcast(intent);
    }
}
