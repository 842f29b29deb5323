/*
 * Compares a fetched version string with the installed app version and, if the fetched one is
 * ahead or force is set, puts an upgrade hint in the fragment's tv_update view.
 */
package app.listeners;

import android.widget.TextView;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.FileUtils;

public final class VersionHintUpdater implements Runnable {
    public final AboutMeFragment fragment;
    public final boolean force;
    public final String version;

    public VersionHintUpdater(AboutMeFragment fragment, boolean force, String version) {
        this.fragment = fragment;
        this.force = force;
        this.version = version;
    }

    @Override
    public final void run() {
        try {
            float disVersion = Float.parseFloat(version);
            String currentVersion = FileUtils.getAppVersionName();
            if (currentVersion != null) {
                float curVersion = Float.parseFloat(currentVersion);
                // Versions compare as floats: 1.25 against 1.2 gives 0.05 and shows the hint, but
                // 1.10 parses as 1.1, which is below 1.9. A null installed version skips the hint
                // even when forced.
                if (disVersion - curVersion >= 0.005 || force) {
                    TextView tvUpdate = fragment.rootLayout.findViewById(R.id.tv_update);
                    tvUpdate.setText("发现新版本:" + version + " 长按这里升级\n若没有反应,请关闭该界面再次打开重试");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
