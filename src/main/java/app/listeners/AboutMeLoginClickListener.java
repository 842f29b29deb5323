/*
 * Sends a tap on the About Me screen to the login screen, but only while the user is not logged
 * in.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.AboutMeActivity;
import com.example.ffmpeg_test.LoginActivity;

public final class AboutMeLoginClickListener implements View.OnClickListener {
    public final AboutMeActivity activity;

    public AboutMeLoginClickListener(AboutMeActivity aboutMeActivity) {
        this.activity = aboutMeActivity;
    }

    @Override
    public final void onClick(View v) {
        // The loggedIn flag is read at tap time, so once the activity marks the user as logged in,
        // a tap does nothing at all.
        boolean UPDATE_PERMISSION = this.activity.loggedIn;
        if (UPDATE_PERMISSION) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
    }
}
