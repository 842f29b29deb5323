/*
 * Forwards a long press on a part list row to the adapter's action listener; returning true
 * consumes the long click, so no ordinary click follows it.
 */
package com.example.ffmpeg_test.Util;

import android.view.View;

public final class PartLongClickListener implements View.OnLongClickListener {
    public final PartListAdapter adapter;

    public final int position;

    public PartLongClickListener(PartListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.adapter.actionListener.onLongPress();
        return true;
    }
}
