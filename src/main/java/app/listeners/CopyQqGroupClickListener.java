/*
 * Click handler on the feedback screen that tries to open the group's profile card in an external
 * app through a custom URI, then copies the group number to the clipboard, confirms with a toast
 * and records an about_me tracking event.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.player.ClipboardHelper;
import com.example.ffmpeg_test.FeedbackActivity;

public final class CopyQqGroupClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public CopyQqGroupClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") View v) {
        String programIntentStr = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + activity.qqGroupNumber + "&card_type=group&source=qrcode";
        // If no installed app handles the URI scheme, startActivity throws; the catch shows a
        // not-installed toast instead of crashing, and the clipboard copy below runs in both
        // cases.
        try {
            this.activity.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(programIntentStr)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.activity.context, "没有安装相关软件", Toast.LENGTH_SHORT).show();
        }
        ClipboardHelper.getInstance().copyText(this.activity.qqGroupNumber);
        Toast.makeText(this.activity.context, "已复制QQ群号到剪切板", Toast.LENGTH_SHORT).show();
        com.example.ffmpeg_test.Util.ReportApi.trackEvent("about_me", "qq_group");
    }
}
