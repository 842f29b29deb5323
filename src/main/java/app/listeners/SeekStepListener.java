/*
 * Drives the seek-step slider on the settings screen. While dragging, a label shows the step in
 * seconds. On release the step is converted to milliseconds, broadcast as
 * "setting_data_change_seek_step", saved as config, and reported as an event.
 */
package app.listeners;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.Util.ReportApi;

/**
 * 快进快退步值拖动条监听器
 */
public final class SeekStepListener implements SeekBar.OnSeekBarChangeListener {

    public final SettingActivity activity;
    public final SeekBar seekBar;

    public SeekStepListener(SettingActivity activity, SeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView tv = activity.findViewById(R.id.tv_seek_step);
        // The label is rewritten on every progress change, including changes made in code when
        // fromUser is false.
        String label = String.format("%d s", progress, this.seekBar.getProgress());
        tv.setText(label);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intent intent = new Intent();
        intent.setAction("setting_data_change_seek_step");
        // Progress counts seconds, so progress 5 becomes 5000 ms; that value is both broadcast and
        // saved, while the event records the raw 5.
        int stepMs = seekBar.getProgress() * 1000;
        intent.putExtra("setting_seek_step", stepMs);
        activity.sendBroadcast(intent);
        activity.prefs.setConfig("last_seek_step", "" + stepMs);
        ReportApi.trackEvent("setting", "seek_step:" + seekBar.getProgress());
    }
}
