/*
 * Compares a remote version string with the installed app version as floats and, only when the
 * remote one is higher, writes an upgrade prompt into the about screen's update text view.
 */
package com.example.ffmpeg_test;

import android.widget.TextView;

import com.example.ffmpeg_test.Util.FileUtils;

public final class UpdateVersionRunnable implements Runnable {
    public final AboutMeActivity owner;
    public final String version;

    public UpdateVersionRunnable(AboutMeActivity owner, String version) {
        this.owner = owner;
        this.version = version;
    }

    @Override
    public void run() {
        try {
            // Float comparison treats "1.10" as 1.1, lower than "1.9". An unparsable string is
            // caught below and leaves the text unchanged.
            float remoteVersion = Float.parseFloat(version);
            String localVersion = FileUtils.getAppVersionName();
            if (localVersion != null && remoteVersion > Float.parseFloat(localVersion)) {
                TextView tv = owner.findViewById(R.id.tv_update);
                String content = "发现新版本:" + version + " 长按这里升级\n若没有反应,请关闭该界面再次打开重试";
                tv.setText(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
