/*
 * Sleep-span seek listener for SettingActivity. While the thumb moves it updates the tv_sleep_span
 * label in seconds. When a drag ends it broadcasts, saves and logs the new span, then echoes it
 * into the edit field.
 */
package app.listeners;

import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class SleepSpanSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final SettingActivity activity;
    public final SeekBar seekBar;
    public final EditText sleepEdit;

    public SleepSpanSeekListener(SettingActivity activity, SeekBar seekBar, EditText sleepEdit) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.sleepEdit = sleepEdit;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView label = (TextView) this.activity.findViewById(R.id.tv_sleep_span);
        // Shows seconds against the bar's current max, for example "12 / 30 s", taking the max
        // from the stored seekBar field rather than the callback argument.
        label.setText(String.format("%d / %d s", progress, this.seekBar.getMax()));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        Intent intent = new Intent();
        intent.setAction("setting_data_change_sleep_span");
        // Seconds become milliseconds for the broadcast, the saved last_sleep_span and the edit
        // text, so 45 becomes 45000; only the tracked event keeps seconds.
        intent.putExtra("setting_sleep_span", progress * 1000);
        this.activity.sendBroadcast(intent);
        this.activity.prefs.setConfig("last_sleep_span", "" + (progress * 1000));
        ReportApi.trackEvent("setting", "sleep_span:" + progress);
        this.sleepEdit.setText("" + (progress * 1000));
    }
}
