/*
 * Stores the checkbox state as the play-info preference last_parse_sent_when_show, writing "1"
 * when checked and "0" when not.
 */
package app.listeners;

import android.widget.CompoundButton;

/**
 * 解析句子出现时自动触发解析
 */
public final class ParseWhenShowListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(@SuppressWarnings("unused") CompoundButton self, boolean isChecked) {
        com.example.ffmpeg_test.Util.PlayDataManager.getInstance().setPlayInfoPref("last_parse_sent_when_show", isChecked ? "1" : "0");
    }
}
