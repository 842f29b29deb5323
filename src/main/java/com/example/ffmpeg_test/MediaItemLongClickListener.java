/*
 * Handles a long press on a media row by calling the adapter listener's onItemClick with the
 * stored position. It returns true so the press counts as consumed, and the adapter's listener
 * must be set when the press happens.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class MediaItemLongClickListener implements View.OnLongClickListener {
    public final MediaFileAdapter adapter;
    public final int position;

    @Override
    public boolean onLongClick(View v) {
        this.adapter.listener.onItemClick(v, this.position);
        return true;
    }

    public MediaItemLongClickListener(
            MediaFileAdapter adapter,
            int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
