/*
 * Click handler that shows the activity's user id in a long toast, using the activity's
 * currentActivity as the toast context.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.AboutMeActivity;

public final class AboutMeUidClickListener implements View.OnClickListener {
    public final AboutMeActivity activity;

    public AboutMeUidClickListener(AboutMeActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") View buttonView) {
        Toast.makeText(this.activity.currentActivity, "UID: " + this.activity.userId, Toast.LENGTH_LONG).show();
    }
}
