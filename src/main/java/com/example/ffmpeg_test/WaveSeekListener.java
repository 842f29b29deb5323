/*
 * Applies a position reported by the wave view to the rest of the player screen: the wave cursor,
 * the media player position, the lyric display and the seek bar.
 */
package com.example.ffmpeg_test;

public final class WaveSeekListener implements WaveView.PlaybackListener {
    public final HomeFragment fragment;

    @Override
    public final void onProgress(long current) {
        // The long position is cast to int for each target.
        fragment.binding.waveView.setCurrentTime((int) current);
        fragment.binding.waveView.postInvalidate();
        fragment.player.seekTo((int) current);
        fragment.binding.waveView.postInvalidate();
        fragment.updateLyric();
        fragment.binding.seekBar.setProgress((int) current);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    public WaveSeekListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
