/*
 * Click listener that sends an action-only broadcast "PlayCtrolPlay" with no extras through the
 * activity's thisActivity context, for whatever receivers are registered for that action.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.LyricModeActivity;

/**
 * Click listener in LyricModeActivity that sends a "PlayCtrolPlay" broadcast.
 */
public final class LyricPlayClickListener implements View.OnClickListener {

    public final LyricModeActivity activity;

    public LyricPlayClickListener(LyricModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("PlayCtrolPlay");
        activity.thisActivity.sendBroadcast(intent);
    }
}
