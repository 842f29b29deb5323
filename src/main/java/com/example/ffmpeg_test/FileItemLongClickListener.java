/*
 * Long-press handler tied to one adapter position; it calls the adapter listener's onItemClick
 * with that position and returns true so the press counts as consumed.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class FileItemLongClickListener implements View.OnLongClickListener {
    public final FileListAdapter adapter;
    public final int position;

    public FileItemLongClickListener(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.listener.onItemClick(view, position);
        return true;
    }
}
