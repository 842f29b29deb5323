/*
 * On a long press, sets the repeat-count bar's maximum to 100, broadcasts a repeat-count change
 * carrying 100, and saves both the count and the bar's maximum as strings in the activity's prefs.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.example.ffmpeg_test.SettingActivity;

public final class RepeatCountLongClickListener implements View.OnLongClickListener {
    public final SettingActivity activity;
    public final SeekBar bar;

    public RepeatCountLongClickListener(SettingActivity activity, SeekBar bar) {
        this.activity = activity;
        this.bar = bar;
    }

    @Override
    public final boolean onLongClick(View v) {
        bar.setMax(100);
        Intent intent_setting_data_change = new Intent();
        intent_setting_data_change.setAction("setting_data_change_repeat_cnt");
        int extraCount = 100;
        intent_setting_data_change.putExtra("extra_play_segment_cnt", extraCount);
        activity.sendBroadcast(intent_setting_data_change);

        activity.prefs.saveString("last_repeat_cnt_setting", extraCount + "");
        activity.prefs.saveString("last_repeat_cnt_max", "" + bar.getMax());
        // Returning true consumes the long press, so Android does not also deliver a regular
        // click.
        return true;
    }
}
