/*
 * Click handler that asks the package manager for the launch intent of a fixed package and starts
 * it from the AboutMeActivity's current activity. It shows a short toast if the launch throws.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.AboutMeActivity;

public final class WeChatLaunchListener implements View.OnClickListener {
    public final AboutMeActivity activity;

    public WeChatLaunchListener(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AboutMeActivity activity = this.activity;
        String packageName = "com.tencent.mm";
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry. The launch then fails into the catch below.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);

        try {
            activity.currentActivity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception is caught, so a failed launch only logs the trace and tells the user
            // the app is not installed.
            Toast toast = Toast.makeText(this.activity.currentActivity, "没有安装相关软件", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
