/*
 * Handles the sleep-quit SeekBar in SettingActivity; the touch start and stop callbacks do
 * nothing. Each progress change does three things, whether a user or code made it. It broadcasts
 * the span, rewrites the label with a minutes suffix, and stores the span as a string preference.
 * So the receiver, the label and the saved value stay in step.
 */
package app.listeners;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.Util.PlayDataManager;

import java.util.Objects;

/**
 * Sleep-quit countdown SeekBar (SettingActivity).
 * onProgressChanged: broadcast ActionSleepQuitChange {on_off=1, on_span=progress},
 * update summary text, persist last span.
 */
public final class SleepQuitSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingActivity activity;
    public final TextView progressText;

    public SleepQuitSeekListener(SettingActivity activity, TextView progressText) {
        this.activity = activity;
        this.progressText = progressText;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The span is read back from the bar instead of from the progress argument; inside this
        // callback both hold the same value.
        int span = seekBar.getProgress();

        Intent intent = new Intent();
        intent.setAction("ActionSleepQuitChange");
        // on_off is always 1 here, so any movement of the bar also switches the countdown on.
        intent.putExtra("intent_extra_sleep_quit_on_off", 1);
        intent.putExtra("intent_extra_sleep_quit_on_span", span);
        activity.sendBroadcast(intent);

        progressText.setText(span + " 分钟");
        Objects.requireNonNull(PlayDataManager.getInstance());
        activity.prefs.setPlayInfoPref("last_sleep_quit_span", "" + span);
    }
}
