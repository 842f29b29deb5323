/*
 * Loads a file's sound data into the player's waveform view off the UI thread, then hands a
 * pending connect task back to the UI thread. The activity's prepareEnabled flag stays false for
 * the whole load and is set back to true before the callback is queued. The view is redrawn only
 * through postInvalidate.
 */
package com.example.ffmpeg_test;

import java.io.File;

import app.ui.player.PlayerBinding;

public final class LoadWaveformRunnable implements Runnable {

    public final MainActivity activity;
    public final File file;
    public final int position;
    public final MainActivity.PlaceholderCallback callback;

    public LoadWaveformRunnable(MainActivity activity, File file, int position, MainActivity.PlaceholderCallback callback) {
        this.activity = activity;
        this.file = file;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        activity.prepareEnabled = false;
        String absolutePath = file.getAbsolutePath();
        byte[] soundData = activity.mediaPlayer.sound(absolutePath);
        PlayerBinding binding = activity.binding;
        binding.waveView.setType(1);
        binding.waveView.setData(soundData);

        int duration = activity.duration;
        binding.waveView.duration = binding.waveView.maxDuration = duration; // not setDuration(): its invalidate() is for the UI thread

        WaveView waveView = binding.waveView;
        // The lyric lines and a zero time offset are stored before initSegments(position) runs.
        waveView.savedSegments = binding.lyricView.getLines();
        waveView.timeOffset = 0;

        binding.waveView.initSegments(this.position);

        binding.waveView.postInvalidate();

        activity.prepareEnabled = true;
        MainActivity.PlaceholderCallback cb = this.callback;
        if (cb != null) {
            // A non-null callback must be a MainActivity.ConnectTask, or this cast throws; its
            // follow-up is wrapped in DelayedConnectTask and posted to that task's activity UI
            // thread.
            MainActivity.ConnectTask connectTask = (MainActivity.ConnectTask) cb;
            connectTask.activity.runOnUiThread(new DelayedConnectTask(connectTask));
        }
    }
}
