/*
 * Forwards a tap on a record row's more control to the owning RecordListAdapter's listener as
 * onItemDetailClick, with the view and the position fixed when this handler was built.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class ItemMoreClickListener implements View.OnClickListener {
    public final RecordListAdapter owner;
    public final int position;

    public ItemMoreClickListener(RecordListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        RecordListAdapter.OnItemActionListener l = owner.listener;
        l.onItemDetailClick(v, position);
    }
}
