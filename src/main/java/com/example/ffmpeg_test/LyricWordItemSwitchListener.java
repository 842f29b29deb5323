/*
 * Stores the word-item switch when the dialog button is pressed: checked becomes "1" and unchecked
 * becomes "0", under "last_lyric_word_item_list". Long presses are ignored.
 */
package com.example.ffmpeg_test;

import android.widget.Switch;

import com.example.ffmpeg_test.Util.PlayDataManager;

import app.recorder.BaseDialog;

public final class LyricWordItemSwitchListener implements BaseDialog.ButtonCallback {

    public final Switch lyricWordItemSwitch;

    public LyricWordItemSwitchListener(Switch lyricWordItemSwitch) {
        this.lyricWordItemSwitch = lyricWordItemSwitch;
    }

    @Override
    public void onPress() {
        // The switch is read here, not in the constructor, so later toggles are captured.
        StringBuilder sb = new StringBuilder();
        sb.append(lyricWordItemSwitch.isChecked() ? "1" : "0");
        PlayDataManager.getInstance().setPlayInfoPref("last_lyric_word_item_list", sb.toString());
    }

    @Override
    public void onLongPress() {
    }
}
