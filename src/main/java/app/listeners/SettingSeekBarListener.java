/*
 * Settings seek bar listener that snaps progress up to a multiple of 50 while it moves, and saves
 * the final value as a string under af_b when the touch ends.
 */
package app.listeners;

import android.widget.SeekBar;

import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.Util.SeekBarWithText;

public final class SettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingActivity activity;
    public final SeekBarWithText textView;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
        int progress = seekBar.getProgress();
        // Rounds up: 73 becomes 100 and 101 becomes 150. setProgress re-enters this method with a
        // multiple of 50, so the rounding stops there.
        if (progress % 50 != 0) {
            progress = progress / 50 * 50 + 50;
            seekBar.setProgress(progress);
        }

        textView.setProgressText("");
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        activity.prefs.setConfig("af_b", "" + seekBar.getProgress());
    }

    public SettingSeekBarListener(SettingActivity activity, SeekBarWithText textView) {
        this.activity = activity;
        this.textView = textView;
    }
}
