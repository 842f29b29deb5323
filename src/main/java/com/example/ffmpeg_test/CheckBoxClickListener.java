/*
 * Records a list row's checkbox state into its item when the checkbox is clicked, reading the view
 * holder's checkbox and writing the item's checked field.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class CheckBoxClickListener implements View.OnClickListener {
    public final MediaFileAdapter.FileViewHolder checkBox;
    public final MediaFileAdapter.MediaItem item;

    public CheckBoxClickListener(MediaFileAdapter.FileViewHolder checkBox, MediaFileAdapter.MediaItem item) {
        this.checkBox = checkBox;
        this.item = item;
    }

    /**
     * The item must really be a SelectableFileItem, or the cast throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        // The selection state is kept as 1 (checked) or 0.
        ((MediaFileAdapter.SelectableFileItem) this.item).checked = this.checkBox.checkBox.isChecked() ? 1 : 0;
    }
}
