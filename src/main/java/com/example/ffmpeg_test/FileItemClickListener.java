/*
 * Click handler fixed to one row position of a FileListAdapter; a plain click is passed on to the
 * adapter listener's onItemLongClick.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class FileItemClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final int position;

    public FileItemClickListener(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
            adapter.listener.onItemLongClick(view, position);
    }
}
