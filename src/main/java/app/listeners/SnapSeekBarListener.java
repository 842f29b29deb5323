/*
 * Forces a settings seek bar's progress onto multiples of 50 and clears the bar's text label on
 * every change. The value is saved under bf_a only when the user lifts their finger.
 */
package app.listeners;

import android.widget.SeekBar;

import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.Util.SeekBarWithText;

/** SeekBar listener that rounds progress up to a multiple of 50 and stores it under bf_a. */
public final class SnapSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingActivity activity;
    public final SeekBarWithText seekBar;

    public SnapSeekBarListener(SettingActivity activity, SeekBarWithText seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int step = 50;
        int v = seekBar.getProgress();
        int remainder = v % step;
        if (remainder != 0) {
            // Rounds up: progress 120 leaves remainder 20, so 50 - 20 + 120 = 150. setProgress
            // reports the change again, but 150 has remainder 0, so the adjustment stops there.
            seekBar.setProgress(step - remainder + v);
        }
        this.seekBar.setProgressText("");
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Saved as a decimal string. Values passed through while dragging are never persisted.
        activity.prefs.setSettingInfo("bf_a", new StringBuilder().append(seekBar.getProgress()).toString());
    }
}
