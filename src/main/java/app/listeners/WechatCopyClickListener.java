/*
 * Click handler on the feedback screen that tries to open the app with package com.tencent.mm,
 * copies the stored wechatId to the clipboard and reports the click.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.FeedbackActivity;
import com.example.ffmpeg_test.Util.ReportApi;

import app.player.ClipboardHelper;

public final class WechatCopyClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public WechatCopyClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onClick(View v) {
        FeedbackActivity feedbackActivity = this.activity;
        PackageManager packageManager = feedbackActivity.thisActivity.getPackageManager();
        String packageName = "com.tencent.mm";
        // If the package is not installed this intent is null and starting it fails; the catch
        // shows a no-app toast instead.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        try {
            feedbackActivity.thisActivity.startActivity(intent);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(feedbackActivity.thisActivity, "没有安装相关软件", Toast.LENGTH_SHORT).show();
        }

        // Copying and tracking happen whether or not the launch worked.
        ClipboardHelper.getInstance().copy(this.activity.wechatId);
        Toast.makeText(feedbackActivity.thisActivity, "已复制微信号到剪切板", Toast.LENGTH_SHORT).show();
        ReportApi.trackEvent("about_me", "VX");
    }
}
