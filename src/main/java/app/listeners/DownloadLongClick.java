/*
 * A long press starts an app update. It refuses if a download seems to be running. Otherwise it
 * installs an APK that was already downloaded if its size matches the stored total. Failing that,
 * it shows the progress views and starts the fragment's ApkDownloadThread. Every path past the
 * busy check reports a download_apk event with the current and remote versions.
 */
package app.listeners;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

import java.io.File;

public final class DownloadLongClick implements View.OnLongClickListener {
    public final AboutMeFragment fragment;
    public final String version;

    @Override
    public final boolean onLongClick(View view) { // android.view.View.OnLongClickListener
        // The last download time is compared in whole seconds against the current epoch second.
        int lastDownloadTime = PlayDataManager.getInstance().getIntPref("last_download_time", 0);
        int lastDownloadProgress = PlayDataManager.getInstance().getIntPref("last_download_progress", 0);

        long now = System.currentTimeMillis();
        // "Busy" means the last progress is strictly between 0 and 100 and was recorded under 120
        // seconds ago. For example, progress 40 saved 60 s ago blocks a new attempt, while
        // progress 40 saved 200 s ago or progress 100 lets it through.
        if (now / 1000L - (long) lastDownloadTime < 120L && lastDownloadProgress > 0 && lastDownloadProgress < 100) {
            Toast.makeText(fragment.context,
                                           "已经下载中了,或出现问题，请2分钟后再试", Toast.LENGTH_SHORT).show();
            return false;
        }

        String remoteVersion = PlayDataManager.getInstance().getPlayInfoPref("last_remote_version");

        File downloadDir = new File(FileUtils.getAppSubDir("download"));

        // The expected file sits in the app's download subdirectory and is named after the last
        // remote version.
        File apkFile = new File(downloadDir, remoteVersion + ".apk");

        boolean isValidFile = false;

        // A size equal to the stored total counts as a complete download. Any other size means a
        // partial or stale file, which is deleted so the thread downloads it again.
        if (apkFile.exists()) {
            if (apkFile.length() == PlayDataManager.getInstance().getLongPref(
                    "last_download_total")) {
                AboutMeFragment.installApk(fragment, apkFile);
                isValidFile = true;
            } else {
                apkFile.delete();
            }
        }

        if(!isValidFile) {
            // 显示进度条
            ProgressBar progressBar = fragment.rootLayout.findViewById(R.id.download_update_process);
            progressBar.setVisibility(View.VISIBLE);

            TextView textView = fragment.rootLayout.findViewById(R.id.download_update_tip);
            textView.setVisibility(View.VISIBLE);

            fragment.new ApkDownloadThread().start();
        }

        ReportApi.trackEvent("download_apk", "curVer:" + this.version + " remote:" + remoteVersion);
        // Returning false leaves the long press unconsumed, on this path and in the busy case.
        return false;
    }

    public DownloadLongClick(AboutMeFragment fragment, String version) {
        this.fragment = fragment;
        this.version = version;
    }

}
