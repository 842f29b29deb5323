/*
 * Forwards a long press on a row to the adapter's listener, using the position captured at bind
 * time; that listener must be set first. Returning true consumes the press.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final RecordListAdapter adapter;
    public final int position;

    public ItemLongClickListener(RecordListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        adapter.listener.onItemLongClick(view, position);
        return true;
    }

}
