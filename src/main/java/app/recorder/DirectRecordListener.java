/*
 * Saves the direct-recording checkbox as "1" or "0" under last_record_direct on each click.
 */
package app.recorder;

import android.view.View;
import android.widget.CheckBox;

import com.example.ffmpeg_test.Util.PlayDataManager;

/**
 * 直接录音开关监听器
 */
public final class DirectRecordListener implements View.OnClickListener {
    public final CheckBox checkBox;

    public DirectRecordListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        // The checkbox has already toggled by the time the click arrives, so the stored value
        // matches what is shown.
        PlayDataManager.getInstance().setConfig("last_record_direct",
                checkBox.isChecked() ? "1" : "0");
    }
}
