/*
 * Closes the lyric mode screen when its close button is tapped, returning to the screen below it
 * on the back stack.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.LyricModeActivity;

public final class LyricModeCloseListener implements View.OnClickListener {
    public final LyricModeActivity activity;

    public LyricModeCloseListener(LyricModeActivity lyricModeActivity) {
        this.activity = lyricModeActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
