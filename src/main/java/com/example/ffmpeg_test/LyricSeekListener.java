/*
 * Turns a tap on a lyric line into a seek_segment_index broadcast whose target time is the
 * midpoint of the line's start and end.
 */
package com.example.ffmpeg_test;

import android.content.Intent;

public final class LyricSeekListener implements LyricAdapter.LyricListener {
    public final LyricModeActivity activity;

    public LyricSeekListener(LyricModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int onItemClick(int position, long start, long end) {
        Intent seek = new Intent("seek_segment_index");
        // The sum is cast to int before halving, so start 1000 and end 3000 give 2000.
        seek.putExtra("extra_play_segment_a_time",
                ((int) (start + end)) / 2);
        activity.thisActivity.sendBroadcast(seek);
        return 0;
    }

    @Override
    public final void onItemLongClick(int position) {}
}
