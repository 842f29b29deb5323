package app.listeners;

import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.Util.PlayDataManager;

public final class RepeatCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;
    public final SeekBar seekBar;

    public RepeatCheckListener(SettingActivity activity, SeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    // checked: the repeat count applies to the current file only
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        String str = this.activity.prefs.getPlayInfoPref("last_file");
        PlayDataManager.WaveExtraInfo extraInfo = new PlayDataManager.WaveExtraInfo();
        extraInfo.repeatCount = isChecked ? this.seekBar.getProgress() : 0;
        this.activity.prefs.saveExtraInfo(str, extraInfo);
    }
}
