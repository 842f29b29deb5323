/*
 * Handles the repeat-count seek bar in settings. While dragging, it mirrors the value as
 * progress/max in a label. On release it broadcasts the new count, saves it either for the last
 * file or as a global default, and logs a tracking event.
 */
package app.listeners;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

public final class RepeatCountSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingActivity activity;
    public final CheckBox checkBox;
    public final SeekBar seekBar;

    public RepeatCountSeekListener(SettingActivity activity, CheckBox checkBox, SeekBar seekBar) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.seekBar = seekBar;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        ((TextView)this.activity.findViewById(R.id.tv_repeat_num)).setText(String.format("%d/%d", new Object[] { Integer.valueOf(progress), Integer.valueOf(((SeekBar)this.activity.findViewById(R.id.seekBarRepNum)).getMax()) }));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) { }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        // The count travels under extra_play_segment_cnt so that receivers of
        // setting_data_change_repeat_cnt can apply it without reading preferences.
        Intent intent = new Intent();
        intent.setAction("setting_data_change_repeat_cnt");
        intent.putExtra("extra_play_segment_cnt", bar.getProgress());
        this.activity.sendBroadcast(intent);
        // When the box is ticked, the count is stored only in the extra info of the last played
        // file. Otherwise it becomes the global setting, together with the bar's maximum.
        if (this.checkBox.isChecked()) {
            String str = this.activity.prefs.getPlayInfoPref("last_file");
            PlayDataManager.WaveExtraInfo extraInfo = new PlayDataManager.WaveExtraInfo();
            // Reads this.seekBar rather than the callback's bar; the two are the same when this
            // listener is attached to that bar.
            extraInfo.repeatCount = this.seekBar.getProgress();
            this.activity.prefs.saveExtraInfo(str, extraInfo);
        } else {
            this.activity.prefs.setConfig("last_repeat_cnt_setting", new StringBuilder()
                    .append(bar.getProgress())
                    .toString());
            this.activity.prefs.setConfig("last_repeat_cnt_max", new StringBuilder()
                    .append(bar.getMax())
                    .toString());
        }
        ReportApi.trackEvent("setting", new StringBuilder("repeat_cnt:")
                .append(bar.getProgress())
                .toString());
    }
}
