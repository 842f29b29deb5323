/*
 * Forwards a view click to the adapter's item listener, passing along the position fixed at
 * construction.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public final RecordListAdapter owner;
    /**
     * Set once in the constructor, so each click reports this stored value rather than a position
     * looked up at click time.
     */
    public final int position;

    @Override
    public final void onClick(View view) {
        this.owner.listener.onItemClick(view, this.position);
    }

    public PositionClickListener(RecordListAdapter outer, int position) {
        super();
        this.owner = outer;
        this.position = position;
    }
}
