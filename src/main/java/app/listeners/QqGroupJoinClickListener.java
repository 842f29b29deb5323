/*
 * Click handler on the about-me screen that opens a fixed group card through a VIEW intent on a
 * custom URI scheme.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.AboutMeActivity;

public final class QqGroupJoinClickListener implements View.OnClickListener {
    public final AboutMeActivity activity;

    @Override
    public final void onClick(View view) {
        try {
            activity.currentActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=123456789&card_type=group&source=qrcode")));
        } catch (Exception e) {
            // With no app registered for the scheme, startActivity throws; the error is logged and
            // a toast says no matching app is installed.
            e.printStackTrace();
            Toast.makeText(activity.currentActivity, "没有安装相关软件", Toast.LENGTH_SHORT).show();
        }
    }

    public QqGroupJoinClickListener(AboutMeActivity activity) {
        this.activity = activity;
    }
}
