/*
 * Saves the host dialog's save-file checkbox as "1" or "0" under last_save_record_file on each
 * click.
 */
package app.recorder;

import android.view.View;

import com.example.ffmpeg_test.Util.PlayDataManager;

/**
 * 保存文件选项监听器
 */
public final class SaveFileOptionListener implements View.OnClickListener {
    public final RecordDialog host;

    public SaveFileOptionListener(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // This reads host.saveCheck, not the clicked view, so the dialog must set that field
        // before any click.
        PlayDataManager.getInstance().setConfig("last_save_record_file",
                host.saveCheck.isChecked() ? "1" : "0");
    }
}
