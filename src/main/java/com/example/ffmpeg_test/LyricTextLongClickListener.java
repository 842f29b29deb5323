/*
 * Passes a long press on the lyric text to the adapter's listener by position, and always returns
 * true so the press counts as consumed even without a listener.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class LyricTextLongClickListener implements View.OnLongClickListener {
    public final LyricAdapter adapter;
    public final int position;

    public LyricTextLongClickListener(LyricAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemLongClick(position);
        }
        return true;
    }
}
