/*
 * Relays a seek bar's position as a transparency value: every change updates the attached text
 * label and broadcasts the value, and only when the drag ends is it saved to preferences.
 */
package app.listeners;

import android.content.Intent;
import android.widget.SeekBar;

import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.Util.SeekBarWithText;

public final class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingActivity activity;
    public final SeekBarWithText alphaText;

    public AlphaSeekBarListener(SettingActivity settingActivity, SeekBarWithText alphatext) {
        this.activity = settingActivity;
        this.alphaText = alphatext;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, @SuppressWarnings("unused") int i, @SuppressWarnings("unused") boolean b) {
        int progress = seekBar.getProgress();
        this.alphaText.setProgressText(progress + "");
        // Receivers registered for the ActionFloatViewAlpha action get the raw progress, for
        // example 128, under intent_extra_param; no scaling happens here.
        Intent intent = new Intent();
        intent.setAction("ActionFloatViewAlpha");
        intent.putExtra("intent_extra_param", progress);
        this.activity.sendBroadcast(intent);
    }

    @Override
    public final void onStartTrackingTouch(@SuppressWarnings("unused") SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Saving only on release means one preference write per drag, while the broadcast above
        // still previews each step; the value is stored as a string such as "128".
        this.activity.prefs.setConfig("bg_float_alpha", seekBar.getProgress() + "");
    }
}
