/*
 * On click, opens the app's own store listing through a market URI built from the package name. It
 * logs a market_score event on success and shows a failure toast if starting the activity throws.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.FeedbackActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class RateAppClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public RateAppClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String pkgName = this.activity.getPackageName();
        try {
            String uriStr = "market://details?id=" + pkgName;
            Uri parse = Uri.parse(uriStr);
            Intent intent = new Intent(Intent.ACTION_VIEW, parse);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
            // The event is logged only after startActivity returns, so an exception, such as no
            // app handling market URIs, skips it.
            ReportApi.trackEvent("about_me", "market_score");
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast toast = Toast.makeText(this.activity.p, "打开应用市场失败", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
