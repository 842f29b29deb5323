package com.example.ffmpeg_test;

import android.view.View;

public final class ItemMoreClickListener implements View.OnClickListener {
    public final AlbumListAdapter owner;
    public final int position;

    public ItemMoreClickListener(AlbumListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AlbumListAdapter.OnAlbumActionListener l = owner.listener;
        l.onMoreClick(v, position);
    }
}
