package app.listeners;

import com.example.ffmpeg_test.DownloadActivity;

import helpers.DownloadHelper;

public final class DownloadActivityListener implements DownloadHelper.Callback {
    public final DownloadHelper listener;
    public final DownloadActivity activity;

    public DownloadActivityListener(DownloadActivity activity, DownloadHelper listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
