/*
 * Long-press handler for one word row. It sends the view and its bound position to the adapter
 * listener's onItemClick, then returns true so the gesture is consumed and no tap follows.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class WordItemLongClickListener implements View.OnLongClickListener {
    public final WordAdapter adapter;
    public final int position;

    public WordItemLongClickListener(WordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        WordAdapter.OnWordActionListener l = adapter.listener;
        l.onItemClick(v, position);
        return true;
    }
}
