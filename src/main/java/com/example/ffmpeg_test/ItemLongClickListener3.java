package com.example.ffmpeg_test;

import android.view.View;

public final class ItemLongClickListener3 implements View.OnLongClickListener {
    public final FileListAdapter2 adapter;
    public final int position;

    @Override
    public boolean onLongClick(View v) {
        this.adapter.listener.onItemClick(v, this.position);
        return true;
    }

    public ItemLongClickListener3(
            FileListAdapter2 adapter,
            int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
