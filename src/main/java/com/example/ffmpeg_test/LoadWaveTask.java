/*
 * Loads a file's waveform off the UI thread. It decodes the audio through player2, hands the
 * bytes, duration and saved lyric lines to waveView, and builds segments for the given mode. Only
 * then does it set autoPlay and post a HomeUpdateTask to the UI thread. autoPlay is false for the
 * whole load.
 */
package com.example.ffmpeg_test;

import java.io.File;

public final class LoadWaveTask implements Runnable {
    public final HomeFragment fragment;
    public final File file;
    public final int mode;
    public final HomeFragment.HomeCallback callback;

    public LoadWaveTask(HomeFragment f, File file, int mode, HomeFragment.HomeCallback cb) {
        fragment = f;
        this.file = file;
        this.mode = mode;
        callback = cb;
    }

    @Override
    public final void run() {
        // If initSegments throws, run returns early. autoPlay then stays false and no
        // HomeUpdateTask is posted.
        fragment.autoPlay = false;
        byte[] audioData = fragment.player2.sound(file.getAbsolutePath());
        fragment.binding.waveView.setType(1);
        fragment.binding.waveView.setData(audioData);
        fragment.binding.waveView.duration = fragment.binding.waveView.maxDuration = fragment.duration; // not setDuration(): its invalidate() is for the UI thread
        fragment.binding.waveView.setSavedSegments(fragment.binding.lyricView.getLines(), fragment.lyricOffsetMs);
        try {
            fragment.binding.waveView.initSegments(mode);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // postInvalidate is the invalidate call that may be made from a non-UI thread.
        fragment.binding.waveView.postInvalidate();
        fragment.autoPlay = true;
        if (callback != null) {
            try {
                HomeFragment.HomeCallback homeCb = (HomeFragment.HomeCallback) callback;
                // If the fragment has no activity, the exception from this chain is caught and
                // logged, and no seek follows.
                homeCb.fragment.getActivity().runOnUiThread(new HomeUpdateTask(homeCb));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
