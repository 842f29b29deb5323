package com.example.ffmpeg_test.Util;

import android.view.View;

/**
 * Closes a row's in-place mark editor without saving. It hides the edit box and both buttons and
 * shows the mark text again. It also clears the item's editing flag, so a later rebind keeps the
 * row closed. The typed text is never copied to the item.
 */
public final class PartMarkCancelListener implements View.OnClickListener {
    public final PartListAdapter.PartViewHolder holder;

    public final PartListAdapter.PartItem item;

    public PartMarkCancelListener(PartListAdapter.PartViewHolder holder, PartListAdapter.PartItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.holder.markEdit.setVisibility(View.GONE);
        this.holder.markButton.setVisibility(View.GONE);
        this.holder.markCancelButton.setVisibility(View.GONE);
        this.holder.markInfo.setVisibility(View.VISIBLE);
        this.item.editing = false;
    }
}
