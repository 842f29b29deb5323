/*
 * Forwards a tap on a lyric row to the adapter's LyricListener with that line's start and end
 * times. It then resets selectedIndex to -1 so the next highlightByTime search starts from the
 * first line. Nothing happens without a listener or for a position no longer in the list.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class LyricItemClickListener implements View.OnClickListener {
    public final LyricAdapter adapter;
    public final int position;

    public LyricItemClickListener(LyricAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            LyricAdapter.LyricItem lyricItem = adapter.getItem(position);
            if (lyricItem == null) {
                return;
            }
            LyricAdapter.LyricListener listener = adapter.listener;
            // The returned int is ignored.
            listener.onItemClick(position, lyricItem.startTime, lyricItem.endTime);
            adapter.selectedIndex = -1;
        }
    }
}
