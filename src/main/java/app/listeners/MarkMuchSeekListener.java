package app.listeners;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class MarkMuchSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingActivity activity;
    public final SeekBar seekBar;

    public MarkMuchSeekListener(SettingActivity activity, SeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        TextView tv = this.activity.findViewById(R.id.tv_mark_much);
        tv.setText(String.format("%.1f", (double) this.seekBar.getProgress() * 1. / 10));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) { }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        Intent intent = new Intent();
        intent.setAction("setting_data_change_mark_seg_much");
        intent.putExtra("setting_mark_seg_much", bar.getProgress());
        this.activity.sendBroadcast(intent);
        this.activity.prefs.setConfig("mark_seg_repeat_much", "" + bar.getProgress());
        ReportApi.trackEvent("setting", "mark_much:" + bar.getProgress());
    }
}
