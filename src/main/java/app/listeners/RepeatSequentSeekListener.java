/*
 * Ties the repeat-sequence seek bar on the settings screen to its label and to the rest of the
 * app. While dragging only the label text changes; on release the value is broadcast, saved and
 * reported once.
 */
package app.listeners;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

public final class RepeatSequentSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingActivity activity;
    public final SeekBar seekBar;

    public RepeatSequentSeekListener(SettingActivity settingActivity, SeekBar seekBar) {
        this.activity = settingActivity;
        this.seekBar = seekBar;
    }

    @Override
    public final void onProgressChanged(SeekBar currentPlayFileKey, final int o2, boolean downloadFile) {
        // The label shows the new progress as a plain decimal number, so progress 5 shows "5".
        SettingActivity a2 = this.activity;
        ((TextView) a2.findViewById(R.id.tv_repeat_sequent)).setText(String.format("%d", new Object[]{Integer.valueOf(o2), Integer.valueOf(this.seekBar.getProgress())}));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar o) {
    }

    /**
     * Acting on release rather than on every change means a drag yields one broadcast, one save
     * and one event instead of one per step.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar item) {
        SeekBar seekbar = item;
        SettingActivity activity = this.activity;
        Intent intent = new Intent();
        String str = "setting_data_change_repeat_sequent";
        intent.setAction(str);
        String str2 = "setting_mark_repeat_sequent";
        // Receivers get the progress as an int extra, e.g. 5.
        intent.putExtra(str2, seekbar.getProgress());
        activity.sendBroadcast(intent);
        PlayDataManager namePref = activity.prefs;
        String seekbarProgress = "seg_repeat_sequent";
        StringBuilder last_lyric_move = new StringBuilder();
        last_lyric_move.append(seekbar.getProgress());
        // Saved as a string, so progress 5 becomes "5" under seg_repeat_sequent.
        namePref.setConfig(seekbarProgress, last_lyric_move.toString());
        str = "setting";
        seekbarProgress = "repeat_sequent:";
        String reportText = seekbarProgress + seekbar.getProgress();
        // The event detail joins prefix and progress, e.g. "repeat_sequent:5".
        ReportApi.trackEvent(str, reportText);
    }
}
