package com.example.ffmpeg_test;

import android.view.View;

public final class CheckBoxClickListener implements View.OnClickListener {
    public final FileListAdapter2.FileViewHolder checkBox;
    public final FileListAdapter2.MediaItem item;

    public CheckBoxClickListener(FileListAdapter2.FileViewHolder checkBox, FileListAdapter2.MediaItem item) {
        this.checkBox = checkBox;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The selection state is kept as 1 (checked) or 0.
        ((FileListAdapter2.SelectableFileItem) this.item).checked = this.checkBox.checkBox.isChecked() ? 1 : 0;
    }
}
