/*
 * Click handler that keeps one row position and forwards each click to the owning MediaFileAdapter
 * listener's onMoreClick with it.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class FolderItemClickListener implements View.OnClickListener {
    public final com.example.ffmpeg_test.MediaFileAdapter owner;
    public final int position;

    public FolderItemClickListener (MediaFileAdapter owner0, int position0) {
        this.owner = owner0;
        this.position = position0;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onMoreClick(view, this.position);
    }
}
