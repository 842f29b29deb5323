/*
 * Builds a settings screen for playback, looping, sleep timer and background behaviour. Initial
 * values come mostly from the PlayDataManager singleton, while speed and pitch come from the
 * launching intent. onCreate does all the wiring in one pass, attaching listeners that write
 * changes back. The step, offset and silence-span values are changed by the inner click listeners,
 * which persist through prefs and refresh their own labels. Speed and pitch clicks only broadcast
 * a relative request, and their labels change only when a "has_changed" broadcast reaches
 * SpeedPitchReceiver with the new absolute value.
 */
package com.example.ffmpeg_test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.listeners.AlphaSeekBarListener;
import app.listeners.BackgroundServiceSwitchListener;
import app.listeners.BluetoothSwitchListener;
import app.listeners.ConfirmCallbackAdapter;
import app.listeners.FloatSwitchClickListener;
import app.listeners.ForeignNetClickListener;
import app.listeners.MarkMuchSeekListener;
import app.listeners.NetModeClickListener;
import app.listeners.NotifySwitchListener;
import app.listeners.PauseSwitchListener;
import app.listeners.PlayStopWhenFinishListener;
import app.listeners.RepeatCheckListener;
import app.listeners.RepeatCountLongClickListener;
import app.listeners.RepeatCountSeekListener;
import app.listeners.RepeatCountWatcher;
import app.listeners.RepeatMaxToggleListener;
import app.listeners.RepeatSequentSeekListener;
import app.listeners.RepeatSpanCheckListener;
import app.listeners.ScreenOnListener;
import app.listeners.SeekBackCheckListener;
import app.listeners.SeekStepListener;
import app.listeners.SettingCloseListener;
import app.listeners.SettingLongClickListener;
import app.listeners.SettingSeekBarListener;
import app.listeners.SettingSeekListener;
import app.listeners.SleepAdjustSwitchListener;
import app.listeners.SleepMaxToggleClickListener;
import app.listeners.SleepPercentClickListener;
import app.listeners.SleepQuitSeekListener;
import app.listeners.SleepQuitSwitchListener;
import app.listeners.SleepSpanEditListener;
import app.listeners.SleepSpanSeekListener;
import app.listeners.SleepSwitchListener;
import app.listeners.SnapSeekBarListener;
import app.listeners.SpacePlayToggleListener;
import app.listeners.SpeedToggleListener;
import app.listeners.UpdateProDialogListener2;
import app.listeners.VolumeAsCmdListener;
import app.recorder.BaseDialog;

import app.base.AppBaseActivity;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.PlayDataManager.WaveExtraInfo;
import com.example.ffmpeg_test.Util.SeekBarWithText;
import com.example.ffmpeg_test.Util.ThemeHelper;

import java.util.Objects;

import per.goweii.actionbarex.ActionBarEx;

/**
 * The listener classes below are non-static inner classes, so they read and write this activity's
 * fields (trialMode, abStep, segStep, prefs) and call findViewById on it directly.
 */
public class SettingActivity extends AppBaseActivity {

    /**
     * Set in onCreate before any listener can fire; the step, offset and silence listeners read
     * and write their values through it.
     */
    public PlayDataManager prefs = null;
    /**
     * Held so onDestroy can unregister the same instance onCreate registered; it stays null if
     * onCreate stopped before registration.
     */
    public SpeedPitchReceiver speedPitchReceiver;
    public int lastState = 0;

    /**
     * Alias of this, assigned in onCreate, passed by the inner listeners as the context for their
     * toast.
     */
    public SettingActivity settingActivity;
    /**
     * Loaded once from the launching intent; every check below that disables a control or blocks a
     * click tests for exactly 1.
     */
    public int trialMode = 0;

    /**
     * Working copy of "seg_step", replaced from prefs in onCreate and afterwards changed by
     * SegStepClickListener, which persists each change.
     */
    public int segStep = 150; // 步长(毫秒)
    /**
     * Working copy of "ab_step"; onCreate replaces this initializer with the stored value, or 200
     * when nothing is stored, so the screen never starts from the 100 written here.
     */
    public int abStep = 100; // 调整ab点的时间步长(毫秒)

    /**
     * For every checkbox and checked-change switch, the stored state is applied before its
     * listener is attached, so restoring does not re-fire the listener. Where a bar needs a wider
     * range, its max is set before its progress, because SeekBar clamps progress to the current
     * max.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);

        setContentView(R.layout.settings_activity);
        ThemeHelper.applyLightStatusBar(this);
        ActionBarEx actionbar = findViewById(R.id.setting_content_abc);

        // 处理长按窗口标题
        TextView tv_tips = (TextView) actionbar.b(R.id.abc_common_title);

        tv_tips.setOnLongClickListener(new SettingLongClickListener(this));

        tv_tips.setText("设置");

        View mSaveView = this.findViewById(R.id.btn_menu_more);
        if(mSaveView != null) {
            // INVISIBLE rather than GONE keeps the button's space, so the title bar layout does
            // not shift.
            mSaveView.setVisibility(View.INVISIBLE);
        }
        View mCloseView = actionbar.b(R.id.btn_menu_quit);
        mCloseView.setOnClickListener(new SettingCloseListener(this));

        settingActivity = this;
        prefs = PlayDataManager.getInstance();

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("setting_bundle");
        // Bundle.getInt returns 0 when the key is absent, so a launch without this extra leaves
        // every control enabled.
        trialMode = bundle.getInt("intent_extra_expire"); // 0:收费模式 1:体验模式

        TextView trialTip = findViewById(R.id.tv_setting_tip);
        if(trialTip != null) {
            // The tip shows for any non-zero value, the same test the dialog at the end of this
            // method uses, while the disabling checks compare with 1.
            trialTip.setVisibility(trialMode != 0 ? View.VISIBLE : View.INVISIBLE);
        }

        {
            Intent intent2 = getIntent();
            bundle = intent2.getBundleExtra("setting_bundle");
            // Both values arrive as hundredths, so 150 is shown as "x1.5" and 100 as "x1.0".
            int speed = bundle.getInt("setting_speed");
            int pitch = bundle.getInt("setting_pitch");

            // One listener instance serves all six speed and pitch views and tells them apart by
            // view id.
            SpeedPitchClickListener listener = new SpeedPitchClickListener();

            ((ImageButton) this.findViewById(R.id.btn_speedUp)).setOnClickListener(listener);
            ((ImageButton) this.findViewById(R.id.btn_speedDown)).setOnClickListener(listener);
            TextView tv_speed = (TextView) this.findViewById(R.id.tv_speedinfo);
            tv_speed.setOnClickListener(listener);
            tv_speed.setText(String.format("x%.1f", (float) speed / 100));

            ((ImageButton)this.findViewById(R.id.btn_pitchUp)).setOnClickListener(listener);
            ((ImageButton)this.findViewById(R.id.btn_pitchDown)).setOnClickListener(listener);
            TextView tv_speed2 = (TextView) this.findViewById(R.id.tv_pitchinfo);
            tv_speed2.setOnClickListener(listener);;
            tv_speed2.setText(String.format("x%.1f", (float) pitch / 100));

        }

        // Falls back to 200 ms when nothing is stored, the same value a tap on the label resets
        // to.
        abStep = prefs.getConfigInt("ab_step", 200);
        AbStepClickListener listener = new AbStepClickListener();

        ((ImageButton)this.findViewById(R.id.btn_abStepDown)).setOnClickListener(listener);
        ((ImageButton)this.findViewById(R.id.btn_abStepUp)).setOnClickListener(listener);

        TextView tv_ab_step = (TextView) this.findViewById(R.id.tv_abStepInfo);
        tv_ab_step.setOnClickListener(listener);
        tv_ab_step.setText(String.format("%d ms", abStep));

        segStep = prefs.getConfigInt("seg_step", 150);
        SegStepClickListener segStepListener = new SegStepClickListener();

        ((ImageButton)this.findViewById(R.id.btn_segStepDown)).setOnClickListener(segStepListener);
        ((ImageButton)this.findViewById(R.id.btn_segStepUp)).setOnClickListener(segStepListener);

        TextView tv_seg_step = (TextView) this.findViewById(R.id.tv_segStepInfo);
        tv_seg_step.setOnClickListener(segStepListener);
        tv_seg_step.setText(String.format("%d ms", segStep));

        // The two offset labels below use a default of 200 ms, matching the default
        // OffsetClickListener uses when it reads them on each tap.
        OffsetClickListener offSetListener = new OffsetClickListener();

        ((ImageButton)this.findViewById(R.id.btn_bf_a_up)).setOnClickListener(offSetListener);
        ((ImageButton)this.findViewById(R.id.btn_bf_a_down)).setOnClickListener(offSetListener);
        ((ImageButton)this.findViewById(R.id.btn_af_b_up)).setOnClickListener(offSetListener);
        ((ImageButton)this.findViewById(R.id.btn_af_b_down)).setOnClickListener(offSetListener);

        int bf_a = prefs.getConfigInt("bf_a", 200);
        int af_b = prefs.getConfigInt("af_b", 200);

        TextView tv_bf_a = (TextView) this.findViewById(R.id.tv_bf_a);
        tv_bf_a.setOnClickListener(offSetListener);
        TextView tv_af_b = (TextView) this.findViewById(R.id.tv_af_b);
        tv_af_b.setOnClickListener(offSetListener);

        tv_bf_a.setText(bf_a + "ms");
        tv_af_b.setText(af_b + "ms");

        NoVoiceClickListener no_voiceListener = new NoVoiceClickListener();

        ((ImageButton)this.findViewById(R.id.btn_seg_no_voice_up)).setOnClickListener(no_voiceListener);
        ((ImageButton)this.findViewById(R.id.btn_seg_no_voice_down)).setOnClickListener(no_voiceListener);

        // Default 600 ms, also the value NoVoiceClickListener restores on a label tap.
        int no_voice_time = prefs.getConfigInt("no_voice_time_span", 600);
        TextView tv_seg_no_voice = (TextView) this.findViewById(R.id.tv_seg_no_voice);
        tv_seg_no_voice.setOnClickListener(no_voiceListener);

        tv_seg_no_voice.setText(no_voice_time + "ms");

        // 滚动进度条
        SeekBar seekBar = this.findViewById(R.id.seekBarRepNum);
        EditText editText = this.findViewById(R.id.edit_repeat_num);

        String lastFile = prefs.getPlayInfoPref("last_file");
        WaveExtraInfo extraInfo = prefs.getExtraInfo(lastFile);

        // A positive repeat count saved for the last opened file wins over the global setting
        // "last_repeat_cnt_setting", which defaults to 3. A missing file entry or a zero count
        // falls back to the global value.
        if( extraInfo != null && extraInfo.repeatCount > 0) {
            seekBar.setProgress(extraInfo.repeatCount);
            editText.setText(String.format("%d", extraInfo.repeatCount));
        }
        else {
            seekBar.setProgress(prefs.getConfigInt("last_repeat_cnt_setting", 3));
            editText.setText(String.format("%d", prefs.getConfigInt("last_repeat_cnt_setting", 3)));
        }
        int repeat_cnt = seekBar.getProgress();
        int max_cnt = seekBar.getMax();

        TextView tv_repeat_setting = (TextView) this.findViewById(R.id.tv_repeat_num);
        // Replaces the max read just above with the stored one (default 100). If the stored max is
        // below the progress already set, SeekBar lowers the progress to it, and the label then
        // reads that lowered progress, e.g. "3 / 100".
        max_cnt = prefs.getConfigInt("last_repeat_cnt_max", 100);
        seekBar.setMax(max_cnt);

        tv_repeat_setting.setText(String.format("%d / %d", seekBar.getProgress(), max_cnt));
        CheckBox checkBox = (CheckBox)this.findViewById(R.id.check_apply_repeat);

        // Checked only when the per-file count was used, so the box reflects where the shown count
        // came from.
        checkBox.setChecked(extraInfo != null && extraInfo.repeatCount > 0);

        // Attached after the setText calls above, so filling in the restored count does not reach
        // the watcher.
        editText.addTextChangedListener(new RepeatCountWatcher(this));

        repeat_cnt = seekBar.getProgress();

        // These are the same views as seekBar, checkBox and the repeat label above, looked up
        // again by id.
        TextView tv = (TextView) this.findViewById(R.id.tv_repeat_num);
        SeekBar seekBar2 = this.findViewById(R.id.seekBarRepNum);
        CheckBox checkBox2 = this.findViewById(R.id.check_apply_repeat);

        // In trial mode these three controls are disabled and get no listeners at all. The
        // sequential-repeat bar below is disabled too but is still wired.
        if(trialMode == 1) {
            tv.setEnabled(false);
            seekBar2.setEnabled(false);
            checkBox2.setEnabled(false);
        }
        else {
            tv.setOnClickListener(new RepeatMaxToggleListener(this, seekBar2));
            tv.setOnLongClickListener(new RepeatCountLongClickListener(this, seekBar2));

            seekBar2.setOnSeekBarChangeListener(new RepeatCountSeekListener(this, checkBox2, seekBar2));
            checkBox2.setOnCheckedChangeListener(new RepeatCheckListener(this, seekBar2));
        }

        // 轮播次数
        SeekBar seekBarSequent = this.findViewById(R.id.seekBarRepeatSequent);
        if(trialMode == 1) {
            seekBarSequent.setEnabled(false);
        }
        seekBarSequent.setOnSeekBarChangeListener(new RepeatSequentSeekListener(this, seekBarSequent));

        int repear_sequent_cnt = prefs.getConfigInt("seg_repeat_sequent", 1);
        // Set after the listener is attached, so RepeatSequentSeekListener is told of the restored
        // value as a non-user change whenever it differs from the current progress.
        seekBarSequent.setProgress(repear_sequent_cnt);

        CheckBox checkSpan = (CheckBox)this.findViewById(R.id.check_seg_span);

        // Booleans are stored as the ints 1 and 0; any value other than 1 reads as unchecked, and
        // the default of 1 means checked.
        boolean seg_repeat_span_flag = prefs.getConfigInt("check_seg_repeat_span", 1) == 1;
        checkSpan.setChecked(seg_repeat_span_flag);

        checkSpan.setOnCheckedChangeListener(new RepeatSpanCheckListener(this));

        // 步进进度条
        SeekBar seekStep = this.findViewById(R.id.seekBarSeekStep);
        seekStep.setOnSeekBarChangeListener(new SeekStepListener(this, seekStep));

        // Stored in milliseconds but shown in whole seconds: 5000 gives 5, and 5500 also gives 5
        // through integer division.
        seekStep.setProgress(prefs.getConfigInt("last_seek_step", 5000) / 1000);

        CheckBox seekBackBox = (CheckBox)this.findViewById(R.id.check_seek_bf_seg);

        boolean seek_bf_seg_flag = prefs.getConfigInt("last_check_seek_back", 1) == 1;
        seekBackBox.setChecked(seek_bf_seg_flag);
        seekBackBox.setOnCheckedChangeListener(new SeekBackCheckListener(this));


        // 提高自动睡眠时间
        SeekBar seekSleep = this.findViewById(R.id.seekBarSleepSpan);

        View mSleepVIP = this.findViewById(R.id.btn_sleep_more);
        EditText mSleepMoreEdit = this.findViewById(R.id.edit_sleep_more);

        View mSleepAdjustVIP = this.findViewById(R.id.btn_sleep_abjust);
        EditText mSleepAdjustEdit = this.findViewById(R.id.edit_sleep_abjust);

        if (trialMode == 1) {
            seekSleep.setEnabled(false);

            mSleepVIP.setEnabled(false);
            mSleepAdjustVIP.setEnabled(false);
            mSleepAdjustEdit.setEnabled(false);
        }

        seekSleep.setOnSeekBarChangeListener(new SleepSpanSeekListener(this, seekSleep, mSleepMoreEdit));

        Switch sleep_too_much_switch = this.findViewById(R.id.switch_sleep_more);
        // Stored in milliseconds and converted to seconds here; for example 45000 becomes 45.
        int last_sleep_span = prefs.getConfigInt("last_sleep_span", 0) / 1000;

        // A span over 30 s turns the switch on and widens the bar to 300 before the progress is
        // set, so 45 is kept instead of being clamped to 30. A span of 20 s leaves the switch off
        // and the max at 30.
        sleep_too_much_switch.setChecked(last_sleep_span > 30);

        seekSleep.setMax(last_sleep_span > 30 ? 300 : 30);
        sleep_too_much_switch.setOnClickListener(new SleepMaxToggleClickListener(sleep_too_much_switch, seekSleep));

        // Applied after SleepSpanSeekListener is attached, so that listener can observe this
        // restore.
        seekSleep.setProgress(last_sleep_span);

        Switch sleep_ab_switch = this.findViewById(R.id.switch_ab_sleep);
        int last_sleep_when_ab = prefs.getIntPref("last_sleep_when_ab", 0);
        sleep_ab_switch.setChecked(last_sleep_when_ab == 1);
        sleep_ab_switch.setOnClickListener(new SleepSwitchListener(this, sleep_ab_switch));

        Switch abjustSwitch = this.findViewById(R.id.switch_sleep_abjust);
        int just_switch = prefs.getIntPref("last_sleep_ab_just", 0);
        abjustSwitch.setChecked(just_switch == 1);
        abjustSwitch.setOnClickListener(new SleepAdjustSwitchListener(this, abjustSwitch, mSleepVIP, mSleepMoreEdit, mSleepAdjustVIP, mSleepAdjustEdit));

        // When the stored flag is 1, the percentage button and edit are shown and the span button
        // and edit are hidden; when it is 0, the reverse holds.
        mSleepVIP.setVisibility(just_switch == 1 ? View.GONE : View.VISIBLE);
        mSleepMoreEdit.setVisibility(just_switch == 1 ? View.GONE : View.VISIBLE);
        mSleepAdjustVIP.setVisibility(just_switch == 0 ? View.GONE : View.VISIBLE);
        mSleepAdjustEdit.setVisibility(just_switch == 0 ? View.GONE : View.VISIBLE);

        // Unlike the seek bar, this edit shows the raw stored milliseconds, e.g. 45000 rather than
        // 45.
        mSleepMoreEdit.setText(prefs.getConfigInt("last_sleep_span", 0) + "");
        mSleepVIP.setOnClickListener(new SleepSpanEditListener(this, mSleepMoreEdit, seekSleep));

        mSleepAdjustEdit.setText(prefs.getConfigInt("last_sleep_adjust_perc", 100) + "");
        mSleepAdjustVIP.setOnClickListener(new SleepPercentClickListener(this, mSleepAdjustEdit));

        // 标记内码
        SeekBar seek = this.findViewById(R.id.seekBarMarkMuch);
        seek.setOnSeekBarChangeListener(new MarkMuchSeekListener(this, seek));

        int mark_much = prefs.getConfigInt("mark_seg_repeat_much", 10);
        TextView tv2 = this.findViewById(R.id.tv_mark_much);
        // Stored in tenths: 10 displays "1.0" and 25 displays "2.5".
        tv2.setText(String.format("%.1f", (double)mark_much * 1./ 10));
        seek.setProgress(mark_much);

        // 书籍循环次数
        SeekBar seekAlbumRepeat = this.findViewById(R.id.seekBarAlbumRepeatCnt);
        seekAlbumRepeat.setOnSeekBarChangeListener(new SettingSeekListener(this, seekAlbumRepeat));

        int repeat_cnt_album = prefs.getConfigInt("album_repeat_cnt", 1);
        TextView tv_album_repeat = this.findViewById(R.id.tv_album_repeat_much);
        tv_album_repeat.setText(repeat_cnt_album + "");

        seekAlbumRepeat.setProgress(repeat_cnt_album);

        Switch switch_notify = this.findViewById(R.id.switch_notify);
        int last_notify_switch = prefs.getIntPref("last_notify_switch", 1);
        // Set before the change listener is attached, so restoring does not call
        // NotifySwitchListener; the two checkboxes below follow the same order.
        switch_notify.setChecked(last_notify_switch == 1);

        switch_notify.setOnCheckedChangeListener(new NotifySwitchListener(this));

        int vol_as_cmd_flag = prefs.getConfigInt("vol_as_cmd", 0);
        CheckBox checkVol2Cmd = (CheckBox)this.findViewById(R.id.check_vol_as_cmd);
        checkVol2Cmd.setChecked(vol_as_cmd_flag == 1);
        checkVol2Cmd.setOnCheckedChangeListener(new VolumeAsCmdListener(this));

        int bool_screen_on = prefs.getConfigInt("screen_on", 0);
        CheckBox check_screen_on = this.findViewById(R.id.check_keep_screen_on);
        check_screen_on.setChecked(bool_screen_on == 1);
        check_screen_on.setOnCheckedChangeListener(new ScreenOnListener(this));

        Switch switch_sleep_quit_time = findViewById(R.id.switch_sleep_quit_time);
        AppCompatSeekBar seekBarQuitTime = findViewById(R.id.seekBarQuitTime);
        TextView text_sleep_quit_time = findViewById(R.id.tv_sleep_quit_time);

        // Read from the singleton's counter field rather than from a stored preference; only the
        // value 1 counts as on.
        boolean counter_flag = PlayDataManager.getInstance().counter == 1;
        switch_sleep_quit_time.setChecked(counter_flag);

        // The quit-time bar and label are only made visible here. When the counter is off, they
        // keep whatever visibility the layout gives them.
        if(counter_flag) {
            seekBarQuitTime.setVisibility(View.VISIBLE);
            text_sleep_quit_time.setVisibility(View.VISIBLE);
        }

        // Minutes, default 30. Progress and label are set before SleepQuitSeekListener is
        // attached, so the restore is not reported to it.
        int last_sleep_quit_span = prefs.getIntPref("last_sleep_quit_span", 30);
        text_sleep_quit_time.setText(last_sleep_quit_span + " 分钟");
        seekBarQuitTime.setProgress(last_sleep_quit_span);

        switch_sleep_quit_time.setOnCheckedChangeListener(new SleepQuitSwitchListener(this, seekBarQuitTime, text_sleep_quit_time));
        seekBarQuitTime.setOnSeekBarChangeListener(new SleepQuitSeekListener(this, text_sleep_quit_time));

        Switch switch_background_pause = this.findViewById(R.id.switch_background_pause);
        int last_background_pause = prefs.getIntPref("last_background_pause", 0);
        switch_background_pause.setChecked(last_background_pause == 1);
        // These switches use click listeners, which setChecked does not trigger, so their restore
        // order does not matter.
        switch_background_pause.setOnClickListener(new PauseSwitchListener(this, switch_background_pause));

        int slider_visibility = View.GONE;

        SeekBarWithText seekBarFloatAlpha = findViewById(R.id.seekBarFloatAlpha);
        TextView tvFloatAlpha = findViewById(R.id.tvFloatAlpha);

        Switch switch_background_float = this.findViewById(R.id.switch_background_float);
        int last_background_float = prefs.getIntPref("last_background_float", 0);
        switch_background_float.setChecked(last_background_float == 1);
        // The alpha slider and its caption appear only while the floating-panel switch is on;
        // FloatSwitchClickListener receives both views so it can toggle them.
        slider_visibility = last_background_float == 1 ? View.VISIBLE : View.GONE;

        seekBarFloatAlpha.setVisibility(slider_visibility);
        tvFloatAlpha.setVisibility(slider_visibility);;

        switch_background_float.setOnClickListener(new FloatSwitchClickListener(this, switch_background_float, seekBarFloatAlpha, tvFloatAlpha));

        // Default 50. The caption and the progress are set together before AlphaSeekBarListener is
        // attached, so they match from the start.
        int float_panel_alpha = PlayDataManager.getInstance().getConfigInt("bg_float_alpha", 50);

        seekBarFloatAlpha.setProgressText(float_panel_alpha + "");
        seekBarFloatAlpha.setProgress(float_panel_alpha);

        seekBarFloatAlpha.setOnSeekBarChangeListener(new AlphaSeekBarListener(this, seekBarFloatAlpha));

        Switch switch_bluetooth_pause = this.findViewById(R.id.switch_bluetooth_pause);
        int last_bluetooth_control = prefs.getIntPref("last_bluetooth_control", 1);
        switch_bluetooth_pause.setChecked(last_bluetooth_control == 1);
        switch_bluetooth_pause.setOnClickListener(new BluetoothSwitchListener(this, switch_bluetooth_pause));

        Switch switch_background_active = this.findViewById(R.id.switch_background_active);
        // The switch is checked only when the lookup for "backgroundServiceManual" returns exactly
        // the string "1"; Objects.equals treats a null result as off without throwing.
        int bg_service_status = Objects.equals(androidx.appcompat.widget.x_2.a().b("backgroundServiceManual"), "1") ? 1 : 0;

        switch_background_active.setChecked(bg_service_status == 1);
        switch_background_active.setOnClickListener(new BackgroundServiceSwitchListener(this, switch_background_active));

        Switch switch_space_ctrl = this.findViewById(R.id.switch_space_ctrl);
        int last_space_play_control = prefs.getIntPref("last_space_play_control", 1);
        switch_space_ctrl.setChecked(last_space_play_control == 1);
        switch_space_ctrl.setOnClickListener(new SpacePlayToggleListener(this, switch_space_ctrl));

        Switch switch_space_speed = this.findViewById(R.id.switch_space_speed);
        int last_space_speed = prefs.getIntPref("last_space_speed", 0);
        switch_space_speed.setChecked(last_space_speed == 1);
        switch_space_speed.setOnClickListener(new SpeedToggleListener(this, switch_space_speed));

        Switch switch_stop_when_end = this.findViewById(R.id.switch_stop_when_end);
        int _stop_when_finish = prefs.getIntPref("last_play_stop_when_finish", 0);
        switch_stop_when_end.setChecked(_stop_when_finish == 1);
        switch_stop_when_end.setOnClickListener(new PlayStopWhenFinishListener(this, switch_stop_when_end));

        // A 点前偏移时间 bf_a
        bf_a = prefs.getConfigInt("bf_a", 0);

        // Restored from bf_a as re-read just above, with the thumb caption starting empty.
        SeekBarWithText seekBarPlayOffsetA = this.findViewById(R.id.seekBarPlayOffsetA);
        seekBarPlayOffsetA.setProgress(bf_a);
        seekBarPlayOffsetA.setProgressText("");

        seekBarPlayOffsetA.setOnSeekBarChangeListener(new SnapSeekBarListener(this, seekBarPlayOffsetA));

        // B 点后偏移时间 af_b
        af_b = prefs.getConfigInt("af_b", 0);

        SeekBarWithText seekBarPlayOffsetB = findViewById(R.id.seekBarPlayOffsetB);
        seekBarPlayOffsetB.setProgress(af_b);
        seekBarPlayOffsetB.setProgressText("");

        seekBarPlayOffsetB.setOnSeekBarChangeListener(new SettingSeekBarListener(this, seekBarPlayOffsetB));

        TextView netModeSelectorTextView = findViewById(R.id.tv_net_url_1);
        TextView netModeSelectorTextView2 = findViewById(R.id.tv_net_url_2);
        TextView netModeShowTextView = findViewById(R.id.tv_net_url_show);

        int one_net_work_index = prefs.getConfigInt("last_net_url_type", 1);
        // Index 0 selects one label and any other value the other; the default of 1 selects the
        // second.
        netModeShowTextView.setText(one_net_work_index == 0 ? "已选内网" : "已选外网");

        // Both selectors share the same display view, so either listener can rewrite the selection
        // label.
        netModeSelectorTextView.setOnClickListener(new NetModeClickListener(this, netModeShowTextView));
        netModeSelectorTextView2.setOnClickListener(new ForeignNetClickListener(this, netModeShowTextView));

        // Shown for any non-zero mode, once each time the activity is created, after all controls
        // have been set up.
        if (trialMode != 0) { // 体验模式
            String title = "提示";
            String msg = "体验时间结束，部分设置不可用\n升级为Pro版后解锁全部设置";

            BaseDialog mOkDialog = new BaseDialog(this, R.layout.vip_tip_toast, 300, 180, true);

            // Each text view of the dialog is null-checked, so a missing view only skips that
            // text.
            TextView tv_toast_title = mOkDialog.findViewById(R.id.ToastContent);
            if(tv_toast_title != null) {
                tv_toast_title.setText(title);
            }

            TextView tv_toast_msg = mOkDialog.findViewById(R.id.ToastContentSub);
            if(tv_toast_msg != null) {
                tv_toast_msg.setText(msg);
            }

            TextView tv_toast_ok = mOkDialog.findViewById(R.id.toast_ok);
            if(tv_toast_ok != null) {
                tv_toast_ok.setText("升级为Pro版");
            }

            // The confirm button goes to the upgrade listener, and the cancel button to an adapter
            // that is handed the dialog itself.
            mOkDialog.bindButton(R.id.toast_ok, new UpdateProDialogListener2(this));
            mOkDialog.bindButton(R.id.toast_quit, new ConfirmCallbackAdapter(mOkDialog));

            mOkDialog.show();
        }

        // Listens for the "has_changed" actions, which differ from the "change" actions
        // SpeedPitchClickListener sends. The speed and pitch labels update only when one of these
        // arrives.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("setting_data_has_changed_speed");
        intentfilter.addAction("setting_data_has_changed_pitch");
        speedPitchReceiver = new SpeedPitchReceiver();
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver. Registration is
        // the last step of onCreate, so a failure earlier leaves the field null.
        this.registerReceiver(speedPitchReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that ended before the receiver was registered.
        if(speedPitchReceiver != null) {
            this.unregisterReceiver(speedPitchReceiver);
        }
    }

    /**
     * Registered without a handler, so it runs on the main thread and can touch views directly; it
     * rewrites the matching label from the absolute value in the broadcast.
     */
    public final class SpeedPitchReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // 取得广播信息
            String action = intent.getAction();
            if (action.equals("setting_data_has_changed_speed")) {
                // A missing extra reads as 0 and shows "x0.0"; 150 shows "x1.5".
                int speed = intent.getIntExtra("setting_speed", 0);

                TextView tv_speed = (TextView) findViewById(R.id.tv_speedinfo);
                tv_speed.setText(String.format("x%.1f", (float) speed / 100));
            }
            else if(action.equals("setting_data_has_changed_pitch")) {
                int pitch = intent.getIntExtra("setting_pitch", 0);
                TextView tv_speed = (TextView) findViewById(R.id.tv_pitchinfo);
                tv_speed.setText(String.format("x%.1f", (float) pitch / 100));
            }
        }
    }

    /**
     * Makes no change itself: it broadcasts a relative request of -1 for down, 1 for up and 0 for
     * a tap on the value label, and leaves the labels to SpeedPitchReceiver.
     */
    public final class SpeedPitchClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {

            // Checked before the intent is built, so in trial mode no broadcast goes out.
            if (trialMode == 1) {
                FileUtils.showVipToast(settingActivity, "部分设置为体验功能 请升级为Pro版");
                return;
            }

            Intent intent1 = new Intent();

            if(view.getId() == R.id.btn_speedDown) {
                intent1.setAction("setting_data_change_speed");
                intent1.putExtra("setting_speed", -1);
            }
            else if(view.getId() == R.id.btn_speedUp) {
                intent1.setAction("setting_data_change_speed");
                intent1.putExtra("setting_speed", 1);
            }
            else if(view.getId() == R.id.tv_speedinfo) {
                intent1.setAction("setting_data_change_speed");
                intent1.putExtra("setting_speed", 0);
            }
            else if(view.getId() == R.id.btn_pitchDown) {
                intent1.setAction("setting_data_change_pitch");
                intent1.putExtra("setting_pitch", -1);
            }
            else if(view.getId() == R.id.btn_pitchUp) {
                intent1.setAction("setting_data_change_pitch");
                intent1.putExtra("setting_pitch", 1);
            }
            else if(view.getId() == R.id.tv_pitchinfo) {
                intent1.setAction("setting_data_change_pitch");
                intent1.putExtra("setting_pitch", 0);
            }

            sendBroadcast(intent1);
        }

    }

    /**
     * Steps abStep by 50 between 50 and 1500 and resets it to 200 on a label tap. Each change is
     * persisted and mirrored in the label.
     */
    public final class AbStepClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            // The same trial gate is used by every click listener here: a toast, then return
            // before any value changes.
            if (trialMode == 1) {
                FileUtils.showVipToast(settingActivity, "部分设置为体验功能 请升级为Pro版");
                return;
            }

            TextView tv = (TextView) findViewById(R.id.tv_abStepInfo);

            if(v.getId() == R.id.btn_abStepDown) {
                // The bound is checked before the step: at 50 a down tap is ignored, and 100
                // becomes 50.
                if(abStep <= 50) {
                    return;
                }
                abStep -= 50;
                // Stored as a string; onCreate reads it back with getConfigInt on the next launch.
                prefs.setConfig("ab_step", "" + abStep);
                tv.setText(String.format("%d ms", abStep));
            }
            else if(v.getId() == R.id.btn_abStepUp) {
                // At 1500 an up tap is ignored, and 1450 becomes 1500.
                if(abStep >= 1500) {
                    return;
                }
                abStep += 50;
                prefs.setConfig("ab_step", "" + abStep);
                tv.setText(String.format("%d ms", abStep));
            }
            else if(v.getId() == R.id.tv_abStepInfo) {
                abStep = 200;
                prefs.setConfig("ab_step", "" + abStep);
                tv.setText(String.format("%d ms", abStep));
            }
        }
    }

    /**
     * Same scheme as AbStepClickListener, applied to segStep, with a reset value of 150 that
     * matches the onCreate default.
     */
    public final class SegStepClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            if (trialMode == 1) {
                FileUtils.showVipToast(settingActivity, "部分设置为体验功能 请升级为Pro版");
                return;
            }

            TextView tv = (TextView) findViewById(R.id.tv_segStepInfo);

            if(v.getId() == R.id.btn_segStepDown) {
                // 50 is the floor and 1500 the ceiling, both checked before stepping, so starting
                // from a multiple of 50 the value stays in that range.
                if(segStep <= 50) {
                    return;
                }
                segStep -= 50;
                prefs.setConfig("seg_step", "" + segStep);
                tv.setText(String.format("%d ms", segStep));
            }
            else if(v.getId() == R.id.btn_segStepUp) {
                if(segStep >= 1500) {
                    return;
                }
                segStep += 50;
                prefs.setConfig("seg_step", "" + segStep);
                tv.setText(String.format("%d ms", segStep));
            }
            else if(v.getId() == R.id.tv_segStepInfo) {
                segStep = 150;
                prefs.setConfig("seg_step", "" + segStep);
                tv.setText(String.format("%d ms", segStep));
            }
        }
    }

    /**
     * Keeps no field: each tap reads the current offset from prefs (default 200), applies plus or
     * minus 50, and saves only when the result stays within 0 to 600.
     */
    public final class OffsetClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            if (trialMode == 1) {
                FileUtils.showVipToast(settingActivity, "部分设置为体验功能 请升级为Pro版");
                return;
            }

            TextView tv_bf_a = (TextView) findViewById(R.id.tv_bf_a);
            TextView tv_af_b = (TextView) findViewById(R.id.tv_af_b);

            if(v.getId() == R.id.btn_bf_a_up) {
                int bf_a = prefs.getConfigInt("bf_a", 200);

                bf_a += 50;
                // The check comes after the step: 600 plus 50 gives 650, so the tap is dropped and
                // 600 stays stored, while 550 becomes 600.
                if(bf_a > 600) {
                    return;
                }
                prefs.setConfig("bf_a", "" + bf_a);
                tv_bf_a.setText(bf_a + "ms");
            }
            else if(v.getId() == R.id.btn_bf_a_down) {
                int bf_a = prefs.getConfigInt("bf_a", 200);

                bf_a -= 50;
                // 0 minus 50 gives -50 and is dropped; 50 becomes 0.
                if(bf_a < 0) {
                    return;
                }
                prefs.setConfig("bf_a", "" + bf_a);
                tv_bf_a.setText(bf_a + "ms");
            }
            else if(v.getId() == R.id.btn_af_b_up) {
                int af_b = prefs.getConfigInt("af_b", 200);

                af_b += 50;
                if(af_b > 600) {
                    return;
                }
                prefs.setConfig("af_b", "" + af_b);
                tv_af_b.setText(af_b + "ms");
            }
            else if(v.getId() == R.id.btn_af_b_down) {
                int af_b = prefs.getConfigInt("af_b", 200);

                af_b -= 50;
                if(af_b < 0) {
                    return;
                }
                prefs.setConfig("af_b", "" + af_b);
                tv_af_b.setText(af_b + "ms");
            }
            else if(v.getId() == R.id.tv_bf_a) {
                // Tapping a label resets only that one offset to 200 ms.
                prefs.setConfig("bf_a", "200");
                tv_bf_a.setText("200ms");
            }
            else if(v.getId() == R.id.tv_af_b) {
                prefs.setConfig("af_b", "200");
                tv_af_b.setText("200ms");
            }
        }
    }

    /**
     * Adjusts the silence span in 50 ms steps within 200 to 900, reading it fresh from prefs on
     * each tap with a default of 600.
     */
    public final class NoVoiceClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            if (trialMode == 1) {
                FileUtils.showVipToast(settingActivity, "部分设置为体验功能 请升级为Pro版");
                return;
            }

            TextView tv = (TextView) findViewById(R.id.tv_seg_no_voice);

            if(v.getId() == R.id.btn_seg_no_voice_up) {
                int no_voice_time = prefs.getConfigInt("no_voice_time_span", 600);

                no_voice_time += 50;
                // 900 plus 50 is rejected, while 850 becomes 900.
                if(no_voice_time > 900) {
                    return;
                }

                prefs.setConfig("no_voice_time_span", "" + no_voice_time);
                tv.setText("" + no_voice_time + "ms");
            }
            else if(v.getId() == R.id.btn_seg_no_voice_down) {
                int no_voice_time = prefs.getConfigInt("no_voice_time_span", 600);

                no_voice_time -= 50;
                // 200 minus 50 is rejected, while 250 becomes 200.
                if(no_voice_time < 200) {
                    return;
                }

                prefs.setConfig("no_voice_time_span", "" + no_voice_time);
                tv.setText("" + no_voice_time + "ms");
            }
            else if(v.getId() == R.id.tv_seg_no_voice) {
                // A label tap restores 600 ms, the default onCreate shows when nothing is stored.
                prefs.setConfig("no_voice_time_span", "" + 600);
                tv.setText("" + 600 + "ms");
            }

        }
    }

}
