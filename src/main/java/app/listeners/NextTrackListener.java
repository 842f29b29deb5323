/*
 * Asks for the next track by sending a broadcast with the "PlayCtrolNext" action from the lyric
 * screen; the skipping is done by whichever receiver handles that action.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.LyricModeActivity;

/**
 * 下一首按钮监听器
 */
public final class NextTrackListener implements View.OnClickListener {

    public final LyricModeActivity activity;

    public NextTrackListener(LyricModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("PlayCtrolNext");
        activity.thisActivity.sendBroadcast(intent);
    }
}
