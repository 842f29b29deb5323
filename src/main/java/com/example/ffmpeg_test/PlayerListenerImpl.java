/*
 * Forwards playback events from a MediaPlayerManager to the HomeFragment it holds. Errors and
 * video size changes are only logged. On completion it reads and updates the fragment's state and
 * its play and pause buttons.
 */
package com.example.ffmpeg_test;

import android.util.Log;
import android.view.View;

public final class PlayerListenerImpl implements MediaPlayerManager.PlayerListener {
    public final HomeFragment fragment;

    @Override
    public void onError(int i, int i2) {
        StringBuilder sb = new StringBuilder();
        sb.append("media 2 onError:");
        sb.append(i);
        sb.append("  ");
        sb.append(i2);
        Log.d("12345", sb.toString());
    }

    @Override
    public void onCompletion() {
        // Completion with a null filePath is ignored entirely.
        if (this.fragment.filePath != null) {
            Log.d("1234567", "play onCompletion");
            // With playMode 2 and abState 1, playNext(false) runs and the method returns before
            // isCompleted or either button changes.
            if (this.fragment.playMode == 2 && this.fragment.abState == 1) {
                this.fragment.playNext(false);
                return;
            }
            this.fragment.isCompleted = true;
            this.fragment.binding.playButton.setVisibility(View.VISIBLE);
            this.fragment.binding.pauseButton.setVisibility(View.INVISIBLE);
            // If the player reports neither completed nor paused, it is restarted and the buttons
            // are swapped back, but fragment.isCompleted stays true.
            if (!this.fragment.player.isCompleted() && !this.fragment.player.isPaused()) {
                this.fragment.player.start();
                this.fragment.binding.playButton.setVisibility(View.INVISIBLE);
                this.fragment.binding.pauseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int i, int i2) {
        StringBuilder sb = new StringBuilder();
        sb.append("onVideoSizeChanged22222222: ");
        sb.append(i);
        sb.append(" ");
        sb.append(i2);
        Log.d("12345", sb.toString());
    }

    @Override
    public void onPrepared() {
    }

    public PlayerListenerImpl(HomeFragment HomeFragment) {
        this.fragment = HomeFragment;
    }
}
