/*
 * Ties the wave view's playback callbacks to the player: each progress report moves the wave
 * cursor, seeks the player to the same time truncated to int, and requests redraws. Start and stop
 * do nothing.
 */
package com.example.ffmpeg_test;

public final class PlayerWaveListener implements WaveView.PlaybackListener {

    public final MainActivity activity;

    public PlayerWaveListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(long currentTime) {
        MainActivity activity = this.activity;
        activity.binding.waveView.setCurrentTime((int) currentTime);
        activity.binding.waveView.postInvalidate();
        this.activity.player.seekTo((int) currentTime);
        this.activity.binding.waveView.postInvalidate();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
