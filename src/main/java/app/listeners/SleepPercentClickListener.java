/*
 * Validates a sleep-span percentage typed into the EditText; an accepted value is broadcast, saved
 * to prefs and tracked as an event, and every outcome ends in a toast.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class SleepPercentClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final EditText text;

    public SleepPercentClickListener(SettingActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        String inputData = text.getText().toString();
        int perc;
        // Non-integer text, including an empty field, shows an invalid-input toast and returns
        // before any broadcast.
        try {
            perc = Integer.parseInt(inputData);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(activity.settingActivity, "输入无效", Toast.LENGTH_SHORT).show();
            return;
        }
        String msg = "";
        // Accepted values are 0 or 10 through 10000: 5 and -3 fall to the below-10% branch, 10001
        // falls to the upper-limit branch, and 0, 10 and 10000 are broadcast.
        if (perc == 0 || perc >= 10) {
            if (perc > 10000) {
                msg = "不能大于10000%";
            } else {
                Intent intent_setting_data_change = new Intent();
                intent_setting_data_change.setAction("setting_data_change_sleep_span_percent");
                // The raw percentage, not a fraction, goes into the extra.
                int intExtra_sleep_span = perc;
                intent_setting_data_change.putExtra("setting_sleep_span", intExtra_sleep_span);
                activity.sendBroadcast(intent_setting_data_change);
                activity.prefs.saveString("last_sleep_adjust_perc", perc + "");
                ReportApi.trackEvent("setting", "by edit sleepPercent:" + intExtra_sleep_span);
                msg = "设置成功";
            }
        } else {
            msg = "不能小于10%";
        }
        Toast.makeText(activity.settingActivity, msg, Toast.LENGTH_SHORT).show();
    }
}
