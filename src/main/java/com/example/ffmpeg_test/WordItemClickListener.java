/*
 * Tap handler for one word row. It passes the tapped view and its bound position to the adapter
 * listener's onItemLongClick, so that listener must already be set.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class WordItemClickListener implements View.OnClickListener {
    public final WordAdapter adapter;
    public final int position;

    public WordItemClickListener(WordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        WordAdapter.OnWordActionListener l = adapter.listener;
        l.onItemLongClick(v, position);
    }
}
