/*
 * Applies a sleep span typed in milliseconds. The value must parse as an int, be 0 or at least
 * 100, and come to at most 600 whole seconds. A valid value is broadcast, saved under
 * last_sleep_span, logged and confirmed with a toast.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class SleepSpanEditListener implements View.OnClickListener {
  public final SettingActivity activity;
  public final SeekBar seekBar;
  public final EditText editText;
  @Override public final void onClick(View v) {
    int value;
    try {
      value = Integer.parseInt(editText.getText().toString());
    } catch (NumberFormatException e) {
      e.printStackTrace();
      Toast.makeText(
              activity.settingActivity, "输入无效", Toast.LENGTH_SHORT)
          .show();
      return;
    }

    // Zero is exempt from the 100 ms floor, while negatives such as -5 are refused here.
    if (value != 0 && value < 100) {
      Toast.makeText(activity.settingActivity, "不能小于100毫秒", Toast.LENGTH_SHORT).show();
      return;
    }
    // Integer division means 600999 gives 600 and passes, while 601000 gives 601 and is refused.
    int seconds = value / 1000;
    if (seconds > 600) {
      Toast.makeText(activity.settingActivity, "不能大于10分钟", Toast.LENGTH_SHORT).show();
      return;
    }
    // The seek bar only reflects whole seconds below 30: 5000 sets progress 5, while 5500 or 45000
    // leave it unchanged.
    if (seconds < 30 && value % 1000 == 0) {
      seekBar.setProgress(seconds);
    }

    Intent intent = new Intent();
    intent.setAction("setting_data_change_sleep_span");
    intent.putExtra("setting_sleep_span", value);
    activity.sendBroadcast(intent);
    activity.prefs.setConfig("last_sleep_span", "" + value);
    ReportApi.trackEvent("setting", "by edit sleep_span:" + value);
    Toast.makeText(activity.settingActivity, "设置成功", Toast.LENGTH_SHORT).show();
  }
  public SleepSpanEditListener(SettingActivity activity, EditText editText, SeekBar seekBar) {
    this.activity = activity;
    this.editText = editText;
    this.seekBar = seekBar;
  }
}
