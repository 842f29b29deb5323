/*
 * Tap handler for a word row's more button. It passes the view and the position captured when the
 * row was bound to the adapter listener's onMoreClick.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class WordMoreClickListener implements View.OnClickListener {
    public final WordAdapter adapter;
    public final int position;

    public WordMoreClickListener(WordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        WordAdapter.OnWordActionListener l = adapter.listener;
        l.onMoreClick(v, position);
    }
}
