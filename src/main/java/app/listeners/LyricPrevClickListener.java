/*
 * Asks for the previous item by broadcasting the PlayCtrolPrev action; whichever receiver is
 * registered for that action does the actual work.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.LyricModeActivity;

public final class LyricPrevClickListener implements View.OnClickListener {
    public final LyricModeActivity activity;

    public LyricPrevClickListener(LyricModeActivity lyricModeActivity) {
        this.activity = lyricModeActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("PlayCtrolPrev");
        this.activity.thisActivity.sendBroadcast(intent);
    }
}
