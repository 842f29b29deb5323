/*
 * Saves the lyric-move switch when the dialog button is pressed: the checked state is stored as
 * "1" or "0" under "last_lyric_move". A long press does nothing.
 */
package com.example.ffmpeg_test;

import android.widget.Switch;

import com.example.ffmpeg_test.Util.PlayDataManager;

import app.recorder.BaseDialog;

public final class LyricMoveSwitchListener implements BaseDialog.ButtonCallback {

    /**
     * Read at press time, so the value saved is the switch state when the button is pressed.
     */
    public final Switch lyricMoveSwitch;

    public LyricMoveSwitchListener(Switch lyricMoveSwitch) {
        this.lyricMoveSwitch = lyricMoveSwitch;
    }

    @Override
    public void onPress() {
        StringBuilder sb = new StringBuilder();
        sb.append(lyricMoveSwitch.isChecked() ? "1" : "0");
        PlayDataManager.getInstance().setPlayInfoPref("last_lyric_move", sb.toString());
    }

    @Override
    public void onLongPress() {
    }
}
