/*
 * Handles clicks on the sleep-adjust switch in settings. Based on the switch state after the
 * click, it stores "1" or "0" under last_sleep_ab_just. It then shows either the percent label and
 * input or the span label and input, hiding the other pair. Finally it reads the matching saved
 * value and broadcasts it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.example.ffmpeg_test.SettingActivity;

public final class SleepAdjustSwitchListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final Switch toggle;
    public final View percLabel;
    public final EditText percInput;
    public final View spanLabel;
    public final EditText spanInput;
    /**
     * The constructor takes the span pair before the percent pair, the reverse of the field order.
     */
    public SleepAdjustSwitchListener(SettingActivity activity, Switch toggle, View spanLabel, EditText spanInput,View percLabel,EditText percInput){
        this.activity = activity;
        this.toggle = toggle;
        this.spanLabel = spanLabel;
        this.spanInput = spanInput;
        this.percLabel = percLabel;
        this.percInput = percInput;
    }
    @Override
    public void onClick(View v) {
        int percent;
        Intent intent;
        if (toggle.isChecked()) {
            activity.prefs.setPlayInfoPref("last_sleep_ab_just","1");
            spanLabel.setVisibility(View.GONE);
            spanInput.setVisibility(View.GONE);
            percLabel.setVisibility(View.VISIBLE);
            percInput.setVisibility(View.VISIBLE);
            // Percent mode defaults to 100 when nothing is saved, and its broadcast uses the
            // percent action.
            percent = activity.prefs.getConfigInt("last_sleep_adjust_perc", 100);

            intent = new Intent();
            intent.setAction("setting_data_change_sleep_span_percent");
            // Both actions put the value under the same setting_sleep_span extra key, so a
            // receiver can tell the modes apart only by the action.
            intent.putExtra("setting_sleep_span", percent);
        } else {
            activity.prefs.setPlayInfoPref("last_sleep_ab_just","0");
            spanLabel.setVisibility(View.VISIBLE);
            spanInput.setVisibility(View.VISIBLE);
            percLabel.setVisibility(View.GONE);
            percInput.setVisibility(View.GONE);
            // Span mode defaults to 0 when nothing is saved, and its broadcast uses the plain span
            // action.
            percent = activity.prefs.getConfigInt("last_sleep_span", 0);

            intent = new Intent();
            intent.setAction("setting_data_change_sleep_span");
            intent.putExtra("setting_sleep_span", percent);
        }
        activity.sendBroadcast(intent);
    }

}
