/*
 * Handles taps on lyric rows in MainLandActivity by broadcasting a seek. In repeat mode 1 it sends
 * the midpoint of the tapped segment; otherwise it highlights the tapped row and sends its start
 * time.
 */
package com.example.ffmpeg_test;

import android.content.Intent;

public final class PlaybackSeekListener implements LyricAdapter.LyricListener {
    public final MainLandActivity activity;

    public PlaybackSeekListener(MainLandActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemLongClick(int position) {}
    @Override
    public int onItemClick(int position, long startTime, long endTime) {
        if (activity.repeatMode == 1) {
            // Tapping the segment that is already playing does nothing.
            if (position - activity.playSegmentIndex == 0) return 0;
            Intent intent = new Intent("seek_segment_index");
            // Example: start 1000 and end 3000 give 2000, truncated to int.
            int aTime = (int) ((startTime+endTime) / 2);
            intent.putExtra("extra_play_segment_a_time", aTime);
            activity.sendBroadcast(intent);
        } else {
            LyricAdapter lrcAdapter = activity.lyricAdapter;
            LyricAdapter.LyricItem curItem = lrcAdapter.getItem(position);
            if (curItem != null) {
                curItem.state = 1;
                lrcAdapter.notifyItemChanged(position);
                // The old playing row is reset to state 0, and playingIndex moves to the tapped
                // row only when that old row exists.
                if (lrcAdapter.playingIndex != position) {
                    LyricAdapter.LyricItem old = lrcAdapter.getItem(lrcAdapter.playingIndex);
                    if (old != null) {
                        old.state = 0;
                        lrcAdapter.notifyItemChanged(lrcAdapter.playingIndex);
                        lrcAdapter.playingIndex = position;
                    }
                }
            }
            Intent intent = new Intent("ActionSeekToTime");
            long seekTime = startTime;
            intent.putExtra("intent_extra_seek_time", seekTime);
            activity.sendBroadcast(intent);
        }
        // Both branches return 0.
        return 0;
    }
}
