/*
 * Runnable that fetches a video thumbnail for the given path through FileUtils and stores it in
 * the media item's thumbnail field; it touches no view, so nothing is displayed by it.
 */
package com.example.ffmpeg_test;

import android.app.Activity;

import com.example.ffmpeg_test.Util.FileUtils;

public final class PathLoader implements Runnable {
    public final MediaFileAdapter.MediaItem holder;
    public final Activity activity;
    public final String path;

    public PathLoader(
            MediaFileAdapter.MediaItem holder,
            Activity activity,
            String path) {
        this.holder = holder;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        this.holder.thumbnail = FileUtils.getVideoThumbnail(this.activity, this.path, 1);
    }
}
