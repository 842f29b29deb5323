/*
 * Click handler on HomeFragment that builds and shows the play-settings dialog. Each control is
 * first filled from HomeFragment fields, the settings store, AudioManager or PlayDataManager. Each
 * control then gets a listener that writes changes back: most save through homeFragment.settings
 * and announce the change by broadcast, while volume goes straight to AudioManager and volume
 * enhancement straight to the player. While isExpired holds and isExpireShown is false, the repeat
 * and sleep-span bars are disabled. The pickerView and labelView passed in sit outside the dialog,
 * and the repeat controls keep them in step.
 */
package app.listeners;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import app.recorder.BaseDialog;
import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.Util.PickerView;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

/**
 * Opens the play-settings dialog (R.layout.main_play_setting_dialog) with
 * controls for repeat count, sleep span, volume and the sleep timer.
 */
public final class PlaybackSettingsOpener implements View.OnClickListener {

    /**
     * Fragment whose fields and settings store the dialog reads on opening and its listeners
     * change later.
     */
    public final HomeFragment homeFragment;
    /**
     * Repeat-count picker that the repeat seek bar keeps in sync; it is shown or hidden by the
     * repeat-on-main switch, and labelView follows the same visibility.
     */
    public final PickerView pickerView;
    public final TextView labelView;

    public PlaybackSettingsOpener(HomeFragment homeFragment, PickerView pickerView,
                                  TextView labelView) {
        this.homeFragment = homeFragment;
        this.pickerView = pickerView;
        this.labelView = labelView;
    }

    /**
     * A new BaseDialog is built on each click, so the controls are refilled from current values
     * every time the dialog opens.
     */
    @Override
    public void onClick(View view) {
        // Inflate the play-setting dialog
        BaseDialog dialog = new BaseDialog(homeFragment.getActivity(), R.layout.main_play_setting_dialog, 320, 400, false);

        // The repeat panel is only shown in repeat mode 1
        if (homeFragment.repeatMode != 1) {
            // Only the panel is hidden; its seek bar and switch below are still set up and keep
            // their listeners.
            dialog.findViewById(R.id.setting_panel_repeat).setVisibility(View.GONE);
        }

        // Repeat count display
        final TextView repeatNumView = (TextView) dialog.findViewById(R.id.tv_repeat_num);
        // The configured max, default 100, bounds the seek bar and is shown as the denominator;
        // for example, repeatCount 5 with no stored max reads "5 / 100".
        int maxRepeat = homeFragment.settings.getConfigInt("last_repeat_cnt_max", 100);
        repeatNumView.setText(String.format("%d / %d", homeFragment.repeatCount, maxRepeat));

        // More settings button
        ((TextView) dialog.findViewById(R.id.tv_more_setting)).setOnClickListener(new View.OnClickListener() {
            // Values are read at click time, so speed and pitch reflect the player when More
            // settings is pressed, not when the dialog opened.
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("file_path", homeFragment.filePath);
                Bundle bundle = new Bundle();
                bundle.putInt("setting_speed", homeFragment.player.speedPercent);
                bundle.putInt("setting_pitch", homeFragment.player.pitchPercent);
                // 1 when the restricted features are locked, else 0
                bundle.putInt("intent_extra_expire",
                        (homeFragment.isExpired && !homeFragment.isExpireShown) ? 1 : 0);
                intent.putExtra("setting_bundle", bundle);
                intent.setClass(homeFragment.requireContext(), SettingActivity.class);
                homeFragment.launchSettings(intent);
            }
        });

        // Repeat seek bar
        final SeekBar repeatSeekBar = (SeekBar) dialog.findViewById(R.id.seekBarRepNum);
        repeatSeekBar.setProgress(homeFragment.repeatCount);
        repeatSeekBar.setMax(maxRepeat);
        // This is the same expiry condition as intent_extra_expire above; when it holds, the bar
        // is disabled and the ToastContent text is replaced.
        if (homeFragment.isExpired && !homeFragment.isExpireShown) {
            repeatSeekBar.setEnabled(false);
            ((TextView) dialog.findViewById(R.id.ToastContent))
                    .setText("\u64ad\u653e\u8bbe\u7f6e (\u90e8\u5206\u4e0d\u53ef\u7528, \u8bf7\u5347\u7ea7Pro\u7248)");
        }
        repeatSeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            // Work happens only when the drag ends, so there is one broadcast and one save per
            // gesture: the count is broadcast as extra_play_segment_cnt, saved as
            // last_repeat_cnt_setting, then mirrored into the picker.
            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                Intent intent = new Intent();
                intent.setAction("setting_data_change_repeat_cnt");
                intent.putExtra("extra_play_segment_cnt", progress);
                homeFragment.requireContext().sendBroadcast(intent);
                homeFragment.settings.setConfig("last_repeat_cnt_setting", "" + progress);
                // selectValue returns false when no entry matches the text, and the picker then
                // falls back to index progress - 1; for example, progress 7 selects index 6.
                if (!pickerView.selectValue("" + progress)) {
                    // Adjust picker selection if no matching entry
                    pickerView.setSelected(progress - 1);
                }
            }

            // Runs on every step, including programmatic changes, so the label tracks the thumb
            // while dragging.
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                repeatNumView.setText(String.format("%d / %d", progress, repeatSeekBar.getMax()));
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) { }
        });

        // Repeat-count-on-main toggle switch
        final Switch repeatShowSwitch = (Switch) dialog.findViewById(R.id.repeat_show_main);
        // The initial state mirrors whether the picker is currently visible, not a stored
        // preference.
        repeatShowSwitch.setChecked(pickerView.getVisibility() == View.VISIBLE);
        repeatShowSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Picker and label share the switch state, and the choice is saved as "1" or "0"
                // under last_repeat_cnt_on_main.
                pickerView.setVisibility(
                        repeatShowSwitch.isChecked() ? View.VISIBLE : View.GONE);
                labelView.setVisibility(
                        repeatShowSwitch.isChecked() ? View.VISIBLE : View.GONE);
                homeFragment.settings.setPlayInfoPref("last_repeat_cnt_on_main",
                        repeatShowSwitch.isChecked() ? "1" : "0");
            }
        });

        // Sleep-span seek bar
        final SeekBar sleepSpanBar = (SeekBar) dialog.findViewById(R.id.seekBarSleepSpan);
        // Only dragging is locked; the max, progress and label below are still set.
        if (homeFragment.isExpired && !homeFragment.isExpireShown) {
            sleepSpanBar.setEnabled(false);
        }
        sleepSpanBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            // The label is looked up on each change and shows seconds against the current max, for
            // example "12 / 30 s".
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((TextView) dialog.findViewById(R.id.tv_sleep_span))
                        .setText(String.format("%d / %d s", progress, sleepSpanBar.getMax()));
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                // The span is broadcast and stored in milliseconds (progress × 1000), while the
                // bar and the tracked event use seconds: 12 s becomes 12000.
                Intent intent = new Intent();
                intent.setAction("setting_data_change_sleep_span");
                intent.putExtra("setting_sleep_span", seekBar.getProgress() * 1000);
                homeFragment.requireContext().sendBroadcast(intent);
                homeFragment.settings.setConfig("last_sleep_span", "" + (seekBar.getProgress() * 1000));
                ReportApi.trackEvent("main_setting", "sleep_span: " + seekBar.getProgress());
            }
        });

        // "Sleep more" max extension toggle
        Switch sleepMoreSwitch = (Switch) dialog.findViewById(R.id.switch_sleep_more);
        // The stored span is in milliseconds, so integer division gives whole seconds; a missing
        // value gives 0.
        int sleepSpanSeconds = homeFragment.settings.getConfigInt("last_sleep_span", 0) / 1000;
        // Spans over 30 s need the extended range: 45000 ms gives 45 s, which checks the switch
        // and sets max 300, while 20000 ms keeps max 30.
        sleepMoreSwitch.setChecked(sleepSpanSeconds > 30);
        sleepSpanBar.setMax(sleepSpanSeconds > 30 ? 300 : 30);
        // Toggling the switch later only changes the max to 300 or 30 and saves nothing; lowering
        // the max pulls a larger progress down to 30.
        sleepMoreSwitch.setOnClickListener(new SleepMaxToggleListener(sleepMoreSwitch, sleepSpanBar));
        // Max is set before progress so that a value above the default max is not clamped; the
        // listener is already attached, so this call can also fill the tv_sleep_span label.
        sleepSpanBar.setProgress(sleepSpanSeconds);

        // AB sleep switch
        final Switch abSleepSwitch = (Switch) dialog.findViewById(R.id.switch_ab_sleep);
        // Read with getIntPref but written with setPlayInfoPref as "1" or "0"; only 1 counts as
        // checked.
        abSleepSwitch.setChecked(homeFragment.settings.getIntPref("last_sleep_when_ab", 0) == 1);
        abSleepSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                homeFragment.settings.setPlayInfoPref("last_sleep_when_ab",
                        abSleepSwitch.isChecked() ? "1" : "0");
            }
        });

        // System volume seek bar
        final AudioManager audioManager = (AudioManager) homeFragment.requireContext().getSystemService("audio");
        // STREAM_MUSIC is both read and written, so the bar spans 0 to that stream's max, shown
        // for example as "7 / 15".
        int maxSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentSystemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final TextView volumeText = (TextView) dialog.findViewById(R.id.tv_volume);
        volumeText.setText(String.format("%d / %d", currentSystemVolume, maxSystemVolume));
        final SeekBar volumeBar = (SeekBar) dialog.findViewById(R.id.seekBarVolume);
        // setProgress runs before the listener is attached, so opening the dialog does not change
        // the system volume.
        volumeBar.setProgress(currentSystemVolume);
        volumeBar.setMax(maxSystemVolume);
        volumeBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            // Re-applies the final position; onProgressChanged has already applied each step along
            // the way.
            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                homeFragment.ignoreVolumeChange = 1;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The flag is raised before setStreamVolume, so it is already 1 when the volume
                // changes; flags 0 set the volume without showing the system volume UI.
                homeFragment.ignoreVolumeChange = 1;
                volumeText.setText(String.format("%d / %d", progress, volumeBar.getMax()));
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });

        // Volume enhancement seek bar
        int volumeEnhanceLevel = homeFragment.settings.getConfigInt("last_volume_enhance", 0);
        // The stored level defaults to 0; no max is set here, so the bar's range comes from the
        // layout.
        final TextView volumeEnText = (TextView) dialog.findViewById(R.id.tv_volume_en);
        volumeEnText.setText(String.format("%d", volumeEnhanceLevel));
        final SeekBar volumeEnBar = (SeekBar) dialog.findViewById(R.id.seekBarVolumeEn);
        // Set before the listener is attached, so opening the dialog does not re-apply the
        // enhancement.
        volumeEnBar.setProgress(volumeEnhanceLevel);
        volumeEnBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) { }

            // The level is applied live on every step without saving; only the end of a drag saves
            // last_volume_enhance.
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                homeFragment.player.setVolumeEnhance(seekBar.getProgress());
                volumeEnText.setText(String.format("%d", progress));
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                homeFragment.player.setVolumeEnhance(progress);
                homeFragment.settings.setConfig("last_volume_enhance", "" + progress);
            }
        });

        // Sleep-timer quit switch
        final Switch sleepQuitSwitch = (Switch) dialog.findViewById(R.id.switch_sleep_quit_time);
        // Sleep-timer span in minutes
        final AppCompatSeekBar sleepTimeBar = (AppCompatSeekBar) dialog.findViewById(R.id.seekBarSleepTime);
        final TextView sleepQuitText = (TextView) dialog.findViewById(R.id.tv_sleep_span_quit);
        // PlayDataManager.counter holds the sleep-timer on/off state: 1 means on, and the switch
        // below writes it back.
        boolean sleepQuitActive = PlayDataManager.getInstance().counter == 1;
        sleepQuitSwitch.setChecked(sleepQuitActive);
        // The bar and its label are only made visible here; when the timer is off they keep the
        // layout's visibility.
        if (sleepQuitActive) {
            sleepTimeBar.setVisibility(View.VISIBLE);
            sleepQuitText.setVisibility(View.VISIBLE);
        }
        // The span is in minutes, default 30, and is set before the seek listener is attached, so
        // opening the dialog sends no broadcast.
        int quitSpanMinutes = homeFragment.settings.getIntPref("last_sleep_quit_span", 30);
        sleepQuitText.setText(quitSpanMinutes + " \u5206\u949f");   // " 分钟"
        sleepTimeBar.setProgress(quitSpanMinutes);
        sleepQuitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle shows or hides the minute bar and label, updates counter, and
                // broadcasts ActionSleepQuitChange with 1 or 0 plus the bar's current minutes; the
                // span is not saved here.
                int visibility = isChecked ? View.VISIBLE : View.GONE;
                sleepTimeBar.setVisibility(visibility);
                sleepQuitText.setVisibility(visibility);
                PlayDataManager.getInstance().counter = isChecked ? 1 : 0;
                PlayDataManager.getInstance();
                sleepTimeBar.getProgress();
                Intent intent = new Intent();
                intent.setAction("ActionSleepQuitChange");
                intent.putExtra("intent_extra_sleep_quit_on_off", isChecked ? 1 : 0);
                intent.putExtra("intent_extra_sleep_quit_on_span", sleepTimeBar.getProgress());
                homeFragment.requireContext().sendBroadcast(intent);
            }
        });
        sleepTimeBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) { }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every step broadcasts the timer as on with the new minutes and saves
                // last_sleep_quit_span, so one drag sends many broadcasts.
                Intent intent = new Intent();
                intent.setAction("ActionSleepQuitChange");
                intent.putExtra("intent_extra_sleep_quit_on_off", 1);
                intent.putExtra("intent_extra_sleep_quit_on_span", progress);
                homeFragment.requireContext().sendBroadcast(intent);
                sleepQuitText.setText(progress + " \u5206\u949f");
                PlayDataManager.getInstance();
                homeFragment.settings.setPlayInfoPref("last_sleep_quit_span", "" + progress);
            }
        });

        dialog.show();
    }
}
