/*
 * The clicked view is never read; each click builds a new action-only intent and sends it through
 * the activity's thisActivity context, so every press reaches the registered receivers again.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.LyricModeActivity;

/**
 * Sends the same "PlayCtrolPlay" broadcast as LyricPlayClickListener.
 */
public final class LyricPlayOnlyClickListener implements View.OnClickListener {

    public final LyricModeActivity activity;

    public LyricPlayOnlyClickListener(LyricModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("PlayCtrolPlay");
        activity.thisActivity.sendBroadcast(intent);
    }
}
