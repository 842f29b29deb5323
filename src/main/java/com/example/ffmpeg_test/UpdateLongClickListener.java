/*
 * On a long press in the about screen, either installs an already complete update package or
 * starts downloading it. The package is named after the last remote version preference and kept in
 * the app's download folder. A file counts as complete only when its length equals the stored
 * download total.
 */
package com.example.ffmpeg_test;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;

import java.io.File;

public final class UpdateLongClickListener implements View.OnLongClickListener {
    public final AboutMeActivity activity;
    public final TextView view;

    public UpdateLongClickListener(AboutMeActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean n = false;
        // Disabled before any work starts, and this listener never re-enables it.
        this.view.setEnabled(false);
        String lastVersion = PlayDataManager.getInstance().getPlayInfoPref("last_remote_version");
        String targetFileName = lastVersion + ".apk";
        File targetFile = new File(FileUtils.getAppSubDir("download"), targetFileName);
        if (targetFile.exists()) {
            long len = targetFile.length();
            long total = PlayDataManager.getInstance().getLongPref("last_download_total");
            // A size mismatch means a partial file: with a total of 5000000 and a file of 3200000
            // bytes it is deleted and downloaded again.
            if (len != total) {
                targetFile.delete();
            } else {
                n = true;
                AboutMeActivity.installApk(this.activity, targetFile);
            }
        }
        // Reached when no file existed or a partial one was just deleted.
        if (!n) {
            ProgressBar pb = this.activity.findViewById(R.id.download_update_process);
            pb.setVisibility(View.VISIBLE);
            TextView tip = this.activity.findViewById(R.id.download_update_tip);
            tip.setVisibility(View.VISIBLE);
            this.activity.new DownloadThread().start();
        }
        // Returns false, so Android does not treat the long press as consumed.
        return false;
    }
}
