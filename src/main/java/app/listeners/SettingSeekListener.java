/*
 * A seek bar listener for the album repeat count. While the bar moves, it mirrors the progress
 * into the tv_album_repeat_much text view. When the touch ends, it stores the value as the
 * album_repeat_cnt config.
 */
package app.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.SettingActivity;

public final class SettingSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingActivity activity;
    public final SeekBar seekBar;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String albumRepeatText = "";
        // This reads the bar stored by the constructor, not the seekBar argument; the two values
        // agree when the listener is attached to that same bar.
        albumRepeatText += this.seekBar.getProgress();
        TextView albumRepeatTextView = (TextView) activity.findViewById(R.id.tv_album_repeat_much);
        albumRepeatTextView.setText(albumRepeatText);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        String albumRepeatCount = "";
        // Appending to an empty string turns the int progress into its decimal text, so 3 becomes
        // "3".
        albumRepeatCount += seekBar.getProgress();
        // 将重复次数保存到配置中
        activity.prefs.setConfig("album_repeat_cnt",
                                 albumRepeatCount);
    }

    public SettingSeekListener(SettingActivity act_setting, SeekBar seekBar) {
        this.activity = act_setting;
        this.seekBar = seekBar;
    }

}
