package com.example.ffmpeg_test.Util;

import android.view.View;

public final class PartMarkCancelListener implements View.OnClickListener {
    public final PartListAdapter.PartViewHolder holder;

    public final PartListAdapter.PartItem item;

    public PartMarkCancelListener(PartListAdapter.PartViewHolder holder, PartListAdapter.PartItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.holder.markEdit.setVisibility(8);
        this.holder.markButton.setVisibility(8);
        this.holder.markCancelButton.setVisibility(8);
        this.holder.markInfo.setVisibility(0);
        this.item.editing = false;
    }
}
