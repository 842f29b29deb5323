/*
 * Doubles the seek bar's maximum on each click and saves the new value under last_repeat_cnt_max;
 * once the maximum exceeds 1000 it is set to 9999 instead.
 */
package app.listeners;

import android.view.View;
import android.widget.SeekBar;

import com.example.ffmpeg_test.SettingActivity;

public final class RepeatMaxToggleListener implements View.OnClickListener {
  public final SettingActivity activity;
  public final SeekBar seekBar;
  @Override public final void onClick(View v) {
    String max;
    // Example: a max of 600 becomes 1200, the next click sets 9999, and later clicks keep 9999.
    if (this.seekBar.getMax() <= 1000) {
      this.seekBar.setMax(this.seekBar.getMax() * 2);
      max = this.seekBar.getMax() + "";
      this.activity.prefs.setConfig("last_repeat_cnt_max", max);
    } else {
      this.seekBar.setMax(9999);
      this.activity.prefs.setConfig("last_repeat_cnt_max", "9999");
    }

  }
  public RepeatMaxToggleListener(SettingActivity activity, SeekBar seekBar) {
    this.activity = activity;
    this.seekBar = seekBar;
  }
}
