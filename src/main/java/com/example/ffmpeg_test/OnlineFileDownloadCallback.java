/*
 * Implements ReportApi.PlaybackCallback with empty bodies, so position, seek and end events are
 * all ignored.
 */
package com.example.ffmpeg_test;

import com.example.ffmpeg_test.Util.ReportApi;

public final class OnlineFileDownloadCallback implements ReportApi.PlaybackCallback {
    @Override
    public void onPlayPosition(int position) {
    }

    @Override
    public void onSeekTo(int position) {
    }

    @Override
    public void onPlaybackEnd() {
    }
}
