/*
 * Logs the user out of the About Me screen on a long press.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.AboutMeActivity;

public final class AboutMeLongClickListener implements View.OnLongClickListener {
    public final AboutMeActivity activity;

    public AboutMeLongClickListener(AboutMeActivity aboutMeActivity) {
        this.activity = aboutMeActivity;
    }

    @Override
    public final boolean onLongClick(View v) {
        AboutMeActivity.logout(this.activity);
        // Returning false leaves the long press unconsumed, so the view's click listener also runs
        // when the finger lifts.
        return false;
    }
}
