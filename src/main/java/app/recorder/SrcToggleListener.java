/*
 * Saves the host dialog's play-source checkbox as "1" or "0" under last_play_record_src on each
 * click.
 */
package app.recorder;

import android.view.View;

import com.example.ffmpeg_test.Util.PlayDataManager;

/**
 * 播放录音源选项监听器
 */
public final class SrcToggleListener implements View.OnClickListener {
    public final RecordDialog host;

    public SrcToggleListener(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // This reads host.playSrcCheck after the click has toggled it.
        PlayDataManager.getInstance().setConfig("last_play_record_src",
                host.playSrcCheck.isChecked() ? "1" : "0");
    }
}
