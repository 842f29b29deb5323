/*
 * On click, only shows a toast saying a download is already in progress, using the activity's
 * context field. It starts or stops nothing itself.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.BaiduPanActivity;

public final class DownloadBusyClickListener implements View.OnClickListener {
    public final BaiduPanActivity activity;

    public DownloadBusyClickListener(BaiduPanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(activity.context, "已在下载中,请稍后", Toast.LENGTH_SHORT).show();
    }
}
