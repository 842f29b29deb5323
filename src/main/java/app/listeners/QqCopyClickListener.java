/*
 * Opens a profile card for the activity's qqNumber through a custom-scheme VIEW intent, then
 * copies that number to the clipboard and records an about_me event.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.player.ClipboardHelper;

import com.example.ffmpeg_test.FeedbackActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class QqCopyClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public QqCopyClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String str = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + this.activity.qqNumber + "&source=qrcode";
        try {
            this.activity.thisActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.activity.thisActivity, "没有安装相关软件", Toast.LENGTH_SHORT).show();
        }
        // The copy and the tracking happen whether or not the intent opened.
        ClipboardHelper.getInstance().copyText(this.activity.qqNumber);
        Toast.makeText(this.activity.thisActivity, "已复制QQ号到剪切板", Toast.LENGTH_SHORT).show();
        ReportApi.trackEvent("about_me", "qq");
    }
}
