/*
 * Opens a profile card for a hard-coded account number on click, sending an ACTION_VIEW intent
 * with an mqqapi deep link.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.AboutMeActivity;

/** Opens a QQ profile card via the mqqapi deep link. */
public final class QqCardOpenListener implements View.OnClickListener {
    public final AboutMeActivity activity;

    public QqCardOpenListener(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent qqIntent = new Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=10001000&source=qrcode")
            );
            activity.currentActivity.startActivity(qqIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.currentActivity, "没有安装相关软件", Toast.LENGTH_SHORT).show();
        }
    }
}
