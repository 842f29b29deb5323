/*
 * Shares a fixed promotional text with download and guide links by starting a plain-text SEND
 * intent from FeedbackActivity, for whichever app handles text sharing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.FeedbackActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class ShareAppClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public ShareAppClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/*");
            intent.putExtra("android.intent.extra.TEXT", "一心复读机，智能断句复读，精听，练习口语神器\n\n下载链接:\nhttps://www.pgyer.com/AbCd12\n\n软件说明:\nhttp://www.app-guide.example/");
            // The share is tracked only if startActivity returns normally. Any exception, such as
            // no app matching the intent, skips tracking and shows a share-failed toast.
            this.activity.startActivity(intent);
            ReportApi.trackEvent("about_me", "share_to");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.activity.thisActivity, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }
}
