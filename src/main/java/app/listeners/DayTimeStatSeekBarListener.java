/*
 * Drives the daily study-goal seek bar. While dragging, it updates the goal label in minutes and
 * rescales the activity's progress bar so that its maximum equals the goal in seconds. On release,
 * it rounds the goal up to a multiple of five, saves it under last_day_goal_time and refreshes the
 * statistics.
 */
package app.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import com.example.ffmpeg_test.DayTimeStatActivity;

public final class DayTimeStatSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final DayTimeStatActivity activity;
    public final TextView goalText;

    public DayTimeStatSeekBarListener(DayTimeStatActivity dayTimeStatActivity, TextView textView) {
        this.activity = dayTimeStatActivity;
        this.goalText = textView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        int progress = seekBar.getProgress();
        TextView textView = this.goalText;
        textView.setText("设置每日学习目标时长: " + progress + " (分钟)");
        // The activity bar's maximum is minutes times 60, so 30 minutes gives 1800, and its
        // progress is reset to goalSeconds on that scale.
        this.activity.seekBar.setMax(progress * 60);
        this.activity.seekBar.setProgress(this.activity.goalSeconds);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // round the goal up to the next multiple of 5 minutes
        int i2 = progress % 5;
        // For example, 23 leaves remainder 3 and becomes 25, while 20 is left as it is.
        if (i2 != 0) {
            progress += 5 - i2;
            seekBar.setProgress(progress);
        }
        TextView textView = this.goalText;
        textView.setText("设置每日学习目标时长: " + progress + " (分钟)");
        this.activity.seekBar.setMax(progress * 60);
        this.activity.seekBar.setProgress(this.activity.goalSeconds);
        // The goal is saved as a decimal string, and refreshStat then runs with the bar already
        // rescaled.
        this.activity.prefs.putString("last_day_goal_time", "" + progress);
        this.activity.refreshStat();
    }
}
