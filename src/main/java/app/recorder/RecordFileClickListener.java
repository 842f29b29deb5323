/*
 * Opens RecordFileActivity from the host dialog's context when clicked.
 */
package app.recorder;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.RecordFileActivity;

/**
 * 录音文件列表点击监听器
 */
public final class RecordFileClickListener implements View.OnClickListener {
    public final RecordDialog host;

    public RecordFileClickListener(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent();
        // The intent names its target class, so it needs no action string.
        i.setClass(host.getContext(), RecordFileActivity.class);
        host.getContext().startActivity(i);
    }
}
