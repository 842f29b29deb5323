/*
 * Opens a pan folder when its row is tapped; entries of other types ignore the click.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class FolderClickListener implements View.OnClickListener {
    public final BaiduPanActivity activity;
    public final BaiduPanActivity.PanListItem item;

    public FolderClickListener(
            BaiduPanActivity activity,
            BaiduPanActivity.PanListItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Type 1 marks a folder, which is opened on click.
        if (this.item.type == 1) {
            // The folder name plus a slash is pushed before openFolder runs, keeping pathStack in
            // step with the opened level.
            this.activity.pathStack.push(this.item.name + "/");
            BaiduPanActivity.openFolder(this.activity, 1, this.item.index);
        }
    }
}
