/*
 * Handles clicks on the time-segment checkbox by saving its state, setting the shared
 * RecordDialog.recordLimit and showing that limit in seconds on the host dialog.
 */
package app.recorder;

import android.view.View;
import android.widget.CheckBox;

import com.example.ffmpeg_test.MediaPlayerManager;
import com.example.ffmpeg_test.Util.PlayDataManager;

/**
 * 时间分段开关监听器
 */
public final class TimeSegListener implements View.OnClickListener {
    public final RecordDialog host;
    public final CheckBox checkBox;

    public TimeSegListener(RecordDialog host, CheckBox checkBox) {
        this.host = host;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        PlayDataManager.getInstance().setConfig("last_record_time_seg",
                checkBox.isChecked() ? "1" : "0");
        // When checked, the limit is segDuration times 1.3, scaled by 100/speedPercent (2000 at
        // speed 100 gives 2600). When unchecked, it is 60000, shown as 60.00 s.
        RecordDialog.recordLimit = checkBox.isChecked() ? (int) (host.segDuration * 1.3 * 100f / MediaPlayerManager.getInstance().speedPercent) : 60000;
        host.timeText.setText(String.format("%.2f s", RecordDialog.recordLimit * 0.001));
    }
}
