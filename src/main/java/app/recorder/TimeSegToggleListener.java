/*
 * Switches playback between the host's original speed and one 40 lower. When time segmentation is
 * on, it also rescales the recording limit to the speed actually applied and updates the label.
 */
package app.recorder;

import android.widget.CompoundButton;

import com.example.ffmpeg_test.MediaPlayerManager;
import com.example.ffmpeg_test.Util.PlayDataManager;

/**
 * 慢速开关监听器：切换速度，并在开启时间分段时按新速度更新录音时长上限
 */
public final class TimeSegToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final RecordDialog host;

    public TimeSegToggleListener(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int speed = MediaPlayerManager.getInstance().setSpeedSynced(isChecked ? host.oldSpeed - 40 : host.oldSpeed);
        // A missing setting counts as on.
        if (PlayDataManager.getInstance().getConfigInt("last_record_time_seg", 1) == 1) {
            // This uses the speed returned, not the one requested. For example, segDuration 5000
            // at speed 60 gives 5000*1.3*100/60 = 10833 ms.
            RecordDialog.recordLimit = (int) (host.segDuration * 1.3 * 100f / speed);
            host.timeText.setText(String.format("%.2f s", RecordDialog.recordLimit * 0.001));
        }
    }
}
